/*
 * Builds the sort-order tab strip of a goods list on a given TabLayout and reports each chosen
 * order to a TabViewEvent listener. Selecting a tab goes through selectTab, which maps the tab
 * position to an order type and calls updateOrder. updateOrder stores orderType and
 * orderTypeIndex, then calls selectedType with them and keySelectType with the JSON that
 * getOrderJson builds from those same two fields. Tab 3 has a custom view whose text color and
 * arrow createTabView redraws on every selection change.
 */
package app.valrelin.client.view.store;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;

import com.sylarix.module.common.Logger;

public class GoodsListTabView {

    /**
     * "GoodsListTabView".
     */
    private final static String TAG = "GoodsListTabView";

    /**
     * Index 3 is never used as plain tab text; createTabView writes it into the custom view's
     * TextView. Index 4 appears only when the brand tab is enabled.
     */
    private String[] tabTitles = {"默认", "销量", "喜欢", "价格", "品牌"};

    private Context context;

    private TabLayout tabLayout;

    private TabViewEvent eventListener;

    /**
     * Sort direction for tab 3, starting false (falling arrow). Only reselecting tab 3 flips it,
     * and choosing another tab does not reset it, so going back to tab 3 restores the last
     * direction.
     */
    private boolean sortAscending;

    private int orderType = 0;

    private int orderTypeIndex = 0;

    public interface TabViewEvent{
        void selectedType(int orderType, int orderTypeIndex);

        void selectedBrand();

        void keySelectType(String orderJson);
    }

    public GoodsListTabView(Context context, TabLayout tabLayout, TabViewEvent listener){
        this.context = context;
        this.tabLayout = tabLayout;
        this.eventListener = listener;

        initTabs();
    }

    /**
     * 初始化tabs.
     */
    private void initTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));
        // The custom view is inflated here by passing a null tab with update false, so building it
        // sends no order.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(false, false, null, Color.parseColor("#666666"))));// 自定义View

        if (AppConfig.isOpenBrand()) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[4]));
        }

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is registered after the tabs are added, so the automatic selection of the
        // first tab during addTab never reaches selectTab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.debug(TAG, "onTabSelected-->" + tab.getPosition());
                selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.debug(TAG, "onTabSelected onTabUnselected");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.debug(TAG, "onTabSelected onTabReselected");
                int position = tab.getPosition();
                // Reselecting tab 3 flips the direction, and createTabView with update true then
                // sends order type 1 with index 1 for ascending or 0 for descending.
                if (position == 3) {//对于自定义View的按钮再次点击需要的事件
                    Logger.debug(TAG, "onTabSelected-4->" + sortAscending);
                    sortAscending = !sortAscending;

                    createTabView(true, sortAscending, tab, Color.parseColor("#f25d56"));
                } else if (position == 4) {//品牌
                    eventListener.selectedBrand();
                }
            }
        });
    }

    private void selectTab(TabLayout.Tab tab) {
        if (tab != null) {
            Logger.debug(TAG, "SelectPosition-3-->" + orderTypeIndex + ";tab=" + tab.getPosition());
            // Positions map to order types 0, 2, 3 and 1. Tabs 0 to 2 keep the previous
            // orderTypeIndex, so going from ascending price (1, 1) to position 1 sends (2, 1).
            switch (tab.getPosition()) {
                case 0:
                    updateOrder(0,orderTypeIndex,true);
                    break;
                case 1:
                    updateOrder(2,orderTypeIndex,true);
                    break;
                case 2:
                    updateOrder(3,orderTypeIndex,true);
                    break;
                // Tab 3 first sends (1, previous index), and the createTabView call below then
                // sends (1, 1 or 0) from sortAscending, so the listener is notified twice.
                case 3:
                    updateOrder(1,orderTypeIndex,true);
                    break;
                case 4:
                    eventListener.selectedBrand();
                    break;
                default:
                    break;
            }
            if (tab.getPosition() == 3) {
                createTabView(true, sortAscending, tab, Color.parseColor("#f25d56"));
            } else {
                // Leaving tab 3 repaints its view in the inactive color with the falling arrow.
                // Because update is false, no order is sent.
                createTabView(false, false, tabLayout.getTabAt(3), Color.parseColor("#666666"));
            }
        }
    }

    /**
     * @param update 是否更新列表
     * @param isAscending 是否升序
     * @param customView 自定义View所在的Tab，为null时新建View
     * @param textColor 字体颜色
     * @return View
     */
    private View createTabView(boolean update, boolean isAscending, TabLayout.Tab customView, int textColor) {
        View tab;

        if (customView == null) {
            tab = LayoutInflater.from(context).inflate(R.layout.tab_goods_second, null);
        } else {
            tab = customView.getCustomView();
        }


        final TextView textView = (TextView) tab.findViewById(R.id.head_search_price_sort_btn);
        final ImageView imageView = (ImageView) tab.findViewById(R.id.head_search_price_sort_drawable_iv);

        textView.setText(tabTitles[3]);
        textView.setTextColor(textColor);

        if (isAscending) {
            // An order is sent only when update is true and a tab was passed, so the first build
            // stays silent.
            if(update && customView != null){
                updateOrder(1,1,true);
            }
            imageView.setImageResource(R.drawable.btn_ascending);
        } else {
            if(update && customView != null){
                updateOrder(1,0,true);
            }
            imageView.setImageResource(R.drawable.btn_falling);
        }

        return tab;
    }


    private void updateOrder(int type, int typeIndex, boolean refreshData){
        orderType =type;
        orderTypeIndex = typeIndex;
        eventListener.selectedType(type,typeIndex);
        eventListener.keySelectType(getOrderJson());
    }

    /**
     * Concatenates the stored fields with both numbers quoted as strings; for example, orderType 1
     * and index 0 give {"OrderTypeInfo":[{"OrderType":"1","OrderTypeIndex":"0"}]}.
     */
    public String getOrderJson() {

        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("{\"OrderTypeInfo\":[{\"OrderType\":\"" + orderType + "\","+
                "\"OrderTypeIndex\":\"" + orderTypeIndex + "\"}]}");

        Logger.debug(TAG, "JsonOrderType stringBuffer=" + stringBuffer.toString());

        return stringBuffer.toString();
    }

}
