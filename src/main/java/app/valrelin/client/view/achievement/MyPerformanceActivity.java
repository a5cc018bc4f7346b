/*
 * Shows the guider's performance summary: month and day sales, ranking, and, when incentives are
 * enabled, the reward total and the gap to the next level. initView wires the views and may prompt
 * the user to bind a Taobao account; initData fetches the summary through GuiderApi, and the
 * callback picks one of two layouts from the incentive flag. A broadcast with the
 * commission-refresh action runs initData again to reload the figures. Clicks open the ranking,
 * incentive and detail screens, or rule dialogs built with CommentTipDialog.
 */
package app.valrelin.client.view.achievement;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.TBaoAuthUtil;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.achievement.PerformanceAndCommissionBean;
import app.valrelin.client.view.BindTaoBaoDialog;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class MyPerformanceActivity extends ValrelinBaseActivity implements View.OnClickListener ,TBaoAuthUtil.TAuthCallBack{

    private TextView tvMonthPerformance;
    private TextView tvTodayPerformance;
    private TextView tvMonthPerformance2;
    private TextView tvTodayPerformance2;
    /**
     * This layout and llDefaultPerformance are switched together in the load callback, so after a
     * successful load exactly one of them is visible.
     */
    private LinearLayout llShowPerformanceAward;
    private LinearLayout llDefaultPerformance;
    private TextView tvRankingNo;
    private TextView tvRankingNo2;
    private TextView performanceRewardMoneyTv;
    private TextView performanceRewardLevelTipsTv;
    /**
     * Holds the last parsed summary; replaced on every successful load.
     */
    private PerformanceAndCommissionBean model;
    private BaseDialog dialog;
    private BindTaoBaoDialog taoBaoDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_performance,
                R.layout.title_default2);

        // Registers for the action that onReceiveBroadCast uses to trigger a reload.
        this.setIntentFilter(new IntentFilter("ACTION_REFRESH_COMMISSION"));
    }


    @Override
    public void initView() {
        super.initView();

        int isBindTaoBao = PreferenceUtil.getInt(this, "isBindTaoBao");
        int isSelfOrderTrade = PreferenceUtil.getInt(this, "isSelfOrderTrade");

        // The bind prompt is shown only when both stored flags are 0.
        if (isBindTaoBao == 0 && isSelfOrderTrade == 0) {
            // 弹窗
            taoBaoDialog = new BindTaoBaoDialog(this);
            taoBaoDialog.setConfirmListener(clickListener);
            taoBaoDialog.setText("为了不影响佣金的到账\n需要绑定您的淘宝账号~");
            taoBaoDialog.show();
        }


        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setVisibility(View.VISIBLE);
        tvAdd.setOnClickListener(this);
        tvTitle.setText("我的业绩");
        tvAdd.setText("业绩明细");

        llShowPerformanceAward = (LinearLayout) findViewById(R.id.ll_show_performance_award);
        tvMonthPerformance = (TextView) findViewById(R.id.tv_month_performance);
        tvTodayPerformance = (TextView) findViewById(R.id.tv_today_performance);
        performanceRewardMoneyTv = (TextView) findViewById(R.id.performance_reward_money_tv);
        performanceRewardLevelTipsTv = (TextView) findViewById(R.id.performance_reward_level_tips_tv);
        tvRankingNo = (TextView) findViewById(R.id.tv_ranking_no);

        llDefaultPerformance = (LinearLayout) findViewById(R.id.ll_default_performance);
        tvRankingNo2 = (TextView) findViewById(R.id.tv_ranking_no2);
        // The ranking number in the default layout is clickable too, as are both ranking icons.
        tvRankingNo2.setOnClickListener(this);
        tvMonthPerformance2 = (TextView) findViewById(R.id.tv_month_performance2);
        tvTodayPerformance2 = (TextView) findViewById(R.id.tv_today_performance2);

        findViewById(R.id.performance_reward_tv).setOnClickListener(this);
        findViewById(R.id.tv_month_performance_head2).setOnClickListener(this);
        findViewById(R.id.tv_month_performance_head).setOnClickListener(this);
        findViewById(R.id.performance_rewards_rl).setOnClickListener(this);

        findViewById(R.id.iv_ranking).setOnClickListener(this);
        findViewById(R.id.iv_ranking2).setOnClickListener(this);

        findViewById(R.id.ibt_back).setOnClickListener(this);

        // A tips dialog whose only handled click is its close icon.
        dialog =  new BaseDialog(this, R.layout.dialog_performance_tips, R.style.dialog_common) {
            @Override
            public void initView() {
                super.initView();
                TextView tv_message = (TextView)findViewById(R.id.dialog_message_tv);
                findViewById(R.id.dialog_close_iv).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close_iv:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        // Unlike the history screen's dialog, a touch outside also closes this one.
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();

    }

    @Override
    public void initData() {
        super.initData();
        initDataForTotal();

    }

    /**
     * Two-decimal formatting for all money values here, e.g. 1234.5 prints as "1234.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Passed to PerformanceIncentiveActivity as the "maxLevel" extra.
     */
    private int maxLevel = 0;

    private void initDataForTotal() {
        int guiderId = AppConfig.guider.getGuiderId();
        GuiderApi.getInstance().getNewGuiderArchiveInfo(guiderId, new ResultCallback(this) {

            @Override
            public void onResult(ApiResult apiResult) throws Exception {
                JsonBeanParser<PerformanceAndCommissionBean> parser = new JsonBeanParser<>();
                // A failed result changes nothing on screen; only onError shows a toast.
                if (apiResult.isSuccess()) {
                    model = parser.parseObject(apiResult.getResult(), PerformanceAndCommissionBean.class);

                    //  展示业绩和奖励
                    if (model.getIsOpenExcitation() == 1) {
                        llDefaultPerformance.setVisibility(View.GONE);
                        llShowPerformanceAward.setVisibility(View.VISIBLE);
                        tvMonthPerformance.setText(String.format("%s 元", df.format(model.getMonthSale())));
                        tvTodayPerformance.setText(String.format("%s 元", df.format(model.getDaySale())));
                        performanceRewardMoneyTv.setText(String.format("%s", df.format(model.getTotalExcitationValue())));

                        //判断展示
                        if (model.getDaySale() > 0) {
                            tvRankingNo.setTextSize(30);
                            tvRankingNo.setText(String.format("%d", model.getRanking()));
                        } else {
                            tvRankingNo.setTextSize(15);
                            tvRankingNo.setText("暂无");
                        }


                        String levelStr = "";
                        // Below the top level the text names the next level and the remaining
                        // amount, e.g. current level 2 and a gap of 150 give level 3 and "150.00";
                        // at or above the maximum a congratulation is shown instead.
                        if (model.getCurrentLevelValue() < model.getMaxVIPLevel()) {
                            levelStr = "距离" + (model.getCurrentLevelValue() + 1) + "级奖励还差¥" + df.format(model.getNextLevelExcitaion());
                        } else {
                            levelStr = "恭喜你！已达到最高等级";
                        }

                        performanceRewardLevelTipsTv.setText(levelStr);


                    } else {
                        //无展示，只展示排名等信息
                        llDefaultPerformance.setVisibility(View.VISIBLE);
                        llShowPerformanceAward.setVisibility(View.GONE);

                        //判断展示
                        if (model.getMonthSale() > 0) {
                            tvRankingNo2.setTextSize(30);
                            tvRankingNo2.setText(String.format("%d", model.getRanking()));
                        } else {
                            tvRankingNo2.setTextSize(15);
                            tvRankingNo2.setText("暂无");
                        }

                        tvMonthPerformance2.setText(String.format("¥%s", df.format(model.getMonthSale())));
                        tvTodayPerformance2.setText(String.format("¥%s", df.format(model.getDaySale())));

                    }


                }


            }

            @Override
            public void onError(int error) {
                ToastUtil.showError(MyPerformanceActivity.this);
            }

        });
    }

    /**
     * Left empty, so results returned by started activities are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:

                finishAnimation();

                break;
            case R.id.tv_month_performance_head:


                this.showRuleDialog("顾客付款即可获得业绩，退款成功将会在当月进行业绩的扣减，如果扣减业绩大于获得业绩，则业绩会为负数。");
                break;

            // This icon, iv_ranking2 and tv_ranking_no2 all log the same event and open the same
            // ranking screen.
            case R.id.iv_ranking:

                MobclickAgent.onEvent(this, "MyPerformanceEvent");
                startActivity(new Intent(MyPerformanceActivity.this, PerformanceRankingActivity.class), false);
                break;

            case R.id.performance_rewards_rl:
                Intent intent = new Intent(MyPerformanceActivity.this, PerformanceIncentiveActivity.class);
                intent.putExtra("maxLevel", maxLevel);
                startActivity(intent, false);

                break;

            // Both views fall through to the same rule dialog and event.
            case R.id.performance_reward_tv:
            case R.id.tv_month_performance_head2: //业绩奖励规则

                MobclickAgent.onEvent(this, "MyPerformancePerformanceIncentivesEvent");

                this.showRuleDialog("本月业绩达到一定的金额可获得相应比例的提成");

                break;
            case R.id.iv_ranking2:

                MobclickAgent.onEvent(this, "MyPerformanceEvent");
                startActivity(new Intent(MyPerformanceActivity.this, PerformanceRankingActivity.class), false);
                break;
            case R.id.tv_ranking_no2:

                MobclickAgent.onEvent(this, "MyPerformanceEvent");
                startActivity(new Intent(MyPerformanceActivity.this, PerformanceRankingActivity.class), false);

                break;

            case R.id.tv_add:
                //业绩明细
                startActivity(new Intent(MyPerformanceActivity.this, MyPerformanceDetailActivity.class), false);
                break;

            default:
                break;
        }

    }


    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);

        String action = intent.getAction();

        // Reloads the summary so the shown commission and sales match the refreshed data.
        if ("ACTION_REFRESH_COMMISSION".equals(action)) {
            initData();
        }

    }


    /**
     * The bind dialog's confirm button closes it, then starts Taobao login with this activity as
     * the callback for the result.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            taoBaoDialog.dismiss();
            TBaoAuthUtil.loginByUserId(MyPerformanceActivity.this, AppConfig.guider.getGuiderId(), MyPerformanceActivity.this);
        }
    };


    /**
     * A new dialog is created for every call, with the tip text used as its title.
     */
    private void showRuleDialog(String tip) {
        final CommentTipDialog tipDialog1 = new CommentTipDialog(MyPerformanceActivity.this, CommentTipDialog.TYPE_ALERT);
        tipDialog1.setOkText("我知道了");
        tipDialog1.setTitle(tip);
        tipDialog1.show();
        // Setting the listener after show() still works, because onClick reads the listener field
        // only when a button is pressed.
        tipDialog1.setOnCommonDialogClickListener(new CommentTipDialog.OnCommonDialogClickListener() {


            @Override
            public void commonDialogClick(View v) {
                tipDialog1.dismiss();
            }
        });
    }



    @Override
    public void onLoginTaobaoSucess(int loginType, int loginResult, String nick) {
        // The nick is only logged; the branch below does nothing with it.
        Logger.debug(TAG, "nick=" +nick);
        if (!StringUtils2.isEmpty(nick)) {

        }
    }

    @Override
    public void onLoginTaobaoFailure() {

    }
}
