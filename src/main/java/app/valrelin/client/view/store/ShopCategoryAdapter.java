/*
 * Adapts category groups to an ExpandableListView in which every group has exactly one child row
 * holding a grid of its sub-categories. Sub-categories come from childList, keyed by the group's
 * type name. getChildView gives each grid a ChildGridViewAdapter and tags it with its group
 * position, so the one shared item-click listener can find the group again. Tapping a grid item
 * opens SearchNewActivity with that sub-category, stores its numeric type id in clickTemp and
 * refreshes the views. ChildGridViewAdapter then highlights the item whose type id equals
 * clickTemp. Group rows show the "all" text when sub-categories exist, and otherwise show an image
 * and a divider line.
 */
package app.valrelin.client.view.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.store.ShopCategoryBean;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.customView.ExactlyGridView;
import com.sylarix.module.base.BaseActivity;

import java.util.List;
import java.util.Map;

public class ShopCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<ShopCategoryBean> parentList;

    private Map<String, List<ShopCategoryBean>> childList;

    /**
     * Holds the type id, not the grid position, of the last tapped sub-category; -1 until the
     * first tap.
     */
    private int clickTemp = -1;

    public ShopCategoryAdapter(Context context, List<ShopCategoryBean> parentList, Map<String, List<ShopCategoryBean>> childList) {
        this.context = context;
        this.childList = childList;
        this.parentList = parentList;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole sub-category list and ignores childPosition, because each
        // group has a single child row.
        List<ShopCategoryBean> models = childList.get(parentList.get(groupPosition).getTypeName());
        return models;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each child row
        // gets a freshly built grid.
        convertView = LayoutInflater.from(context).inflate(R.layout.grid_shopcategory_child, null);

        ExactlyGridView gridView = (ExactlyGridView) convertView.findViewById(R.id.GridView_toolbar);

        List<ShopCategoryBean> models = childList.get(parentList.get(groupPosition).getTypeName());
        // With a missing or empty sub-category list the grid gets no adapter, so the child row
        // stays blank.
        if (models != null && models.size() > 0) {
            ChildGridViewAdapter itemAdapter = new ChildGridViewAdapter(context, models);
            gridView.setAdapter(itemAdapter);
            // The listener below casts this tag back to Integer to find the group whose grid was
            // tapped.
            gridView.setTag(Integer.valueOf(groupPosition));
            gridView.setOnItemClickListener(onClickListener);
        }
        return convertView;
    }

    private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
            Integer tag = (Integer) parent.getTag();
            ShopCategoryBean group = parentList.get(tag);
            List<ShopCategoryBean> models = childList.get(group.getTypeName());

            // The position bound guards against the grid and the current childList disagreeing on
            // size.
            if (models != null && position < models.size()) {
                ShopCategoryBean childModel = models.get(position);
                if (childModel != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, SearchNewActivity.class);
                    intent.putExtra("shopCategoryModel", childModel);
                    ((BaseActivity) context).startActivity(intent, false);

                    // Records the tapped type id; notifyDataSetChanged then rebuilds the child
                    // rows, and their new grid adapters draw the highlight from clickTemp.
                    setSeclection(NumberUtil.toInt(childModel.getTypeId()));
                    notifyDataSetChanged();
                }
            }
        }
    };

    public int getChildrenCount(int groupPosition) {
        // Always 1, even for groups with no sub-categories; getChildCount below gives the real
        // number of sub-categories.
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    public int getGroupCount() {
        return parentList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcategory_parent, null);
        TextView tv_parent = (TextView) convertView.findViewById(R.id.tv_parent);
        TextView tv_all = (TextView) convertView.findViewById(R.id.tv_all);
        ImageView iv_all = (ImageView) convertView.findViewById(R.id.iv_all);
        View line_item = convertView.findViewById(R.id.line1);
        tv_parent.setText(parentList.get(groupPosition).getTypeName());

        // For example, a group whose childList entry holds 3 beans shows tv_all and hides the
        // image and divider; a missing or empty entry shows the image and divider instead.
        if (getChildCount(groupPosition) > 0) {
            tv_all.setVisibility(View.VISIBLE);
            iv_all.setVisibility(View.GONE);
            line_item.setVisibility(View.GONE);
        } else {
            tv_all.setVisibility(View.GONE);
            iv_all.setVisibility(View.VISIBLE);
            line_item.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public int getChildCount(int groupPosition) {
        int count = 0;
        ShopCategoryBean category = parentList.get(groupPosition);
        // A null group or a missing childList entry both count as zero sub-categories.
        if (category != null) {
            List<ShopCategoryBean> models = childList.get(category.getTypeName());
            if (models != null) {
                count = models.size();
            }
        }
        return count;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The one caller shown passes a type id here, not a list position.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    class ChildGridViewAdapter extends BaseAdapter {

        private Context context;

        private List<ShopCategoryBean> value;

        ChildGridViewAdapter(Context context, List<ShopCategoryBean> value) {
            this.context = context;
            this.value = value;
        }

        @Override
        public int getCount() {
            return value != null ? value.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the index itself rather than the bean at that index.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // convertView is ignored; each cell is inflated fresh.
            view = LayoutInflater.from(context).inflate(R.layout.item_shopcategory_child, null);
            TextView tv_child = (TextView) view.findViewById(R.id.tv_child);
            ShopCategoryBean childModel = value.get(i);
            if (childModel != null) {
                tv_child.setText("【" + childModel.getTypeName() + "】");

                // For example, after a tap on a bean whose type id converts to 12, clickTemp is
                // 12, so only that cell gets the selected background with white text and every
                // other cell gets the unselected colours.
                if (clickTemp == NumberUtil.toInt(childModel.getTypeId())) {
                    tv_child.setBackgroundColor(context.getResources().getColor(R.color.category_select_bg_color));
                    tv_child.setTextColor(Color.WHITE);
                } else {
                    tv_child.setBackgroundColor(context.getResources().getColor(R.color.category_unselect_bg_color));
                    tv_child.setTextColor(context.getResources().getColor(R.color.category_unselect_text_color));
                }
            }
            return view;
        }
    }

}
