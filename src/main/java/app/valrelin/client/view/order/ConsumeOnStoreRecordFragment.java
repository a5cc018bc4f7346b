/*
 * Lists one customer's in-store purchase records as a paged pull-to-refresh list. newInstance
 * stores the guider and customer ids in the fragment arguments, and onCreate reads them back.
 * onDataPrepare requests a page with those ids through the shared callback, which parses the
 * "storeOrderList" array into CustomerStoreConsumeBean items, hands them to the base list and ends
 * the refresh animation. onGetView fills each row with store name, amount, coupon text, receipt
 * number and time.
 */
package app.valrelin.client.view.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.order.CustomerStoreConsumeBean;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.valrelin.a15715.api.GuiderApi;

/**
 * 门店消费
 *
 */
public class ConsumeOnStoreRecordFragment extends BaseAbsFragment<PullToRefreshListView> {
    /**
     * Formats money with two decimals, so 8 becomes "8.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private static final String GUIDER_ID = "GuiderId";
    private int guiderId;
    private int customerId;
    /**
     * Stored by onDataPrepare so the asynchronous callback can pass the refresh direction to
     * executeOnLoadDataSuccess.
     */
    private boolean isDrawDown;

    public ConsumeOnStoreRecordFragment() {

    }

    /**
     * The ids go into the arguments bundle so they are still there if the fragment is re-created.
     * The "customerId" key must match the one read in onCreate.
     */
    public static ConsumeOnStoreRecordFragment newInstance(int guiderId,int customerId) {
        ConsumeOnStoreRecordFragment fragment = new ConsumeOnStoreRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GUIDER_ID, guiderId);
        bundle.putInt("customerId", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Left empty; page loading happens in onDataPrepare.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        //查询顾客门店消费记录
        GuiderApi.getInstance().getCustomerOutlineArchievements(guiderId, customerId, indexPage, getPageSize(), callback);

    }

    /**
     * Created once with the fragment instance and reused for every page request.
     */
    ResultCallback callback = new ResultCallback(getActivity()) {
        @Override
        public void onResult(ApiResult result) throws Exception {
            // Starts as an empty list, so an empty payload still reports zero items to the base
            // list.
            List<CustomerStoreConsumeBean> orderList = new ArrayList<CustomerStoreConsumeBean>();
            try {
                JsonBeanParser<CustomerStoreConsumeBean> parser = new JsonBeanParser<CustomerStoreConsumeBean>();
                if (!StringUtils2.isEmpty(result.getData())) {
                    orderList = parser.parseList(result.getValue("storeOrderList"), CustomerStoreConsumeBean.class);
                }
                executeOnLoadDataSuccess(orderList, result.getTotal(), isDrawDown);
            } catch (Exception e) {
                e.printStackTrace();
                onError(1);
            }
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
        }

        @Override
        public void onError(int errorCode) {
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay 0.
        if (getArguments() != null) {
            guiderId = getArguments().getInt(GUIDER_ID);
            customerId = getArguments().getInt("customerId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_orderlist, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        initNoneDataView();
        initAdapter();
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
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_expenditure_record_shop, null);
        }
        TextView tv_shop_name = ViewFinder.findView(view, R.id.tv_shop_name);
        TextView tv_sales = ViewFinder.findView(view, R.id.tv_sales);
        TextView tv_coupon = ViewFinder.findView(view, R.id.tv_coupon);
        TextView ticket_num = ViewFinder.findView(view, R.id.ticket_num);
        TextView tv_order_date_time = ViewFinder.findView(view, R.id.order_date_time);
        CustomerStoreConsumeBean bean = (CustomerStoreConsumeBean) getModels().get(position);
        // A null model leaves the recycled row's previous contents in place.
        if (bean != null) {

            String storeName = bean.getStoreName();
            // Names longer than 10 characters are cut: a 13-character name shows its first 10
            // followed by "...". An empty name leaves the view's text unchanged.
            if (!StringUtils2.isEmpty(storeName)) {
                if (storeName.length() > 10) {
                    tv_shop_name.setText(storeName.substring(0, 10) + "...");
                } else {
                    tv_shop_name.setText(storeName);
                }
            }
            tv_sales.setText("¥" + df.format(bean.getConsumpMoney()));
            tv_coupon.setText(bean.getUseCouponInfo());
            // An empty receipt number clears the field, so a recycled row does not show another
            // record's number.
            if (!StringUtils2.isEmpty(bean.getSmallTicket())){
                ticket_num.setText("小票号：" + bean.getSmallTicket());
            }else {
                ticket_num.setText("");
            }
            tv_order_date_time.setText(bean.getTime());
        }
        return view;
    }
}
