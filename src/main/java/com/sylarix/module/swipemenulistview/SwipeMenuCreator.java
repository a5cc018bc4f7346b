package com.sylarix.module.swipemenulistview;

/** Fills the swipe menu of one row (called for each row as it is shown). */
public interface SwipeMenuCreator {
    /**
     * Gets a fresh, empty menu on each call; getViewType() tells the row's type.
     */
    void create(SwipeMenu menu);
}
