/*
 * Fragment that shows one sales metric for the current guider: visits, order count or order total,
 * chosen by the "type" argument. It shows the metric as a graph header above a list of per-period
 * rows. onCreateView restores type, initView builds the list and header, and initData requests the
 * analysis. The request uses the static MONTHINDEX and YEARSINDEX plus the activity's DATETYPE.
 * The response then fills the header totals, the list adapter and the graph. A failed request or
 * an empty result list hides the list and shows the empty-data layout instead.
 */
package app.valrelin.client.view.analysis;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.analysis.ShopDatasBean;
import app.valrelin.core.AppConfig;

import com.google.gson.Gson;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 店铺数据分析fragment
 */
@SuppressLint("ValidFragment")
public class ShopDataAnalysisFragment extends BaseFragment implements android.view.View.OnClickListener {
    /**
     * Holds one of the DATA_ANALYSIS_* values. addHeaderView treats any value other than 0 and 1
     * like the order-total case.
     */
    private int type;

    public static final int DATA_ANALYSIS_VISIT = 0;// 店主数据分析类型--访问量
    public static final int DATA_ANALYSIS_ORDERS = 1;// 店主数据分析类型--订单量
    public static final int DATA_ANALYSIS_PRICE = 2;// 店主数据分析类型--订单总额
    protected static final String TAG = "ShopDataAnalysisFragment";// 调试的tag

    /**
     * Static, so it is shared by every instance and read when each request is made. A value above
     * 0 switches titles and totals to month wording, while 0 means the last 7 days.
     */
    public static int MONTHINDEX = 0;
    public static int YEARSINDEX = 0;
    private PullToRefreshListView list_view;

    private GraphView graphView;
    private GraphHorizontalScrollView graphHorizontalScrollView;// 包含GraphView的水平滚动view
    private TextView tvGraphTitle, tvGraphStatistics;// 图表标题，数据统计条主标
    private ArrayList<ShopDatasBean> datas = new ArrayList<ShopDatasBean>();
    /**
     * Two fixed decimals, so 12.5 is shown as 12.50 and 3 as 3.00.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /** For the system, which makes the fragment again from its arguments when the screen is restored. */
    public ShopDataAnalysisFragment() {
    }

    /**
     * The type goes into the arguments bundle under "type", the key onCreateView reads back, so a
     * fragment rebuilt through the no-arg constructor still gets it.
     */
    public ShopDataAnalysisFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup mContainer, Bundle mBundle) {
        // Set before delegating to the base class, so type is ready before the header setup and
        // the request read it.
        type = getArguments().getInt("type");
        return super.onCreateView(inflater, mContainer, R.layout.fragment_shop_data, true, true);
    }

    @Override
    public void initView() {
        super.initView();
        list_view = (PullToRefreshListView) findViewById(R.id.list_view);
        // Pulling is disabled, which matches the empty onRefresh.
        list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        addHeaderView();
    }

    @Override
    public void initData() {
        super.initData();
        // Each call builds a fresh adapter and replaces the list's previous one.
        final Adapter adapter = new Adapter();
        list_view.setAdapter(adapter);
        Logger.e(TAG, "DataType:" + type + " DateType:" + ShopDataAnalysisActivity.DATETYPE + " YearIndex:" + YEARSINDEX+ " DateIndex:" + MONTHINDEX);
        // Every parameter is sent as a string by concatenating with "", so a type of 2 is sent as
        // "2".
        GuiderApi.getInstance().getGuiderSaleAnalysis("" + AppConfig.guider.getGuiderId(), "" + type, "" + ShopDataAnalysisActivity.DATETYPE, ""+YEARSINDEX, "" + MONTHINDEX, new ResultCallback(getActivity()) {

            @Override
            public void onResult(ApiResult result) {
                stopLoading();
                if (result.isSuccess()) {
                    list_view.setVisibility(View.VISIBLE);
                    findViewById(R.id.data_none_layout).setVisibility(View.GONE);
                    try {
                        // In month mode the graph is hidden here. It becomes visible again only
                        // through initGraph, which runs only when the list is non-empty.
                        if (MONTHINDEX>0) {
                            tvGraphTitle.setText(String.format("%d月份数据", MONTHINDEX));
                            graphView.setVisibility(View.INVISIBLE);
                        } else {
                            tvGraphTitle.setText("最近7天数据");
                        }
                        String jsonList = result.getString("guiderSaleAnalysisList");
                        // Header totals are filled before the list is checked, so they are set
                        // even when no rows come back.
                        iniGraphTitle(result);
                        if (!StringUtils2.isEmpty(jsonList)) {
                            JSONArray mJsonArray = new JSONArray(jsonList);
                            final Gson gson = new Gson();
                            // The shared list is cleared before refilling, so repeated loads do
                            // not stack rows.
                            datas.clear();
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                // Each array element is read as text with optString and then
                                // parsed by Gson into a bean.
                                ShopDatasBean bean = gson.fromJson(mJsonArray.optString(i), ShopDatasBean.class);
                                datas.add(bean);
                            }
                            adapter.setModels(datas);
                            initGraph(datas);
                        } else {
                            list_view.setVisibility(View.GONE);
                            findViewById(R.id.data_none_layout).setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged. The list stays visible and the
                        // empty-data layout stays hidden.
                        e.printStackTrace();
                    }
                } else {
                    list_view.setVisibility(View.GONE);
                    findViewById(R.id.data_none_layout).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode) {
                stopLoading();
                list_view.setVisibility(View.GONE);
                findViewById(R.id.data_none_layout).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 添加header
     */
    private void addHeaderView() {

        // The header is inflated without a parent and attached to the list at the end of this
        // method. The list's adapter is set later, in initData.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop_data_top, null);
        graphHorizontalScrollView = (GraphHorizontalScrollView) headerView.findViewById(R.id.ghsv_graph_layout);
        graphView = (GraphView) headerView.findViewById(R.id.gv_graph);
        tvGraphTitle = (TextView) headerView.findViewById(R.id.tv_graph_title);
        tvGraphStatistics = (TextView) headerView.findViewById(R.id.tv_graph_statistics_title);
        TextView tv_date_shopdata = (TextView) headerView.findViewById(R.id.tv_date_shopdata);
        TextView tv_money_shopdata = (TextView) headerView.findViewById(R.id.tv_money_shopdata);
        tv_date_shopdata.setOnClickListener(this);
        // Visit and order-total graphs get a default top value of 100. The order-count graph keeps
        // the graph's own default.
        if (type == 0) {
            graphView.setDefaultTopValue(100);
            tv_money_shopdata.setText("访问量");
        } else if (type == 1) {
            tv_money_shopdata.setText("订单数");
        } else {
            graphView.setDefaultTopValue(100);
            tv_money_shopdata.setText("订单总额");
        }
        list_view.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * 初始化图表
     */
    private void initGraph(final ArrayList<ShopDatasBean> datas) {
        // A zero delay still posts the work to the message queue of the thread that created the
        // Handler, so the graph is updated after the current pass. Any exception thrown while
        // doing so is swallowed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    graphView.setData(datas, type);
                    graphView.setVisibility(View.VISIBLE);
                    graphView.setCurrentIndex(-1);
                    // The scroll view is rewound so the graph starts from its first point.
                    graphHorizontalScrollView.setScrollX(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Only a default branch exists, so clicks on the date label take no action.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 初始化图表上方数据统计板块
     *
     */
    private void iniGraphTitle(ApiResult mResult) throws JSONException {
        // Reads only the total key for the current metric. A JSONException thrown here propagates
        // to initData's catch. For example, type 2 in month 3 with a total of 1234.5 shows the
        // month-3 order-total label with 1234.50.
        switch (type) {
            case DATA_ANALYSIS_PRICE:
                double totalOrderAmount = mResult.getDouble("totalOrderAmount");
                if (MONTHINDEX > 0) {
                    tvGraphStatistics.setText(String.format("%d月份订单总额：%s", MONTHINDEX, df.format(totalOrderAmount)));
                } else {
                    tvGraphStatistics.setText(String.format("7天订单总额：%s", df.format(totalOrderAmount)));
                }
                break;
            case DATA_ANALYSIS_VISIT:
                int totalVisitorCount = mResult.getInt("totalVisitorCount");
                if (MONTHINDEX > 0) {
                    tvGraphStatistics.setText(String.format("%d月份总访问量：%d", MONTHINDEX, totalVisitorCount));
                } else {
                    tvGraphStatistics.setText(String.format("7天总访问量：%d", totalVisitorCount));
                }
                break;
            case DATA_ANALYSIS_ORDERS:
                int totalOrderCount = mResult.getInt("totalOrderCount");
                if (MONTHINDEX > 0) {
                    tvGraphStatistics.setText(String.format("%d月份总订单数：%d", MONTHINDEX, totalOrderCount));
                } else {
                    tvGraphStatistics.setText(String.format("7天总订单数：%d", totalOrderCount));
                }
                break;

            default:
                break;
        }
    }

    /**
     * @desc 封装一个Adpter
     */
    class Adapter extends U1CityAdapter<ShopDatasBean> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ShopDatasBean bean = (ShopDatasBean) getItem(position);
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_shopdata, null);
            }
            // Alternating backgrounds: even adapter positions are light gray and odd positions are
            // white.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor("#f9f9f9"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            TextView tv_date_sditem = ViewFinder.findView(convertView, R.id.tv_date_sditem);
            TextView tv_money_sditem = ViewFinder.findView(convertView, R.id.tv_money_sditem);
            tv_date_sditem.setText(bean.getTime());
            // Visit and order counts are cast to int, which truncates, so 12.9 shows as 12. Order
            // totals use two decimals.
            if (type == DATA_ANALYSIS_VISIT || type == DATA_ANALYSIS_ORDERS)
                tv_money_sditem.setText(String.format("%d", (int) bean.getData()));
            else {
                tv_money_sditem.setText(String.format("%s", df.format(bean.getData())));
            }

            return convertView;
        }

    }
}
