/*
 * Shows one category of orders as a pull-to-refresh list, fetching pages from the order API and
 * drawing each order as a card. The category (dataType) travels in the fragment arguments and is
 * read in onCreateView. It then steers the request, how each row is drawn, which detail screen a
 * tap opens, and which refresh broadcasts reload the list. initView wires the empty-state view,
 * the adapter, item clicks and the broadcast filter. onDataPrepare hands each page request to
 * requestOrderList, whose callback passes the parsed rows back to the base fragment.
 */
package app.valrelin.client.view.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.client.model.javabean.order.OrderGoodsBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.SpannableUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ViewFinder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 订单列表Fragment
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseAbsFragment<PullToRefreshListView> {

    private static final String TAG = OrderFragment.class.getSimpleName();
    /**
     * Filter sent with every list request. initView fills it from the host activity's "orderId"
     * extra, so it is null when the activity was started without that extra.
     */
    private String orderId = "";
    /**
     * Category of this list. Values 8 and 9 make rows use refund fields (apply time, return count,
     * refund amount) and open refund detail screens; every other value uses the normal order
     * fields.
     */
    private int dataType = 0;// 数据类型

    /**
     * Shared money format with exactly two decimals, e.g. 12.5 becomes "12.50"; DecimalFormat
     * rounds half-even by default.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    // 占位图配置
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.list_loading_goods);

    /**
     * The list category comes through newInstance and travels in the arguments, so a fragment
     * rebuilt by the system through the public constructor keeps it.
     */
    private OrderFragment(int dataType) {
        super();
        Bundle args = new Bundle();
        args.putInt("dataType", dataType);
        setArguments(args);
    }

    /**
     * Needed so the system can recreate the fragment; it sets no arguments itself and relies on
     * the arguments the system restores from an instance made by newInstance.
     */
    public OrderFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here so a recreated fragment gets its category back from the restored arguments;
        // getArguments() must be non-null at this point, as it is for fragments made by
        // newInstance.
        dataType = getArguments().getInt("dataType");
        return super.onCreateView(inflater, container, R.layout.fragment_orderlist, false, true);
    }

    public static OrderFragment newInstance(int dataType) {
        return new OrderFragment(dataType);
    }

    @Override
    public void initView() {
        super.initView();
        // Every OrderFragment in the same activity reads the same intent, so they all send the
        // same orderId filter.
        this.orderId = getActivity().getIntent().getStringExtra("orderId");


        initNoneDataView();
        initAdapter();

        // The fragment itself handles taps; see onItemClick.
        pullToRefreshAdapterViewBase.setOnItemClickListener(this);

        // Registers for the refresh action that onReceiveBroadCast reacts to.
        setIntentFilter(new IntentFilter("ACTION_REFRESH_ORDER_LIST"));
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);

        if (intent.getAction().equals("ACTION_REFRESH_ORDER_LIST")) {
            // -1 is the default when the sender omits the type, and such a broadcast reloads every
            // order list. Any other value reloads only the list showing that category, e.g. type 8
            // reloads the list with dataType 8 and leaves the others as they are.
            int dataType = intent.getIntExtra("EXTRA_ORDER_TYPE", -1);

            if (dataType == -1 || this.dataType == dataType) {
                initData();
            }
        }
    }

    /**
     * 无数据时点击重新加载
     *
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setFirstLoading(true);
            initData();
        }
    };

    private void initNoneDataView() {
        // Fills the empty-state layout with the order icon and text; tapping either the image or
        // the text retries the load through onClickListener.
        ImageView imageView = (ImageView) findViewById(R.id.image_nogoods);
        imageView.setImageResource(R.drawable.ic_no_order);
        // 初始化无数据布局
        ((TextView) findViewById(R.id.textNoneData)).setText("暂时还没有订单");

        /**
         * 设置提示文字和图片的点击事件
         */
        findViewById(R.id.textNoneData).setOnClickListener(onClickListener);
        findViewById(R.id.image_nogoods).setOnClickListener(onClickListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // List positions run one ahead of adapter indices here, so the row is read at position -
        // 1; the bound lets the last adapter row through.
        if (position <= adapter.getCount()) {
            OrderBean entity = (OrderBean) adapter.getItem(position - 1);
            // The category picks the detail screen: 8 opens the refund goods detail, 9 the refund
            // order detail, and all others the plain order detail.
            if (dataType == 8) {
                GoodsDetailHelper.openRefundGoodsDetail((BaseActivity) getActivity(), entity);
            } else if (dataType == 9) {
                GoodsDetailHelper.openRefundOrderDetail((BaseActivity) getActivity(), entity);
            } else {
                GoodsDetailHelper.openOrderDetail((BaseActivity) getActivity(), entity);
            }
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        OrderBean itemEntity = (OrderBean) getModels().get(position);
        Logger.error(TAG, "getRealView:" + itemEntity.toString());
        // Recycled rows are reused as they are, so a view below keeps what an earlier row gave it
        // unless this call overwrites it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_customers_order, null);
        }

        TextView tvName = ViewFinder.findView(convertView, R.id.customers_order_name_tv);
        tvName.setText(itemEntity.getCustomerName());

        // 时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The formatter expects "yyyy-MM-dd HH:mm:ss" text. Anything else makes parse throw, and
        // the catch blocks below then print the trace and leave the date view's earlier text.
        TextView tvDate = ViewFinder.findView(convertView, R.id.customers_order_date_tv);

        // Refund categories date rows by apply time and all others by create date; both branches
        // do the same work on their own field.
        if (dataType == 8 || dataType == 9) {
            try {
                Log.d("debug", "time:" + itemEntity.getApplyTime());
                Date date = sdf.parse(itemEntity.getApplyTime());

                long t1 = date.getTime();
                // t2 is the current day with hour, minute and second set to zero (the DAY_OF_MONTH
                // line sets the day to itself). A timestamp later than t2 counts as today.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long t2 = calendar.getTimeInMillis();

                // Today's rows show only the time part after the space, and older rows only the
                // "yyyy-MM-dd" part, e.g. a value from this afternoon shows "15:20:00".
                if (t1 > t2) {
                    tvDate.setText(itemEntity.getApplyTime().split(" ")[1]);
                } else {
                    tvDate.setText(itemEntity.getApplyTime().split(" ")[0]);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                Log.d("debug", "time:" + itemEntity.getCreateDate());
                Date date = sdf.parse(itemEntity.getCreateDate());

                long t1 = date.getTime();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long t2 = calendar.getTimeInMillis();

                if (t1 > t2) {
                    tvDate.setText(itemEntity.getCreateDate().split(" ")[1]);
                } else {
                    tvDate.setText(itemEntity.getCreateDate().split(" ")[0]);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // 商品信息
        OrderGoodsBean[] orderGoodsInfo = itemEntity.getItemList();
        // A single item shows its picture, title, SKU and price, while two or more show only the
        // first two pictures. A null array leaves this whole area as the recycled row had it, and
        // an empty array changes only the ellipsis.
        RelativeLayout singleRl = ViewFinder.findView(convertView,
                R.id.customers_order_single_goods_rl);
        LinearLayout moreLl = ViewFinder.findView(convertView, R.id.customers_order_more_goods_ll);
        if (orderGoodsInfo != null) {
            if (orderGoodsInfo.length == 1) {
                singleRl.setVisibility(View.VISIBLE);
                moreLl.setVisibility(View.GONE);

                ImageView goodsImg = ViewFinder.findView(convertView, R.id.customers_order_single_iv);
                ImageLoader.getInstance().displayImage(orderGoodsInfo[0].getPicPath(), goodsImg, options);

                TextView goodsDescription = ViewFinder.findView(convertView,
                        R.id.customers_order_title_tv);
                StringUtils2.setText(goodsDescription, orderGoodsInfo[0].getTitle());

                TextView goodsSku = ViewFinder.findView(convertView, R.id.customers_order_sku_tv);
                StringUtils2.setText(goodsSku, orderGoodsInfo[0].getProductSKU());

                TextView goodsIntegration = ViewFinder.findView(convertView,
                        R.id.customers_order_integration_tv);
                TextView goodsPrice = ViewFinder.findView(convertView, R.id.customers_order_price_tv);

                // The points view keeps its slot in the layout. For points orders it wraps its
                // content with a 10dp bottom margin; otherwise it is INVISIBLE with height 0 and
                // no margin, so it takes no vertical space.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodsIntegration
                        .getLayoutParams();
                int marginSize = DisplayUtil.dpToPx(getActivity(), 10.0F);

                // Points orders hide the SKU and the price and show the points view instead.
                if (itemEntity.isIntegralOrder()) {
                    goodsSku.setVisibility(View.GONE);
                    goodsPrice.setVisibility(View.GONE);
                    goodsIntegration.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.bottomMargin = marginSize;
                } else {
                    goodsSku.setVisibility(View.VISIBLE);
                    goodsPrice.setVisibility(View.VISIBLE);
                    goodsIntegration.setVisibility(View.INVISIBLE);
                    layoutParams.height = 0;
                    layoutParams.bottomMargin = 0;

                    // Price and count go on two lines, e.g. price 12.5 and count 2 give "¥12.50\n×
                    // 2". The refund goods list (8) shows the returned count instead of the bought
                    // count.
                    String orderGoodsPrice = df.format(orderGoodsInfo[0].getProductPrice());
                    if (dataType == 8) {
                        goodsPrice.setText(String
                                .format("¥%s\n× %d", orderGoodsPrice, orderGoodsInfo[0].getReturnNum()));
                    } else {
                        goodsPrice.setText(String.format("¥%s\n× %d", orderGoodsPrice, orderGoodsInfo[0].getNum()));
                    }

                }

            } else if (orderGoodsInfo.length >= 2) {
                // Only the first two pictures are drawn; the ellipsis below marks any goods beyond
                // two.
                moreLl.setVisibility(View.VISIBLE);
                singleRl.setVisibility(View.GONE);

                ImageView imgFirst = ViewFinder.findView(convertView, R.id.customers_order_first_pic_iv);

                ImageView imgSecond = ViewFinder.findView(convertView, R.id.customers_order_second_pic_iv);

                ImageLoader.getInstance().displayImage(orderGoodsInfo[0].getPicPath(), imgFirst, options);
                ImageLoader.getInstance().displayImage(orderGoodsInfo[1].getPicPath(), imgSecond, options);
            }

            // 只显示两张，超过2张时显示省略标识
            View ellipsizeView = ViewFinder.findView(convertView, R.id.customers_order_ellipsize_ll);
            // Example: 3 goods show the ellipsis, while 1 or 2 hide it; INVISIBLE keeps its space
            // in the layout.
            if (orderGoodsInfo.length <= 2) {
                ellipsizeView.setVisibility(View.INVISIBLE);
            } else {
                ellipsizeView.setVisibility(View.VISIBLE);
            }

        }

        final TextView allPriceTv = ViewFinder.findView(convertView, R.id.customers_order_all_price_tv);

        // Category 8 shows getBackMoney and 9 shows getRefundMoney, both under the refund label.
        // Other categories show item count and payment, e.g. 3 items and 59.9 give "共 3
        // 件商品，订单金额：¥59.90".
        if (dataType == 8) {
            allPriceTv.setText(String.format("退款金额：¥%s", df.format(itemEntity.getBackMoney())));
        } else if (dataType == 9) {
            allPriceTv.setText(String.format("退款金额：¥%s", df.format(itemEntity.getRefundMoney())));
        } else {
            allPriceTv.setText(String.format("共 %d 件商品，订单金额：¥%s", itemEntity.getTotalItemNum(), df.format(itemEntity
                    .getPayment())));
        }

        final TextView statusTv = ViewFinder.findView(convertView, R.id.customers_order_statue_tv);
        statusTv.setText(itemEntity.getStatus());

        ImageView tradeImage = ViewFinder.findView(convertView, R.id.customers_order_trade_type_iv);

        // Trade types 3 or 4 share one badge and type 2 gets another; any other type hides the
        // badge.
        if (itemEntity.getItemTradeType() == 3 || itemEntity.getItemTradeType() == 4) {

            tradeImage.setVisibility(View.VISIBLE);
            tradeImage.setImageResource(R.drawable.ic_haiwaizhiyou);

        } else if (itemEntity.getItemTradeType() == 2) {

            tradeImage.setVisibility(View.VISIBLE);
            tradeImage.setImageResource(R.drawable.ic_kuajingbaoshui);

        } else {

            tradeImage.setVisibility(View.GONE);

        }

        // 佣金
        View mShareForOrderView = ViewFinder.findView(convertView, R.id.item_customers_order_commission_ll);

        // Commission shows only when it is positive, the list is not category 8 or 9, and the
        // status is not "待付款". The status check runs after the switch, so it overrides the switch.
        if (itemEntity.getCommission() > 0) {

            switch (dataType) {
                case 8:
                case 9:
                    mShareForOrderView.setVisibility(View.GONE);
                    break;
                default:
                    mShareForOrderView.setVisibility(View.VISIBLE);
                    break;
            }

            if ("待付款".equals(itemEntity.getStatus())) {
                mShareForOrderView.setVisibility(View.GONE);
            }

        } else {
            mShareForOrderView.setVisibility(View.GONE);
        }

        TextView mShareForOrderTv = ViewFinder.findView(convertView, R.id.item_customers_order_commission_tv);

        // Text is set even when the row is hidden. Start 3 is the index of "¥" after the
        // three-character label, e.g. commission 8 gives "佣金：¥8.00", passed with color #ff5252.
        mShareForOrderTv.setText(SpannableUtil.colorText(String.format("佣金：¥%s", df.format(itemEntity.getCommission())), "#ff5252", 3));

        return convertView;
    }

    /**
     * Empty; loading runs through onDataPrepare instead.
     */
    @Override
    @Deprecated
    public void onRefresh() {

    }

    /**
     * 从网络加载数据
     */
    @Override
    protected void onDataPrepare(final boolean refresh) {
        requestOrderList(refresh);
    }

    /**
     * 请求订单列表
     */
    private void requestOrderList(final boolean refresh) {
        // Requests one page of this category. It sends the guider id from AppConfig, the base
        // fragment's page size and page index, dataType and the orderId filter.
        GuiderApi.getInstance().getNewGuiderAllOrders(AppConfig.guider.getGuiderId(), getPageSize(), getIndexPage(), dataType, orderId,
                new ResultCallback(this) {
                    @Override
                    public void onResult(ApiResult result) {// 对获取到的数据进行处理
                        List<OrderBean> rows = new ArrayList<OrderBean>();
                        try {
                            JsonBeanParser jsonBeanParser = new JsonBeanParser<>();

                            // An empty result body skips parsing and sends an empty list, so the
                            // base fragment still gets a success call with the reported total
                            // count.
                            if (!StringUtils2.isEmpty(result.getResult())) {
                                rows = jsonBeanParser.parseList(result.getResultField("orderList"), OrderBean.class);
                            }
                            executeOnLoadDataSuccess(rows, result.getTotalCount(), refresh);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure falls to onError, which only ends the refresh
                            // animation; this code leaves the list's rows untouched.
                            onError(1);
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
                    }
                });
    }

}
