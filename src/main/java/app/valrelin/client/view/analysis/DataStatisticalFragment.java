/*
 * Shows the entry panel of the data analysis area. Two rows open the shop analysis screen and the
 * product analysis screen. When data loads, the fragment requests the home summary for the current
 * guider. The callback then fills three text views with the visitor count, the order count and the
 * recent order total. Those text views are looked up in initView and written only from the request
 * callback, so the callback depends on initView having set them.
 */
package app.valrelin.client.view.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.e.f;
import com.sylarix.module.a.a;
import com.sylarix.module.a.e;
import com.sylarix.module.base.BaseFragment;

import java.text.DecimalFormat;

/**
 * 功能：  数据统计分析的Fragment
 *
 */
public class DataStatisticalFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvOrders, tvVisitors, tvRecently;
    /**
     * Formats the order total with exactly two decimals, so 1234.5 is shown as 1234.50.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_data_statistical, true, true);
    }

    @Override
    public void initView() {
        super.initView();
        RelativeLayout rlWeidianAnalysis = (RelativeLayout) findViewById(R.id.rl_weidian_analysis);
        RelativeLayout rlProductAnalysis = (RelativeLayout) findViewById(R.id.rl_product_analysis);
        rlWeidianAnalysis.setOnClickListener(this);
        rlProductAnalysis.setOnClickListener(this);
        tvVisitors = (TextView) findViewById(R.id.tv_visitors_weidian);
        tvOrders = (TextView) findViewById(R.id.tv_orders_weidian);
        tvRecently = (TextView) findViewById(R.id.tv_recently_weidian);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_weidian_analysis:
                Intent intentShopDataAnalysis = new Intent();
                intentShopDataAnalysis.setClass(getActivity(), ShopDataAnalysisActivity.class);
                startActivity(intentShopDataAnalysis, false);
                break;
            case R.id.rl_product_analysis:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProductAnalysisActivity.class);
                startActivity(intent, false);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        stopLoading();

        // The guider id from AppConfig is sent as a string, and this fragment is passed to the
        // callback's constructor.
        GuiderApi.getInstance().getDataAnalysisHome(String.valueOf(AppConfig.guider.getGuiderId()), new e(this) {

            @Override
            public void onResult(a result) throws Exception {
                String visitors = result.e("totalVisitorCount");
                // When f.b returns true for the visitor string, 0 is shown instead of the raw
                // value.
                if (f.b(visitors)) {
                    tvVisitors.setText(String.valueOf(0));
                } else {
                    tvVisitors.setText(String.valueOf(visitors));
                }

                int totalOrders = result.d("totalOrderCount");
                // The order count is read as an int and printed in plain decimal.
                tvOrders.setText(String.format("%d", totalOrders));

                Double totalAmount = result.f("totalAmount");
                // The label means "order total of the last 7 days", followed by the amount in two
                // decimals. No date range is computed here; the amount is shown exactly as
                // returned in totalAmount.
                tvRecently.setText(String.format("最近7天的订单总额 ¥%s", df.format(totalAmount)));
            }

            @Override
            public void onError(int code) {

            }
        });
    }

    @Override
    @Deprecated
    public void onRefresh() {

    }
}
