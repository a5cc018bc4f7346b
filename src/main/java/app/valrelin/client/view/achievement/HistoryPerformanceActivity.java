/*
 * Shows a paged, pull-to-refresh list of a guider's monthly archive records, each row giving year,
 * month, reward and performance, with a detail icon that opens a dialog about that month's level
 * and commission percentage. getPerformanceData requests the current page from GuiderApi, and the
 * shared callback parses the list and hands it with the total to the base class's
 * executeOnLoadDataSuccess; onGetView then binds each model to a row. The isDrawDown field carries
 * the refresh direction from the request to its callback.
 */
package app.valrelin.client.view.achievement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.achievement.HistoryArchiveBean;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryPerformanceActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {


    /**
     * Built once in initView and reused for every row's detail click; showDialog fills its three
     * text views just before showing it.
     */
    private BaseDialog dialog;
    private TextView dialogLevelView, dialogAchieveView, dialogCommissionView;
    private ImageView dialogCloseView;
    /**
     * Written on each request and read when the callback fires, so with overlapping requests the
     * later request's value is the one used.
     */
    private boolean isDrawDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_history_preformater, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();


        //初始化弹框
        dialog = new BaseDialog(this, R.layout.dialog_history_preformance, R.style.dialog_common) {
            @Override
            public void onClick(View v) {
                // Only the close icon is handled; no other view in the dialog layout gets a
                // listener here.
                switch (v.getId()) {

                    case R.id.dialog_close_iv:
                        dialog.dismiss();
                        break;

                }

            }

            @Override
            public void initView() {
                super.initView();
                dialogLevelView = (TextView) findViewById(R.id.dialog_level_tv);
                dialogAchieveView = (TextView) findViewById(R.id.dialog_level_tips_tv);
                dialogCommissionView = (TextView) findViewById(R.id.dialog_level_tips_info_tv);
                dialogCloseView = (ImageView) findViewById(R.id.dialog_close_iv);

                dialogCloseView.setOnClickListener(this);

            }
        };
        dialog.init();
        // Outside touches do not close it, so the close icon is the only way out.
        dialog.setCanceledOnTouchOutside(false);

        initAdapter();

    }

    private void initTitle() {

        findViewById(R.id.ibt_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("历史业绩");
    }

    @Override
    public void initData() {
        super.initData();

        // The first load is treated as a pull-down refresh.
        getPerformanceData(true);


        //设置item之间的间距
        pullToRefreshAdapterViewBase.getRefreshableView().setDividerHeight(10);


    }

    private void showDialog(HistoryArchiveBean archiveBean) {

        // Appending an empty string hands setText a String, so a numeric level is shown as text
        // and not taken as a resource id.
        dialogLevelView.setText(archiveBean.getLevelValue() + "");

        // The commission percentage arrives as a decimal fraction in a string; it is parsed,
        // multiplied by 100 and printed with two decimals, e.g. "0.05" becomes "5.00%".
        dialogCommissionView.setText("(可获得" + df.format(Double.valueOf(archiveBean.getLevelExcitationPercentValue()) * 100) + "%提成)");
        dialogAchieveView.setText("业绩达到:¥" + archiveBean.getThisMothArchiveValue());

        dialog.show();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ibt_back:

                finishAnimation();
                break;


        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {

        // Recycled row views are reused; every field and the click listener below are set again,
        // so a reused row never shows or opens the previous model.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_history_preformater, null);

        }

        final HistoryArchiveBean archiveBean = (HistoryArchiveBean) adapter.getModels().get(position);

        // For a null model the row is returned without rebinding.
        if (archiveBean != null) {

            //年
            TextView yearView = ViewFinder.findView(convertView, R.id.history_year_tv);
            // When the year is empty only the suffix is shown, which still overwrites any year
            // left in a recycled row.
            if (!StringUtils2.isEmpty(archiveBean.getArchiveYear())) {
                yearView.setText(archiveBean.getArchiveYear() + "年");
            } else {
                yearView.setText("年");
            }

            //月
            TextView monthView = ViewFinder.findView(convertView, R.id.history_month_tv);
            if (!StringUtils2.isEmpty(archiveBean.getArchiveMoth())) {
                monthView.setText(archiveBean.getArchiveMoth() + "月");
            } else {
                monthView.setText("月");
            }

            //业绩奖励
            TextView performanceRewardMoneyTv = ViewFinder.findView(convertView, R.id.history_performance_rewards_tv);
            if (!StringUtils2.isEmpty(archiveBean.getThisMothExcitationValue())) {
                performanceRewardMoneyTv.setText("业绩奖励: " + archiveBean.getThisMothExcitationValue());
            } else {
                performanceRewardMoneyTv.setText("业绩奖励: ");
            }



            //我的业绩
            TextView performanceMoneyTv = ViewFinder.findView(convertView, R.id.history_my_performance_tv);
            if (!StringUtils2.isEmpty(archiveBean.getThisMothArchiveValue())) {
                performanceMoneyTv.setText("我的业绩: " + archiveBean.getThisMothArchiveValue());
            } else {
                performanceMoneyTv.setText("我的业绩: ");
            }


            //点击查看详情
            ImageView detailView = ViewFinder.findView(convertView, R.id.history_detail_iv);
            // archiveBean is final so this listener captures the model of this row position.
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(archiveBean);
                }
            });


        }

        return convertView;
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // The base class calls this for pull-down and load-more; the direction flag is passed
        // straight through.
        this.getPerformanceData(isDrawDown);
    }

    private void getPerformanceData(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // indexPage and getPageSize come from the base class and select which page is requested.
        GuiderApi.getInstance().getGuiderHistoryArchive(AppConfig.guider.getGuiderId(), indexPage, getPageSize(), callback);
    }

    private ResultCallback callback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            JsonBeanParser<HistoryArchiveBean> jsonBeanParser = new JsonBeanParser<HistoryArchiveBean>();
            List<HistoryArchiveBean> models = new ArrayList<HistoryArchiveBean>();
            // The list is read from the "guiderHistoryArchiveList" value of the result before
            // success is checked.
            models = jsonBeanParser.parseList(apiResult.getValue("guiderHistoryArchiveList"), HistoryArchiveBean.class);
            // On success the models and server total go to the base class; otherwise only the
            // refresh indicator is stopped.
            if (apiResult.isSuccess()) {
                executeOnLoadDataSuccess(models, apiResult.getTotal(), isDrawDown);
            } else {
                pullToRefreshAdapterViewBase.onRefreshComplete();
            }

        }

        @Override
        public void onError(int errorCode) {
                // Errors also end the refresh indicator so the list is not left in a loading
                // state.
                pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };

    /**
     * The "0.00" pattern always prints exactly two decimals.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; onResume and onPause must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
