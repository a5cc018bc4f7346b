/*
 * Lists one customer's online orders for the current guider as a paged pull-to-refresh list, with
 * an empty-state view and a tap that opens the order's detail. customerId comes from the
 * constructor and is carried across re-creation through the saved state. onDataPrepare requests a
 * page for that customer, parses the "orderList" array into OrderBean items, hands them to the
 * base list, then ends the refresh animation. onGetView builds each row: order number, time or
 * date, a single-goods block or the first two pictures, price or points, status, trade-type badge
 * and totals.
 */
package app.valrelin.client.view.order;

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
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.client.model.javabean.order.OrderGoodsBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;

/**
 * 线上消费
 *
 */
public class ConsumeOnLineRecordFragment extends BaseAbsFragment<PullToRefreshListView> {
    /**
     * Formats money with two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * One set of image options, with a loading placeholder, is shared by every goods picture.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.list_loading_goods);
    /**
     * Stays 0 unless the int constructor sets it or saved state restores it, so a fragment made
     * with the no-argument constructor requests orders for customer 0.
     */
    private int customerId = 0;
    public ConsumeOnLineRecordFragment() {

    }


    /**
     * The id is passed through the constructor, not through arguments, so it is kept in the saved
     * instance state and restored in onCreate if the system re-creates the fragment.
     */
    public ConsumeOnLineRecordFragment(int customerId){
       this.customerId = customerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The id is restored before super.onCreate, so it is in place before the base setup.
            // If the key is missing, the current value is kept.
            customerId = savedInstanceState.getInt("customerId", customerId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("customerId", customerId);
    }
    @Override
    protected void onDataPrepare(boolean isDrawDown) {


        GuiderApi.getInstance().getCustomerOrders(AppConfig.guider.getGuiderId(), customerId, getIndexPage(), getPageSize(), new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) {
                // Starts as an empty list, so an empty payload still reaches
                // executeOnLoadDataSuccess with zero items.
                List<OrderBean> orderList = new ArrayList<OrderBean>();
                try {
                    JsonBeanParser<OrderBean> parser = new JsonBeanParser<OrderBean>();
                    if (!StringUtils2.isEmpty(result.getData())) {

                        orderList = parser.parseList(result.getValue("orderList"), OrderBean.class);
                    }
                    executeOnLoadDataSuccess(orderList, result.getTotal(), isDrawDown);
                } catch (Exception e) {
                    e.printStackTrace();
                    // After onError ends the refresh, the line below ends it again; both paths
                    // finish the indicator.
                    onError(1);
                }
                ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
            }


            @Override
            public void onError(int errorCode) {
                ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
            }
        });

    }

    /**
     * Left empty; page loading happens in onDataPrepare.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_orderlist, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        // The empty-state icon and text are set before the adapter is created.
        initNoneDataView();
        initAdapter();
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position minus one skips the header row. The upper check keeps the index within
                // the adapter's items.
                if (position <= adapter.getCount()) {
                    // headerView占据一个位置
                    OrderBean orderBean = (OrderBean) adapter.getItem(position - 1);

                    // 跳转订单详情
                    GoodsDetailHelper.openOrderDetail((BaseActivity) getActivity(), orderBean);
                }
            }
        });
    }

    private void initNoneDataView() {
        // 图标
        ImageView image_nogoods = (ImageView) findViewById(R.id.image_nogoods);
        image_nogoods.setImageResource(R.drawable.ic_no_order);
        // 描述
        TextView textNoneData = (TextView) findViewById(R.id.textNoneData);
        textNoneData.setText("暂无消费记录");
    }

    @Override
    public View onGetView(int position, View view, ViewGroup parent) {
        OrderBean orderBean = (OrderBean) getModels().get(position);
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_customers_order, null);
        }

        TextView nameTv = ViewFinder.findView(view, R.id.customers_order_name_tv);
        String orderNumberFormat = "订单号：";
        // The label is joined to getTaobaoTradeId as it stands.
        nameTv.setText(orderNumberFormat + orderBean.getTaobaoTradeId());

        // 显示时间
        TextView timeTv = ViewFinder.findView(view, R.id.customers_order_date_tv);
        // The formatted string is expected as "yyyy-MM-dd HH:mm:ss" and is compared with midnight
        // today. An order at 09:30 today shows "09:30:00"; an order from any earlier day shows
        // only its date part.
        String datef = StringUtils2.formatDateTime(orderBean.getCreateDate());
        try {
            Log.d("debug", "time:" + datef);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long time = sdf.parse(datef).getTime();
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DATE);
            // Setting DATE to its own value keeps today's date. Only the hour, minute and second
            // are zeroed.
            calendar.set(Calendar.DATE, day);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            if (time > calendar.getTimeInMillis()) {
                String[] one = datef.split(" ");
                timeTv.setText(one[1]);
            } else {
                String[] one = datef.split(" ");
                timeTv.setText(one[0]);
            }
        } catch (Exception e) {
            // If parsing fails, or the string has no space so index 1 is missing, the exception is
            // caught here and the time view keeps its old text.
            e.printStackTrace();
        }

        RelativeLayout singleLayout = ViewFinder.findView(view, R.id.customers_order_single_goods_rl);
        LinearLayout doubleLayout = ViewFinder.findView(view, R.id.customers_order_more_goods_ll);

        OrderGoodsBean[] orderGoodsBeans = orderBean.getItemList();
        // A null or empty goods array hides both the single and the multi-goods layouts.
        if (orderGoodsBeans != null && orderGoodsBeans.length > 0) {
            if (orderGoodsBeans.length == 1) {
                singleLayout.setVisibility(View.VISIBLE);
                doubleLayout.setVisibility(View.GONE);

                TextView titleTv = ViewFinder.findView(view, R.id.customers_order_title_tv);
                titleTv.setText(orderGoodsBeans[0].getTitle());

                TextView skuTv = ViewFinder.findView(view, R.id.customers_order_sku_tv);
                skuTv.setText(orderGoodsBeans[0].getProductSKU());

                //如果是积分订单，显示积分
                TextView intergralTv = ViewFinder.findView(view, R.id.customers_order_integration_tv);

                TextView priceTv = ViewFinder.findView(view, R.id.customers_order_price_tv);

                // For points orders the points label is shown with wrap-content height and a 10dp
                // bottom margin, and the SKU and price are hidden. Otherwise the label is
                // INVISIBLE with zero height and margin, so it keeps its place in the
                // RelativeLayout but takes no space.
                RelativeLayout.LayoutParams integralParams = (RelativeLayout.LayoutParams) intergralTv.getLayoutParams();
                // Converts 10dp to pixels for the current screen density.
                int bottem = DisplayUtil.dip2px(getActivity(), 10);

                if (orderBean.isIntegralOrder()) {
                    skuTv.setVisibility(View.GONE);
                    priceTv.setVisibility(View.GONE);

                    intergralTv.setVisibility(View.VISIBLE);
                    integralParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    integralParams.bottomMargin = bottem;
                } else {
                    skuTv.setVisibility(View.VISIBLE);
                    priceTv.setVisibility(View.VISIBLE);

                    intergralTv.setVisibility(View.INVISIBLE);
                    integralParams.height = 0;
                    integralParams.bottomMargin = 0;

                    // A price of 12.5 with quantity 3 shows "¥12.50" on one line and "× 3" on the
                    // next.
                    String priceFormat = "¥%s\n× %d";
                    priceTv.setText(String.format(priceFormat, df.format(orderGoodsBeans[0].getProductPrice()), orderGoodsBeans[0].getNum()));
                }

                ImageView hotImageView = ViewFinder.findView(view, R.id.customers_order_single_iv);
                // The image loader shows the placeholder from options until the picture loads.
                ImageLoader.getInstance().displayImage(orderGoodsBeans[0].getPicPath(), hotImageView, options);

            } else if (orderGoodsBeans.length >= 2) {
                // With two or more goods only the first two pictures are shown.
                doubleLayout.setVisibility(View.VISIBLE);
                singleLayout.setVisibility(View.GONE);

                // 显示前两张图
                ImageView first_pic_v = ViewFinder.findView(view, R.id.customers_order_first_pic_iv);
                ImageView second_pic_v = ViewFinder.findView(view, R.id.customers_order_second_pic_iv);
                ImageLoader.getInstance().displayImage(orderGoodsBeans[0].getPicPath(), first_pic_v, options);
                ImageLoader.getInstance().displayImage(orderGoodsBeans[1].getPicPath(), second_pic_v, options);
            }

            // 大于2件商品时显示省略号
            View ellipsis_view = ViewFinder.findView(view, R.id.customers_order_ellipsize_ll);
            // The ellipsis appears only for three or more goods. INVISIBLE rather than GONE keeps
            // its space in the row.
            if (orderGoodsBeans.length <= 2) {
                ellipsis_view.setVisibility(View.INVISIBLE);
            } else {
                ellipsis_view.setVisibility(View.VISIBLE);
            }
        } else {
            singleLayout.setVisibility(View.GONE);
            doubleLayout.setVisibility(View.GONE);
        }
        // 显示订单状态
        TextView statusTv = ViewFinder.findView(view, R.id.customers_order_statue_tv);
        statusTv.setText(orderBean.getStatus());

        // 跨境保税/海外直邮
        ImageView bj = ViewFinder.findView(view, R.id.customers_order_trade_type_iv);
        // Trade types 3 and 4 show the ic_haiwaizhiyou badge, 2 shows ic_kuajingbaoshui, and any
        // other value hides the badge.
        if (orderBean.getItemTradeType() == 3 || orderBean.getItemTradeType() == 4) {
            bj.setVisibility(View.VISIBLE);
            bj.setImageResource(R.drawable.ic_haiwaizhiyou);
        } else if (orderBean.getItemTradeType() == 2) {
            bj.setVisibility(View.VISIBLE);
            bj.setImageResource(R.drawable.ic_kuajingbaoshui);
        } else {
            bj.setVisibility(View.GONE);
        }

        // 商品件数及实付款
        TextView comAndPrice = ViewFinder.findView(view, R.id.customers_order_all_price_tv);

        // An order with 3 items and a payment of 99 shows "共 3 件商品，实付款：¥99.00".
        String priceFormat = "共 %d 件商品，实付款：¥%s";
        comAndPrice.setText(String.format(priceFormat,
                orderBean.getTotalItemNum(),
                df.format(orderBean.getPayment())));

        return view;
    }

}
