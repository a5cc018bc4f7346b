/*
 * Static helpers that build the views a paged list screen needs; they keep no state of their own.
 * findOrCreate reuses the layout's list_view or builds one by reflection from the screen's generic
 * type argument. createFooter and createEmptyView inflate the default "no data" rows. setFooter
 * later swaps whatever the screen wants into the footer.
 */
package com.sylarix.module.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.module.pulltorefresh.PullToRefreshAdapterViewBase;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** The views shared by the paged list screens {@link BaseAbsActivity} and {@link BaseAbsFragment}. */
final class PagedListViews {

    private PagedListViews() {
    }

    /**
     * The pull-to-refresh view of a list screen: the one with id list_view in its layout, else a
     * new one of the screen's type argument, added at the end of the layout's root.
     */
    @SuppressWarnings("unchecked")
    static <T extends PullToRefreshAdapterViewBase> T findOrCreate(Object screen, Class<?> baseClass,
                                                                   Context context, View root) {
        // A null root skips the lookup. A new view is then built, but no parent exists to add it
        // to.
        View found = root == null ? null : root.findViewById(R.id.list_view);
        if (found instanceof PullToRefreshAdapterViewBase) {
            return (T) found;
        }
        T view;
        try {
            // The list view class needs a public constructor that takes a Context. Any reflection
            // failure is rethrown as IllegalStateException.
            view = (T) typeArgument(screen.getClass(), baseClass).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the list view of " + screen.getClass().getName(), e);
        }
        // Setting this id means a later call on the same root finds this view instead of building
        // a second one.
        view.setId(R.id.list_view);
        // In a LinearLayout, height 0 with weight 1 makes the list fill the space its siblings
        // leave. Other ViewGroups get match_parent both ways. A root that is not a ViewGroup
        // leaves the view unattached.
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        } else if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private static Class<?> typeArgument(Class<?> type, Class<?> baseClass) {
        Class<?> current = type;
        // Walks up until the direct superclass is baseClass. For MyScreen extends
        // BaseAbsActivity<PullToRefreshListView>, current stays MyScreen. If baseClass is never
        // reached, Object's null superclass ends the loop with current null.
        while (current != null && current.getSuperclass() != baseClass) {
            current = current.getSuperclass();
        }
        if (current == null) {
            throw new IllegalStateException(type.getName() + " does not extend " + baseClass.getName());
        }
        Type superType = current.getGenericSuperclass();
        // Only the first type argument is read. A type variable, left by a subclass that is itself
        // generic, is not a Class and is rejected below.
        Type argument = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : null;
        if (!(argument instanceof Class)) {
            throw new IllegalStateException(type.getName() + " gives no list view type");
        }
        return (Class<?>) argument;
    }

    /** The footer row: holds the "no more data" line, or what the screen puts there. */
    static LinearLayout createFooter(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        View noMore = LayoutInflater.from(context).inflate(R.layout.footer_adapterview_none_data, footer, false);
        TextView text = (TextView) noMore.findViewById(R.id.none_data_tv);
        // The default text is set only when the layout leaves the text empty, so text set in the
        // layout wins.
        if (text != null && text.length() == 0) {
            text.setText("没有更多数据了");
        }
        footer.addView(noMore);
        // The footer stays hidden until setFooter fills it and shows it.
        footer.setVisibility(View.GONE);
        return footer;
    }

    /** The view shown over the list when it has nothing to show. */
    static View createEmptyView(Context context) {
        // Inflated without a parent, so the caller decides where it goes.
        View empty = LayoutInflater.from(context).inflate(R.layout.list_none, null);
        TextView text = (TextView) empty.findViewById(R.id.textNoneData);
        if (text != null && text.length() == 0) {
            text.setText("暂无数据");
        }
        return empty;
    }

    static void setFooter(LinearLayout footer, View view) {
        // This also drops the default "no data" row added by createFooter.
        footer.removeAllViews();
        // A view can have only one parent, and addView throws otherwise, so the view is detached
        // from any earlier parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        footer.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setVisibility(View.VISIBLE);
    }
}
