/*
 * Shows all brands in a grid inside a side drawer, lets the user tick brands, and pages more
 * brands into the grid as it is scrolled. setData splits the given list into allBrands, the paging
 * source, and displayedBrands, the first page that SpinnerAdapter shows. LvListener watches
 * scrolling and, when the last cell is visible, copies the next slice of allBrands into
 * displayedBrands through a Handler message, using the pageSize and maxPage values that setData
 * sets. One click listener serves the drawer buttons and every grid cell; cell clicks toggle a
 * bean's checked flag.
 */
package app.valrelin.client.view.store;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.helper.BrandPrefectureStyler;
import app.valrelin.a15715.model.javabean.store.GoodsAllBrandBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.Logger;
import com.sylarix.module.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class GoodsSecondDrawerLayoutView {

    /**
     * "GoodsSecondDrawerLayoutView".
     */
    private final static String TAG = "GoodsSecondDrawerLayoutView";

    private GridView gridView;

    private SpinnerAdapter adapter;

    /**
     * allBrands keeps the full list only when it has more than 20 entries and is otherwise empty.
     * displayedBrands holds the same bean objects and is what the adapter reads.
     */
    private List<GoodsAllBrandBean> allBrands;
    private List<GoodsAllBrandBean> displayedBrands;
    private AllBrandGoods brandListener;

    private final LayoutInflater inflater;

    private Context context;

    /**
     * Number of full pages in allBrands. getLastPage adds one more page when a remainder is left
     * over.
     */
    private int maxPage;

    private DisplayImageOptions displayOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);

    private boolean noneSelected = true;

    /**
     * Page length used by the scroll listener. It shrinks to the last page's remainder when that
     * page loads, and only setData sets it back to 20.
     */
    private int pageSize = 20;

    public GoodsSecondDrawerLayoutView(Context context, RelativeLayout drawerLayout, AllBrandGoods listener) {
        this.context = context;
        this.brandListener = listener;
        allBrands = new ArrayList<>();
        displayedBrands = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        initView(drawerLayout);
    }

    /**
     * A null list is ignored and the grid stays as it was. With 45 brands, allBrands holds all 45,
     * displayedBrands holds the first 20, and maxPage is 2. With 15 brands, all go straight to
     * displayedBrands and maxPage is 0, so the scroll listener never loads more.
     */
    public void setData(List<GoodsAllBrandBean> list) {
        Logger.debug("setData", "onReceiveBroadCast-----------lv---------->;size=" + (list == null ? 0 : list.size()));
        if (list != null) {
            if (allBrands.size() > 0) {
                allBrands.clear();
            }
            if (displayedBrands.size() >0) {
                displayedBrands.clear();
            }
            if (list.size() > 20) {
                allBrands.addAll(list);
                displayedBrands.addAll(list.subList(0, 20));
            } else {
                displayedBrands.addAll(list);
            }
            pageSize = 20;
            //计算最大页数
            maxPage = allBrands.size() / pageSize;

            adapter.notifyDataSetChanged();
        }
    }

    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    public interface AllBrandGoods {

        void rightEnter();
    }

    private void initView(RelativeLayout drawerLayout) {
        View menu = inflater.inflate(R.layout.goods_gridview_drawerlayout, null);
        menu.findViewById(R.id.activity_goods_second_right_all_rl).setOnClickListener(clickListener);
        ((Button) menu.findViewById(R.id.goods_second_reset_bt)).setOnClickListener(clickListener);
        ((Button) menu.findViewById(R.id.goods_second_ok_bt)).setOnClickListener(clickListener);

        gridView = (GridView) menu.findViewById(R.id.activity_goods_second_right_gv);
        gridView.setOnScrollListener(new LvListener());
        adapter = new SpinnerAdapter();
        gridView.setAdapter(adapter);
        drawerLayout.addView(menu);
    }


    /**
     * Serves the drawer buttons and, through getView, each cell's child layout. The all-brands row
     * clears the ticks and then calls rightEnter, the reset button only clears, and the confirm
     * button only calls rightEnter.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_goods_second_right_all_rl:
                    clearSelection(true);
                    brandListener.rightEnter();
                    break;
                case R.id.goods_second_reset_bt:
                    clearSelection(true);
                    break;
                case R.id.goods_second_ok_bt:
                    Logger.debug(TAG, "onTabSelect&position-2-->");
                    brandListener.rightEnter();
                    break;
                case R.id.item_child_layout_rl://点击GridView中每一个品牌
                    onItemClicked(v);
                    break;
                default:
                    break;
            }
        }
    };

    public class SpinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return displayedBrands.size();
        }

        @Override
        public Object getItem(int position) {
            return displayedBrands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled cell is fully rebound from the bean: text, logo, tick icon, border and text
         * color are all set, so nothing from the brand it showed before carries over.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GoodsAllBrandBean brandBean = (GoodsAllBrandBean) getItem(position);
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_goods_drawer_layout, null);
            }

            TextView textView = ViewFinder.findView(view, R.id.item_goods_drawer_layout_tv);
            ImageView imageView = ViewFinder.findView(view, R.id.item_goods_drawer_layout_iv);
            ImageView selectView = ViewFinder.findView(view, R.id.item_goods_drawer_layout_select_iv);

            ImageLoader.getInstance().displayImage(brandBean.getBrandLogo(), imageView, displayOptions);


            View child = ViewFinder.findView(view, R.id.item_child_layout_rl);

            textView.setText(brandBean.getBrandName());
            if (brandBean.isChecked()) {
                selectView.setVisibility(View.VISIBLE);
                BrandPrefectureStyler.getInstance().plainMainBorder(imageView);
                textView.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                selectView.setVisibility(View.GONE);
                BrandPrefectureStyler.getInstance().plainOrdinaryBorder(imageView);
                textView.setTextColor(context.getResources().getColor(R.color.ordinary_text_color));
            }
            //将品牌对象存入tag，点击时取出
            child.setTag(R.id.tag_position, brandBean);
            // Cell clicks go to the shared clickListener, whose item_child_layout_rl case passes
            // the view to onItemClicked, which reads the bean from the tag set just above.
            child.setOnClickListener(clickListener);

            return view;
        }
    }

    /**
     * Toggles the clicked brand, then checks every displayed bean for a tick. If none is ticked,
     * clearSelection(false) marks the grid as having no selection without touching the beans.
     * Beans in allBrands that are not yet paged in are not checked.
     */
    private void onItemClicked(View view) {
        GoodsAllBrandBean gridSelect = (GoodsAllBrandBean) view.getTag(R.id.tag_position);
        gridSelect.toggle();//只是被选中的显示 상태를 토글

        boolean none = true;//모두가 선택되지 않을 때.

        int size = adapter.getCount();
        for (int i = 0; i < size; ++i) {
            //GridView의 모든 조건에서 선택된 항목이 있으면 상태를 바꿈.
            GoodsAllBrandBean item = (GoodsAllBrandBean) adapter.getItem(i);
            if (item.isChecked()) {
                none = false;
            }
        }

        //之前无选中时，标记为已有选中
        if (isNoneSelected()) {
            setNoneSelected(false);
        }
        //没有任何选中时，恢复为无选中状态
        if (none) {
            clearSelection(false);
        }

        adapter.notifyDataSetChanged();
    }

    //그리드 뷰 아이템이 선택되지 않았을 경우 : true , 선택된 상태일 경우 : false
    public boolean isNoneSelected() {
        return noneSelected;
    }

    //상태 값 설정
    public void setNoneSelected(boolean noneSelected) {
        this.noneSelected = noneSelected;

        this.noneSelected = false;
    }

    //모두 해제
    public void clearSelection(boolean causedByReset) {
        this.noneSelected = true;

        // Only a reset unchecks beans, and only the displayed ones. Beans not yet paged in from
        // allBrands keep their flag. With false, only noneSelected changes.
        if (causedByReset) {
            int size = adapter.getCount();
            for (int i = 0; i < size; ++i) {
                ((GoodsAllBrandBean) adapter.getItem(i)).setChecked(false);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * While the bottom of the grid stays visible, onScroll fires again and again. finishLoad stops
     * a new load from starting until the Handler has appended the previous page.
     */
    public class LvListener implements AbsListView.OnScrollListener {
        int currentPage;
        int nextPage;

        boolean finishLoad = true;

        /**
         * Created with the no-argument Handler constructor, so it is bound to the Looper of the
         * thread that builds this view, and the append and notify run later on that thread.
         * handleMessage ignores the message's what code and casts obj to the brand list.
         */
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // 将获取的数据存到displayedBrands中
                displayedBrands.addAll((List<GoodsAllBrandBean>) msg.obj);
                adapter.notifyDataSetChanged();
                Logger.error("MainActivity", "onReceiveBroadCast startPosition--handle--->");
                finishLoad = true;
            }
        };

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        /**
         * i2 is the total item count, which equals displayedBrands.size(). Example with 45 brands:
         * at 20 items, currentPage 1, nextPage 2, lastIndex 45 - 40 = 5 and lastPage 3, so items
         * 20 to 39 load. At 40 items, nextPage 3 equals lastPage, pageSize becomes 5, and items 40
         * to 44 load. At 45 items, currentPage is 45 / 5 = 9 and nextPage 10 is past lastPage, so
         * loading stops.
         */
        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            // 如果满足下列条件，则认为该ListView滑动到底端，开始加载更多
            if (gridView.getLastVisiblePosition() + 1 == i2 && i2 > 0) {
                //计算当前页数
                currentPage = (i2 % pageSize) == 0 ? (i2 / pageSize) : (i2 / pageSize + 1);
                //计算下一页数
                nextPage = currentPage + 1;
                //计算最后一页的条目数
                int lastIndex = allBrands.size() - (maxPage * pageSize);
                //计算最后一页

                int lastPage = getLastPage(lastIndex);
                Logger.debug("MainActivity", "onReceiveBroadCast maxPage1----->" + maxPage + ";lastPage=" + lastPage + ";lastIndex=" + lastIndex + ";nextPage=" + nextPage + ";finishLoad=" + finishLoad + ";size=" + allBrands.size() + ";maxpage=" + maxPage);

                if (nextPage <= lastPage && finishLoad) {//下一页在范围内且上次加载已完成
                    finishLoad = false;
                    if (nextPage == lastPage) {//如果是最后一页
                        pageSize = lastIndex;
                    }
                    Logger.error("MainActivity", "onReceiveBroadCast maxPage2----->" + maxPage + ";lastPage=" + lastPage + ";lastIndex=" + lastIndex);
                    // The slice starts at the current item count, which is the number of beans
                    // already copied from the front of allBrands.
                    List<GoodsAllBrandBean> list = getData(i2, pageSize);
                    handle.sendMessage(handle.obtainMessage(123, list));
                }
            }
        }

        /**
         * 查找最后一页
         */
        private int getLastPage(int lastIndex) {
            return lastIndex > 0 ? maxPage + 1 : maxPage;//没有余数时总页数不加1
        }

        /**
         * Returns allBrands itself when it is empty. Otherwise it returns a subList view over
         * startPosition up to startPosition + pageSize, which throws IndexOutOfBoundsException if
         * that end passes allBrands.size().
         */
        public List<GoodsAllBrandBean> getData(int startPosition, int pageSize) {
            Logger.error("MainActivity", "onReceiveBroadCast startPosition----->" + startPosition+";pageSize="+pageSize);
            if (allBrands == null || allBrands.size() == 0) {
                return allBrands;
            } else {
                return allBrands.subList(startPosition, startPosition + pageSize);
            }
        }
    }
}
