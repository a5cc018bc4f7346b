/*
 * Shows one shipment's logistics for an order. initData reads the order id from the hosting
 * activity's intent and asks the presenter for the logistic record named by mLogisticId, which
 * must be set through setLogisticId first. The presenter is built with this fragment as its view,
 * and the MultiLogisticView callbacks switch between the loading state, the content layout and the
 * empty/error layout. showContent fills the express number and company, a compact goods strip
 * (fillGoodsInfo) and the trace list (fillTrace). Tapping the goods count swaps the strip for a
 * full goods list, which showGoodsDetail builds once per created view.
 */
package app.valrelin.client.model.javabean.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.guider.presenter.order.MultiLogisticPresenter;
import app.valrelin.guider.presenter.order.MultiLogisticPresenterImpl;
import app.valrelin.client.view.order.MultiLogisticView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.base.BaseFragment;

import java.util.List;

public class LogisticsDetailFragment extends BaseFragment implements MultiLogisticView<LogisticInfoBean> {
    /**
     * Built from list_loading_goods2 and shared by the strip thumbnails and the detail-row
     * pictures.
     */
    private DisplayImageOptions mImageOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);

    private String mLogisticId;
    /**
     * Kept from the last fillGoodsInfo so that showGoodsDetail can build the detail rows later; it
     * stays null if content arrived without an item list.
     */
    private List<LogisticInfoBean.GoodsList> mGoodsList;

    private LinearLayout mLlGoodsOverviewContainer;
    private LinearLayout mLlGoodsDetailContainer;

    private MultiLogisticPresenter mPresenter;
    /**
     * True until the detail rows have been inflated for the current view; onCreateView resets it
     * so that a recreated view gets its rows again.
     */
    private boolean mIsFirstShowGoodsDetail = true;

    public LogisticsDetailFragment() {
    }


    /**
     * Must be called before initData runs, because initData passes this id to requestLogisticInfo;
     * if it was never set, the field is still null when it is passed.
     */
    public void setLogisticId(String logisticId) {
        this.mLogisticId = logisticId;
    }

    @Override
    public void onRefresh() {

    }

    public void showContent(LogisticInfoBean data) {
        // Showing the content layout and hiding the error layout first means a result that arrives
        // after an earlier showErrorView replaces the empty state.
        findViewById(R.id.fragment_logistic_detail_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_logistic_detail_empty_ll).setVisibility(View.GONE);

        TextView tvLogisticNo = (TextView) findViewById(R.id.tv_logistic_no);
        TextView tvLogisticInfo = (TextView) findViewById(R.id.tv_logistic_info);

        tvLogisticNo.setText(new StringBuffer("快递单号：").append(data.getExpressNo()));
        tvLogisticInfo.setText(new StringBuffer("快递公司：").append(data.getExpressCompany()));

        fillGoodsInfo(data.getItemList());

        fillTrace(data.getExpressList());
    }

    /**
     * 填充商品信息
     *
     * @param goodsList 商品信息
     */
    private void fillGoodsInfo(List<LogisticInfoBean.GoodsList> goodsList) {
        // Without an item list, the strip, its count tip and the click that opens the detail list
        // are never created.
        if (goodsList == null) {
            return;
        }

        mGoodsList = goodsList;

        mLlGoodsOverviewContainer = (LinearLayout) findViewById(R.id.ll_goods_overview_container);

        // 图片加载器
        ImageLoader imageLoader = ImageLoader.getInstance();

        // 商品图片尺寸和间隙
        final int goodsLength = goodsList.size();
        final int goodsPicSize = DisplayUtil.dip2px(getContext(), 45);
        final int margin = DisplayUtil.dip2px(getContext(), 15);

        // At most four views are added. Goods 0 to 2 show their own pictures, and index 3 shows
        // ic_goods_more and stops the loop. For example, seven goods give three pictures plus the
        // more icon, and exactly four goods also give three pictures plus the icon.
        for (int i = 0; i < goodsLength; i++) {
            // 前3件商品展示商品，否则显示...
            if (i <= 3) {
                final LogisticInfoBean.GoodsList goods = goodsList.get(i);
                final RoundedImageView goodsPic = new RoundedImageView(getContext());
                // 设置缩放方式
                goodsPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(goodsPicSize, goodsPicSize);
                linearLayoutParams.leftMargin = margin;
                mLlGoodsOverviewContainer.addView(goodsPic, linearLayoutParams);

                // 第四件显示 ...
                if (i >= 3) {
                    goodsPic.setImageResource(R.drawable.ic_goods_more);
                    break;
                }

                imageLoader.displayImage(goods.getPicPath(), goodsPic, mImageOptions);
            }
        }

        // 补一个间隙
        View emptyView = new View(getContext());
        // Zero width with weight 1 takes all the space left in the row, which pushes the count tip
        // to the right edge.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mLlGoodsOverviewContainer.addView(emptyView, linearLayoutParams);

        // 加入文字信息
        TextView tvGoodsTip = new TextView(getContext());
        tvGoodsTip.setSingleLine();
        tvGoodsTip.setGravity(Gravity.CENTER);
        tvGoodsTip.setTextColor(Color.parseColor("#999999"));
        // The size is in pixels converted from 12dp, so it follows screen density but not the
        // user's font scale.
        tvGoodsTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), 12));

        // 商品总数
        int goodsCountSum = 0;
        // The tip counts pieces, not lines: two goods with num 2 and 3 give "共5件商品". A num that
        // will not parse goes through NumberUtil.toInt.
        for (LogisticInfoBean.GoodsList nestGoods : goodsList) {
            goodsCountSum += NumberUtil.toInt(nestGoods.getNum());
        }

        tvGoodsTip.setText(new StringBuffer("共").append(goodsCountSum).append("件商品"));
        tvGoodsTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        tvGoodsTip.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 10));

        linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayoutParams.rightMargin = margin;
        // 添加文字到布局
        mLlGoodsOverviewContainer.addView(tvGoodsTip, linearLayoutParams);

        // 设置点击事件，切换商品列表
        tvGoodsTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail list; the tip area of the detail list calls the same method to
                // switch back.
                showGoodsDetail();
            }
        });
    }

    /**
     * 填充物流信息
     *
     * @param traceList 物流信息
     */
    private void fillTrace(List<LogisticInfoBean.LogisticList> traceList) {
        // A null or empty trace list shows rl_no_trace with the ic_wuliu image and the message
        // instead of adding rows; the goods part above stays as filled.
        if (traceList == null || traceList.size() == 0) {
            findViewById(R.id.rl_no_trace).setVisibility(View.VISIBLE);
            ImageView emptyViewIv = (ImageView) findViewById(R.id.empty_view_iv);
            TextView emptyViewTv = (TextView) findViewById(R.id.empty_view_tv);
            emptyViewIv.setImageResource(R.drawable.ic_wuliu);
            emptyViewTv.setText("暂时没有物流信息哦~");

            return;
        }

        LinearLayout reverseContainer = (LinearLayout) findViewById(R.id.ll_logistic_trace_container);
        int position = 0;

        // Rows are added in list order, so the first entry of expressList is on top and is the
        // only one given the red dot; the rest keep the dot set in item_logistic_trace.
        for (LogisticInfoBean.LogisticList trace : traceList) {
            View traceFragment = View.inflate(getContext(), R.layout.item_logistic_trace, null);
            TextView tvInfo = (TextView) traceFragment.findViewById(R.id.tv_info);
            TextView tvTime = (TextView) traceFragment.findViewById(R.id.tv_time);

            tvInfo.setText(trace.getExpressInfo());
            tvTime.setText(trace.getExpressTime());

            // 第一个用红色的点点
            if (position == 0) {
                ((ImageView) traceFragment.findViewById(R.id.iv_sign_dot)).setImageResource(R.drawable.ic_dot_red);
            }

            position++;
            reverseContainer.addView(traceFragment);
        }
    }

    /**
     * 显示或隐藏商品详细信息
     */
    private void showGoodsDetail() {
        // Looked up lazily on the first tap; onCreateView clears it so that a new view is searched
        // again.
        if (mLlGoodsDetailContainer == null) {
            mLlGoodsDetailContainer = (LinearLayout) findViewById(R.id.ll_goods_detail_container);
        }

        // 当前为总览视图，则显示详细信息，否则显示总览信息
        if (mLlGoodsOverviewContainer.getVisibility() == View.VISIBLE) {
            mLlGoodsOverviewContainer.setVisibility(View.GONE);
            mLlGoodsDetailContainer.setVisibility(View.VISIBLE);
        } else {
            mLlGoodsDetailContainer.setVisibility(View.GONE);
            mLlGoodsOverviewContainer.setVisibility(View.VISIBLE);
        }

        // 第一次显示商品详细信息，需要添加并显示详细信息
        if (mIsFirstShowGoodsDetail && mGoodsList != null && !mGoodsList.isEmpty()) {
            mIsFirstShowGoodsDetail = false;

            // 给详细界面的提示区域加点击事件，转回总览界面
            mLlGoodsDetailContainer.findViewById(R.id.rl_goods_tip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGoodsDetail();
                }
            });
            // Each goods entry becomes one item_logistic_goods row with picture, title, SKU and
            // quantity, shown as x followed by num (num 2 shows x2). With an empty list no rows
            // are built, the flag stays true, and the toggle still switches the two containers.
            for (LogisticInfoBean.GoodsList goods : mGoodsList) {
                View goodsFragment = View.inflate(getContext(), R.layout.item_logistic_goods, null);

                ImageView ivPicture = (ImageView) goodsFragment.findViewById(R.id.iv_picture);
                TextView tvGoodsTitle = (TextView) goodsFragment.findViewById(R.id.tv_title);
                TextView tvGoodsSKU = (TextView) goodsFragment.findViewById(R.id.tv_sku);
                TextView tvGoodsSum = (TextView) goodsFragment.findViewById(R.id.tv_sum);

                ImageLoader.getInstance().displayImage(goods.getPicPath(), ivPicture, mImageOptions);
                tvGoodsTitle.setText(goods.getTitle());
                tvGoodsSKU.setText(goods.getProductSKU());
                tvGoodsSum.setText(new StringBuffer("x").append(goods.getNum()));

                mLlGoodsDetailContainer.addView(goodsFragment);
            }
        }
    }


    @Override
    public void showLoadingView() {
        // Delegates to BaseFragment's loading indicator; stopLoadingView below ends it.
        startLoading();
    }

    @Override
    public void stopLoadingView() {
        stopLoading();
    }

    @Override
    public void showContent(String caller, LogisticInfoBean data) {
        // The caller tag is ignored, so every result is rendered the same way.
        this.showContent(data);
    }


    @Override
    public void showErrorView(String mag) {
        // The message argument is unused: the content layout is hidden, and the fixed no-logistics
        // text and the ic_wuliu image are shown instead.
        findViewById(R.id.fragment_logistic_detail_ll).setVisibility(View.GONE);
        findViewById(R.id.fragment_logistic_detail_empty_ll).setVisibility(View.VISIBLE);
        ImageView emptyViewIv = (ImageView) findViewById(R.id.fragment_logistic_detail_empty_view_iv);
        TextView emptyViewTv = (TextView) findViewById(R.id.fragment_logistic_detail_empty_view_tv);
        emptyViewIv.setImageResource(R.drawable.ic_wuliu);
        emptyViewTv.setText("暂时没有物流信息哦~");

        return;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 每次显示界面时状态与上一次做区分
        mIsFirstShowGoodsDetail = true;
        // The old references point into the previous view hierarchy; clearing them makes
        // fillGoodsInfo and showGoodsDetail look up the containers of the new view.
        mLlGoodsDetailContainer = null;
        mLlGoodsOverviewContainer = null;
        // A new presenter is made for each created view, bound to the hosting activity and to this
        // fragment as its view.
        mPresenter = new MultiLogisticPresenterImpl(getActivity(), this);

        return super.onCreateView(inflater, container, R.layout.fragment_logistic_detail, true, false);
    }

    @Override
    public void initData() {
        super.initData();
        // The order id comes from the intent extra key_order_id, while the logistic id comes from
        // setLogisticId; both go to the presenter.
        String orderId = getActivity().getIntent().getStringExtra("key_order_id");

        // check order id is not empty.
        if (!StringUtils2.isEmpty(orderId)) {
            // With a missing or empty order id nothing is requested, so no content or error
            // callback follows from this call.
            mPresenter.setOrderId(orderId);
            mPresenter.requestLogisticInfo(mLogisticId);
        }
    }
}
