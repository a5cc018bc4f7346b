/*
 * Fills the right pane of the category dialog, one row per second-level category, and turns taps
 * on that pane into a single navigation event. The rows are drawn in one of two modes, chosen by
 * the isThirdLevel flag that showCategory receives. In level-1 mode, each row has an "all" header
 * and either a grid of its third-level items or a picture block. In any other mode, a single row
 * holds a grid of every second level. Every tap goes through startToLevel, which fills the shared
 * GoodsMessageEvent, dismisses the owning dialog and calls itemEvent with the left index.
 */
package app.valrelin.client.view.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.store.GoodsCategoryBean;
import app.valrelin.a15715.view.guiderStation.WrapAdapter;
import app.valrelin.a15715.helper.BrandPrefectureStyler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.ExactlyGridView;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassShowView {
    private static final String TAG = "GoodsClassShowView";
    private Context context;
    private RecyclerView recyclerView;
    private GoodsAllCategoryEvent allCategoryEvent;
    private GoodsClassAdapter goodsAdapter;
    /**
     * This is the placeholder set shared by the third-level grid and the empty-picture block.
     */
    private DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.store_goods_default);
    private WrapAdapter wrapAdapter;
    //上次显示的左侧index
    private int leftPosition;

    /**
     * When true, the next row bound in non-level-1 mode installs the full second-level grid and
     * clears the flag. Later rows bind without a grid, so the whole list shows once. showCategory
     * sets it back to true for each new category.
     */
    private boolean rightAdapterPending = true;
    /**
     * One event object is reused for every tap. Fields that a given startToLevel call does not set
     * keep their values from earlier taps.
     */
    private final GoodsMessageEvent messageEvent;
    /**
     * When this is 1, rows use the per-row third-level layout. Any other value selects the single
     * combined grid.
     */
    private int isThirdLevel;
    private GoodsClassDialog dialog;


    public GoodsClassShowView(Context context, RecyclerView recyclerView, GoodsAllCategoryEvent allCategoryEvent, GoodsClassDialog dialog) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.allCategoryEvent = allCategoryEvent;
        this.dialog = dialog;
        messageEvent = new GoodsMessageEvent();
    }


    /**
     * A new layout manager is set on every call. The adapter and its wrapper are created once and
     * then reused, so data loaded by showCategory remains attached.
     */
    public void setUpList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsClassAdapter();
        }
        if (wrapAdapter == null) {
            wrapAdapter = new WrapAdapter(goodsAdapter);
        }
        recyclerView.setAdapter(wrapAdapter);
    }

    /**
     * This records the left index and mode, then replaces the adapter data. It does not attach the
     * adapter to the recycler; setUpList does that.
     */
    public void showCategory(int position, List<GoodsCategoryBean.SecondLevel> secondLevelList, int level) {
        leftPosition = position;
        isThirdLevel = level;
        rightAdapterPending = true;
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsClassAdapter();
        }
        goodsAdapter.setData(secondLevelList);
    }

    /**
     * The dialog owner implements these. Each method receives the first-level index that was on
     * screen when the user acted.
     */
    public interface GoodsAllCategoryEvent {
        void itemEvent(GoodsMessageEvent item, int left);

        void toAllCategory(int left);

        void toCurrentCategory(int left);
    }

    /**
     * The position argument is stored as the level tag and names the tap source: 0 for a cell in
     * the combined grid, 1 for a row's "all" header, 2 for the empty-picture block and 3 for a
     * third-level item. showTwoTab is passed as true only for the header. State is always set to
     * 2.
     */
    private void startToLevel(View view, boolean isThreeLevel, boolean isOpenTab, boolean showTwoTab, int position) {
        Logger.d(TAG, "clickListener startToThreeLevel=" + view);
        if (isThreeLevel) {
            // For third-level taps, the view tag holds the ThirdLevel bean that GoodsThreeAdapter
            // stored. For all other taps it holds an Integer row index, which the next branch
            // unboxes.
            GoodsCategoryBean.ThirdLevel item = (GoodsCategoryBean.ThirdLevel) view.getTag(R.id.tag_position);
            messageEvent.setThreeLevelList(item);
        } else {
            int pos = (int) view.getTag(R.id.tag_position);
            messageEvent.setPosition(pos);
            // Only the "all" header passes isOpenTab as false, so only that path sets showThree.
            if (!isOpenTab) {
                messageEvent.setShowThree(true);
            }
        }
        messageEvent.setLevelTag(position);
        messageEvent.setShowTwoTab(showTwoTab);
        messageEvent.setState(2);
        messageEvent.setThreeLevel(isThreeLevel);
        // The dialog is dismissed before the callback runs, so the receiver acts after the sheet
        // has closed.
        dialog.dismiss();
        allCategoryEvent.itemEvent(messageEvent, leftPosition);

    }

    private class GoodsClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * This holds the adapter's own copy of the second-level list. It is cleared and refilled
         * on each setData call rather than replaced.
         */
        private List<GoodsCategoryBean.SecondLevel> twoLevelList = new ArrayList<>();

        public void setData(List<GoodsCategoryBean.SecondLevel> secondLevelList) {
            if (twoLevelList.size() > 0) {
                twoLevelList.clear();
            }
            // A null list leaves the adapter empty, so getItemCount returns 0.
            if (secondLevelList != null) {
                twoLevelList.addAll(secondLevelList);
            }
            Logger.d(TAG, "size--------1=>" + twoLevelList.size());
            goodsAdapter.notifyDataSetChanged();
            // The wrapper is created here if setData runs before setUpList, so setUpList later
            // reuses the same instance.
            if (wrapAdapter == null) {
                wrapAdapter = new WrapAdapter(goodsAdapter);
            }
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_class, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsCategoryBean.SecondLevel secondLevel = twoLevelList.get(position);
            List<GoodsCategoryBean.ThirdLevel> threeLevel = secondLevel.getThirdLevelList();
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            StringUtils2.setText(goodsViewHolder.twoNameTv, secondLevel.getSecondLevelName());
            // In level-1 mode, a row with a null or empty third-level list shows the second
            // level's picture in a clickable block. Otherwise it shows a grid of its third-level
            // items.
            if (isThirdLevel == 1) {
                goodsViewHolder.allRl.setVisibility(View.VISIBLE);
                goodsViewHolder.lastLine.setVisibility(View.VISIBLE);
                if (threeLevel == null || threeLevel.size() == 0) {
                    goodsViewHolder.exactlyGv.setVisibility(View.GONE);
                    goodsViewHolder.exactlyEgv.setVisibility(View.GONE);
                    goodsViewHolder.emptyRl.setVisibility(View.VISIBLE);
                    goodsViewHolder.allTv.setVisibility(View.GONE);
                    BrandPrefectureStyler.getInstance().plainInnerBorder(goodsViewHolder.emptyLl);
                    ImageLoader.getInstance().displayImage(ImageUrlUtil.getSizedUrl(context, secondLevel.getPicUrl(), 400), goodsViewHolder.emptyIv, imageOptions);
                } else {
                    goodsViewHolder.exactlyGv.setVisibility(View.VISIBLE);
                    goodsViewHolder.exactlyEgv.setVisibility(View.GONE);
                    goodsViewHolder.emptyRl.setVisibility(View.GONE);
                    // A new grid adapter is made on every bind. It receives the row's third-level
                    // list and its secondLevelId, and getView stamps that id onto each item.
                    GoodsThreeAdapter goodsThreeAdapter = new GoodsThreeAdapter();
                    goodsViewHolder.exactlyGv.setAdapter(goodsThreeAdapter);
                    goodsThreeAdapter.setData(threeLevel);
                    goodsThreeAdapter.setSecondLevelId(secondLevel.getSecondLevelId());
                }
            } else {
                // Here a null third-level list is logged as size 0, as the level-1 branch also
                // allows null.
                Logger.d(TAG, "size--------5--=>" + twoLevelList.size() + ";==" + (threeLevel == null ? 0 : threeLevel.size()) + ";threeLevel=" + threeLevel);
                goodsViewHolder.allRl.setVisibility(View.GONE);
                goodsViewHolder.exactlyGv.setVisibility(View.GONE);
                goodsViewHolder.exactlyEgv.setVisibility(View.VISIBLE);
                goodsViewHolder.emptyRl.setVisibility(View.GONE);
                goodsViewHolder.lastLine.setVisibility(View.GONE);
                // Only the first row bound after showCategory gets the combined grid. It receives
                // the whole twoLevelList, not just this row.
                if (rightAdapterPending) {
                    rightAdapterPending = false;
                    GoodsCategoryAdapter goodsCategoryAdapter = new GoodsCategoryAdapter();
                    goodsViewHolder.exactlyEgv.setAdapter(goodsCategoryAdapter);
                    goodsCategoryAdapter.setData(twoLevelList);
                }
            }
            // Both click targets are given their row index as a tag on every bind. startToLevel
            // reads it back when isThreeLevel is false.
            goodsViewHolder.allRl.setTag(R.id.tag_position, position);
            goodsViewHolder.allRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d(TAG, "clickListener position=" + view);
                    startToLevel(view, false, false, true, 1);
                }
            });
            goodsViewHolder.emptyLl.setTag(R.id.tag_position, position);
            goodsViewHolder.emptyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d(TAG, "clickListener position1=" + view);
                    startToLevel(view, false, true, false, 2);
                }
            });

        }

        @Override
        public int getItemCount() {
            return twoLevelList.size();
        }

        class GoodsViewHolder extends RecyclerView.ViewHolder {
            private final TextView twoNameTv;
            private final TextView allTv;
            private final View allRl;
            private final ExactlyGridView exactlyGv;
            private final ExactlyGridView exactlyEgv;
            private final View emptyRl;
            private final ImageView emptyIv;
            private final View emptyLl;
            private final View lastLine;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                twoNameTv = (TextView) ViewFinder.findView(itemView, R.id.item_goods_class_two_name_tv);
                allTv = (TextView) ViewFinder.findView(itemView, R.id.item_goods_class_all_tv);
                allRl = ViewFinder.findView(itemView, R.id.item_goods_class_layout_rl);
                exactlyGv = (ExactlyGridView) ViewFinder.findView(itemView, R.id.item_goods_class_gv);
                exactlyEgv = (ExactlyGridView) ViewFinder.findView(itemView, R.id.item_goods_class_egv);
                emptyRl = ViewFinder.findView(itemView, R.id.item_goods_empty_rl);
                emptyIv = (ImageView) ViewFinder.findView(itemView, R.id.item_goods_class_empty_iv);
                emptyLl = ViewFinder.findView(itemView, R.id.item_goods_class_empty_ll);
                lastLine = ViewFinder.findView(itemView, R.id.item_no_three_last_line);
            }
        }
    }


    /**
     * Draws the third-level cells of one second-level row. Each cell forwards a tap as a level-3
     * event carrying its ThirdLevel bean.
     */
    private class GoodsThreeAdapter extends U1CityAdapter {
        private String secondLevelId;

        public GoodsThreeAdapter() {
            super(context);
        }

        public void setSecondLevelId(String secondLevelId) {
            this.secondLevelId = secondLevelId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsCategoryBean.ThirdLevel thirdItem = (GoodsCategoryBean.ThirdLevel) getItem(position);
            // The bean is changed in place each time its cell is drawn, so it carries the parent
            // id when the tap reaches itemEvent.
            thirdItem.setSecondLevelIds(secondLevelId);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_sub, null);
            }
            View evtLl = ViewFinder.findView(convertView, R.id.item_goods_sub_evt_ll);
            ImageView logoIv = ViewFinder.findView(convertView, R.id.item_goods_sub_logo_iv);
            TextView nameTv = ViewFinder.findView(convertView, R.id.item_goods_sub_name_tv);
            StringUtils2.setText(nameTv, thirdItem.getThirdLevelName());
            String imgUrl = ImageUrlUtil.getSizedUrl(context, thirdItem.getPicUrl(), 400);
            ImageLoader.getInstance().displayImage(imgUrl, logoIv, imageOptions);
            // The whole bean is stored as the tag, and startToLevel casts it back to ThirdLevel.
            evtLl.setTag(R.id.tag_position, thirdItem);
            evtLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d(TAG, "clickListener position2=" + view);
                    startToLevel(view, true, false, false, 3);
                }
            });

            return convertView;
        }
    }


    /**
     * Draws every second level of the current category as one grid. A tap on a cell sends its
     * index as a level-0 event.
     */
    private class GoodsCategoryAdapter extends U1CityAdapter {
        private DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.store_goods_default);
        private final LayoutInflater inflaters;

        public GoodsCategoryAdapter() {
            super(context);
            inflaters = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                convertView = inflaters.inflate(R.layout.item_goods_three, null);
            }
            GoodsCategoryBean.SecondLevel item = (GoodsCategoryBean.SecondLevel) getItem(position);

            LinearLayout itemGoodsFragmentRightLl = ViewFinder.findView(convertView, R.id.item_goods_fragment_right_ll);
            // The tag holds the index within the full second-level list, which startToLevel puts
            // into the event's position.
            itemGoodsFragmentRightLl.setTag(R.id.tag_position, position);
            itemGoodsFragmentRightLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d(TAG, "clickListener position44=" + view);
                    startToLevel(view, false, true, false, 0);
                }
            });
            ImageView follPageLogo1 = ViewFinder.findView(convertView, R.id.item_goods_fragment_right_logo_iv);
            TextView nameTv = ViewFinder.findView(convertView, R.id.item_goods_fragment_right_title_tv);
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getSizedUrl(context, item.getPicUrl(), 400), follPageLogo1, options);
            String firstLevelName = item.getSecondLevelName();
            if (!StringUtils2.isEmpty(firstLevelName)) {
                // Names longer than six characters are cut to their first six characters plus
                // "...". For example, a nine-character name keeps six characters and ends with
                // "...", while a six-character name is shown unchanged.
                if (firstLevelName.length() > 6) {
                    firstLevelName = firstLevelName.substring(0, 6) + "...";
                }
            }
            StringUtils2.setText(nameTv, firstLevelName);
            return convertView;
        }

    }

}
