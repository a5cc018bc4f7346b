// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.gingko.model.tribe;

/**
 * A group chat ("tribe").
 */
public class YWTribe {

    private final String tribeName;

    public YWTribe(long tribeId, String tribeName) {
        this.tribeName = tribeName;
    }

    public String getTribeName() {
        return tribeName;
    }
}
