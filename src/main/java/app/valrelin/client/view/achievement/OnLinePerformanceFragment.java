/*
 * Lists the guide's online orders for one month through OrderSectionAdapter, under a header line
 * that gives the month's order count and total. onDataPrepare requests the page from getIndexPage
 * for currentMonth and currentYear. Its callback refreshes the header, parses "orderList", hands
 * the rows to the adapter for grouping, and passes them to executeOnLoadDataSuccess. Any exception
 * while a result is handled is routed to onError, which ends the refresh indicator and dismisses
 * the shared dialog.
 */
package app.valrelin.client.view.achievement;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.client.R;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.client.view.commission.OrderSectionAdapter;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.dialog.LoadingDialog;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.pinnedheaderlistview.PinnedHeaderListView;
import com.sylarix.module.pulltorefresh.PullToRefreshPinnedHeaderListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public class OnLinePerformanceFragment extends BaseAbsFragment<PullToRefreshPinnedHeaderListView> {

    private PinnedHeaderListView listView;
    /**
     * Passed unchanged to the API on every request.
     */
    private final int dateType = 1;
    private TextView totalTv;

    /**
     * The month (1–12) and four-digit year of each request. initView sets them to today, and the
     * activity's month picker overwrites them.
     */
    public int currentMonth;
    public String currentYear;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_cust_expenditure, true, true);
    }

    public static OnLinePerformanceFragment getInstance() {
        return new OnLinePerformanceFragment();
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void initView() {
        super.initView();
        Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = "" + calendar.get(Calendar.YEAR);

        ((ImageView) findViewById(R.id.image_nogoods)).setImageResource(R.drawable.ic_no_performance);
        ((TextView) findViewById(R.id.textNoneData)).setText("暂无业绩数据");

        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_perfermance_list, null);
        listView = pullToRefreshAdapterViewBase.getRefreshableView();
        adapter = new OrderSectionAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.addHeaderView(headView);
        listView.setInBaseAbsActivity(true);
        listView.setIgnoreCount(2);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        setPageSize(10);
        totalTv = (TextView) headView.findViewById(R.id.tv_total);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Reload entry point the activity calls; it delegates to getData(true) with the first-page
     * flag set.
     */
    public void getData() {
        getData(true);
    }

    @Override
    protected void onDataPrepare(boolean isDropDown) {
        GuiderApi.getInstance().getOnlineArchievements(AppConfig.guider.getGuiderId(), currentMonth, currentYear,
                dateType, getPageSize(), getIndexPage(), new ResultCallback(OnLinePerformanceFragment.this) {
                    @Override
                    public void onResult(ApiResult data) {
                        List<OrderBean> modelList = new ArrayList<>();
                        try {
                            // Unlike the offline page, the header is refreshed on every page, not
                            // only the first.
                            if (data.getTotalCount() != 0) {
                                // "0.00" always shows two decimals, so a total of "88.5" shows as
                                // 88.50.
                                DecimalFormat df = new DecimalFormat("0.00");
                                String totalAmount = data.getString("totalOnlineAmount");
                                totalTv.setText(String.format("本月有%d笔业绩记录，总共获得业绩 ¥%s", data.getTotalCount(),
                                        df.format(NumberUtil.parseDouble(totalAmount))));
                                totalTv.setVisibility(View.VISIBLE);
                            } else {
                                totalTv.setVisibility(View.GONE);
                            }
                            JsonBeanParser<OrderBean> parser = new JsonBeanParser<>();
                            // With an empty payload, modelList stays empty and the adapter
                            // receives an empty page.
                            if (!StringUtils2.isEmpty(data.getData()))
                                modelList = parser.parseList(data.getString("orderList"), OrderBean.class);
                            ((OrderSectionAdapter) adapter).initSectionMap(isDropDown, modelList);
                            executeOnLoadDataSuccess(modelList, data.getTotalCount(), isDropDown);
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parsing and view errors take the same path as a failed request.
                            this.onError(1);
                        }
                    }

                    @Override
                    public void onError(int reason) {
                        // Runs both for a failed request and for a result whose handling threw an
                        // exception.
                        pullToRefreshAdapterViewBase.onRefreshComplete();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    @Deprecated
    @Override
    public void onRefresh() {
    }
}
