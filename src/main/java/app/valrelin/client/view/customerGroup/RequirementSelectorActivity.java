/*
 * Shows the filter conditions of a dynamic customer group, lets the user edit or remove each one,
 * and submits them as a new group. The conditions live in one RequirementBean, read from the
 * "requirement" intent extra, where -1 in a field means that condition is not set. initContent
 * shows a row for each set condition; the row dialogs write checked values back into the bean and
 * redraw the row text, and the delete icons reset fields to -1 and hide the row. The add button
 * hands the bean to RequirementActivity, and the title confirm button asks for a group name and
 * sends every visible condition to GuiderApi.addDynamicGroup, with callBack handling the reply.
 */
package app.valrelin.client.view.customerGroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.customerGroup.RequirementBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.SpannableUtil;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ConnectionUtil;

import org.json.JSONObject;

/**
 * 动态分组 条件选择界面
 */

public class RequirementSelectorActivity extends ValrelinBaseActivity implements View.OnClickListener {

    //已选择等级
    private View levelView;
    private TextView levelTv;
    private TextView confirmTv;
    private ImageView levelIv;

    //交易总次数
    private View timesView;
    private TextView timesTv;
    private ImageView timesIv;
    private Button addRequirementBtn;
    /**
     * Created on the first tap of the times row and reused afterwards, like the other dialog
     * fields; its listeners are set only once.
     */
    private DoubleEditDialog timesDialog;

    //交易消费
    private View paymenView;
    private DoubleEditDialog paymentDialog;
    private TextView paymentTv;
    private ImageView paymentIv;

    //暂无交易
    private View noTradeView;
    private EditDialog noTradeDialog;
    private TextView noTradeTv;
    private ImageView noTradeIv;

    //有交易
    private View tradeView;
    private EditDialog tradeDialog;
    private TextView tradeTv;
    private ImageView tradeIv;
    /**
     * Built once; the maximum level is set only at creation, while the selected level is refreshed
     * on every show.
     */
    private VipLevelDialog vipLevelDialog;


    private LayoutInflater layoutInflater;
    private View emptyView;

    /**
     * Single source of condition values for every dialog, row text and the request; replaced by
     * the intent extra when one is passed.
     */
    private RequirementBean requirementBean = new RequirementBean();

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle, R.layout.activity_requirement_selector, R.layout.title_default);
    }

    @Override
    public void initView() {
        // Must run before initContent, which reads requirementBean to decide which rows are
        // visible and what text they show.
        getIntentValue();
        setFirstLoading(false);
        initTitle();
        // Assigned before initContent because its final step, checkNoticeTvVisibility, changes
        // this view's visibility.
        emptyView = findViewById(R.id.activity_requirement_selector_emptyview);

        initContent();
    }

    private void getIntentValue() {
        // When the extra is missing, the default bean created in the field declaration is kept.
        RequirementBean bean = getIntent().getParcelableExtra("requirement");
        if (bean != null) {
            requirementBean = bean;
        }
    }

    private void initContent() {
        layoutInflater = LayoutInflater.from(this);

        addRequirementBtn = (Button) findViewById(R.id.activity_requirement_selector_add_btn);

        addRequirementBtn.setOnClickListener(this);


        levelView = findViewById(R.id.activity_requirement_selector_level_rl);
        timesView = findViewById(R.id.activity_requirement_selector_times_rl);
        paymenView = findViewById(R.id.activity_requirement_selector_payment_rl);
        noTradeView = findViewById(R.id.activity_requirement_selector_no_trade_rl);
        tradeView = findViewById(R.id.activity_requirement_selector_trade_rl);


        levelView.setOnClickListener(this);
        timesView.setOnClickListener(this);
        paymenView.setOnClickListener(this);
        noTradeView.setOnClickListener(this);
        tradeView.setOnClickListener(this);

        levelIv = (ImageView) findViewById(R.id.activity_requirement_selector_level_iv);
        timesIv = (ImageView) findViewById(R.id.activity_requirement_selector_times_iv);
        paymentIv = (ImageView) findViewById(R.id.activity_requirement_selector_payment_iv);
        noTradeIv = (ImageView) findViewById(R.id.activity_requirement_selector_no_trade_iv);
        tradeIv = (ImageView) findViewById(R.id.activity_requirement_selector_trade_iv);

        levelIv.setOnClickListener(deletionListener);
        timesIv.setOnClickListener(deletionListener);
        paymentIv.setOnClickListener(deletionListener);
        noTradeIv.setOnClickListener(deletionListener);
        tradeIv.setOnClickListener(deletionListener);

        // A row is hidden when its value is -1. The range rows stay visible if either end is set,
        // while their text below is filled only when both ends are not -1.
        setVisible(levelView, requirementBean.getLevel());
        setVisible(timesView, requirementBean.getStartTimes(), requirementBean.getEndTimes());
        setVisible(paymenView, requirementBean.getStartPayment(), requirementBean.getEndPayment());
        setVisible(noTradeView, requirementBean.getNoTradeTimes());
        setVisible(tradeView, requirementBean.getTradeTimes());

        // The text views are looked up before the set* calls below, which write into them and
        // would fail on a null field otherwise.
        levelTv = (TextView) findViewById(R.id.activity_requirement_selector_level_tv);
        timesTv = (TextView) findViewById(R.id.activity_requirement_selector_times_tv);
        paymentTv = (TextView) findViewById(R.id.activity_requirement_selector_payment_tv);
        noTradeTv = (TextView) findViewById(R.id.activity_requirement_selector_no_trade_tv);
        tradeTv = (TextView) findViewById(R.id.activity_requirement_selector_trade_tv);

        if (requirementBean.getLevel() != -1)
            setLevel(requirementBean.getLevel());
        if (requirementBean.getStartTimes() != -1 && requirementBean.getEndTimes() != -1)
            setTimes();
        if (requirementBean.getStartPayment() != -1 && requirementBean.getEndPayment() != -1)
            setPayment();
        if (requirementBean.getNoTradeTimes() != -1)
            setNoTrade();
        if (requirementBean.getTradeTimes() != -1)
            setTrade();
        // Both checks depend only on the bean, so they run once here and again after each
        // deletion.
        checkAddRequireBtnVisibility();
        checkNoticeTvVisibility();
    }

    /**
     * Int overload, used for level, no-trade days and trade days.
     */
    private void setVisible(View itemView, int arg1) {
        if (arg1 == -1) {
            itemView.setVisibility(View.GONE);
        } else
            itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Limits a decimal entry to two digits after the dot. Example: typing "12.345" gives posDot 2
     * and the tail ".345" of length 4, which is over 3, so the last character is dropped, giving
     * "12.34", and the cursor moves to the end. The setText call fires this watcher again, but
     * then the tail is ".34" and nothing changes. It cuts the last character of the whole text,
     * not the one just typed.
     */
    private void addTextChangedListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int posDot = s.toString().indexOf(".");
                if (posDot == -1)
                    return;
                if (s.toString().substring(posDot).length() > 3) {
                    CharSequence charSequence = s.subSequence(0, s.length() - 1);
                    editText.setText(charSequence.toString());
                    editText.setSelection(charSequence.length());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Double overload for the two range rows; the int times values widen to double here.
     */
    private void setVisible(View itemView, double arg1, double arg2) {
        if (arg1 == -1 && -1 == arg2) {
            itemView.setVisibility(View.GONE);
        } else
            itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the right-side title button to onClick, which routes it to addDynamicGroup, and the
     * back button to finishAnimation.
     */
    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("已选择条件");
        confirmTv = (TextView) findViewById(R.id.tv_rightBtn);
        confirmTv.setText("完成");
        confirmTv.setOnClickListener(this);
        confirmTv.setVisibility(View.VISIBLE);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Dispatches the clicks of the rows, the add button and the title buttons by view id; the
     * delete icons use deletionListener instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.activity_requirement_selector_level_rl:
                showVipLevelDialog();
                break;

            case R.id.activity_requirement_selector_times_rl:
                showTimesDialog();
                break;

            case R.id.activity_requirement_selector_payment_rl:
                showPaymentDialog();
                break;

            case R.id.activity_requirement_selector_no_trade_rl:
                showNoTradeDialog();
                break;

            case R.id.activity_requirement_selector_trade_rl:
                showTradeDialog();
                break;

            // Closes this screen and opens RequirementActivity with the current bean, so
            // conditions set or removed here carry over.
            case R.id.activity_requirement_selector_add_btn:
                finish();
                overridePendingTransition(R.anim.push_in_style, R.anim.exit_stay);
                Intent intent = new Intent(this, RequirementActivity.class);
                intent.putExtra("requirement", requirementBean);
                startActivity(intent);
                break;
            case R.id.tv_rightBtn:
                addDynamicGroup();
                break;
            default:
                break;
        }
    }

    /**
     * Rows can only be tapped while visible, so a level already exists when this opens; confirming
     * overwrites it in the bean and redraws the row.
     */
    private void showVipLevelDialog() {
        if (vipLevelDialog == null) {
            vipLevelDialog = new VipLevelDialog(this, new VipLevelDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int level) {
                    requirementBean.setLevel(level);
                    setLevel(level);
                    vipLevelDialog.dismiss();
                }
            });
            vipLevelDialog.setMaxLevel(requirementBean.getMaxLevel());

        }
        vipLevelDialog.setSelectedId(requirementBean.getLevel());
        vipLevelDialog.show();


    }

    /**
     * Colors only the number. The prefix "会员等级 " is 5 characters, so level 3 gives "会员等级 3 级" with
     * the color span from 5 to 6, and level 12 spans 5 to 7.
     */
    private void setLevel(int level) {
        String levelStr = "" + level;
        int levelPreEnd = 5;
        int levelEnd = 5 + levelStr.length();
        SpannableStringBuilder builder = SpannableUtil.getColorSpan("会员等级 " + level + " 级", "#ff9e2a", levelPreEnd, levelEnd);
        levelTv.setText(builder);
    }

    /**
     * On confirm, an empty start or end gives a toast, a start of 0 gives a toast, and an end
     * below the start gives a toast; only when all three pass are both values parsed again, stored
     * in the bean and shown, and the dialog closes.
     */
    private void showPaymentDialog() {
        if (paymentDialog == null) {
            paymentDialog = new DoubleEditDialog(this);
            paymentDialog.setCustomTitle("交易消费金额区间");
            paymentDialog.setStartTextLimit(10);
            paymentDialog.setEndTextLimit(10);

            paymentDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paymentDialog.getEndText().isEmpty() || paymentDialog.getStartText().isEmpty()) {
                        ToastUtil.showText(RequirementSelectorActivity.this, "请输入交易消费金额区间");

                    } else {
                        double startPayment = NumberUtil.parseDouble(paymentDialog.getStartText());
                        double endPayment = NumberUtil.parseDouble(paymentDialog.getEndText());

                        if (startPayment == 0) {
                            ToastUtil.showText(RequirementSelectorActivity.this, "请输入大于0的最低值");
                        } else if (endPayment < startPayment) {
                            ToastUtil.showText(RequirementSelectorActivity.this, "最高值不能低于最低值");
                        } else {
                            requirementBean.setStartPayment(NumberUtil.parseDouble(paymentDialog.getStartText()));
                            requirementBean.setEndPayment(NumberUtil.parseDouble(paymentDialog.getEndText()));
                            setPayment();
                            paymentDialog.dismiss();
                        }
                    }
                }
            });
            // Input type and the two-decimal watchers are attached once, when the dialog is first
            // built, to both edit fields of its custom view.
            paymentDialog.setEditTextInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            View api = paymentDialog.getCustomView();
            EditText startText = (EditText)api.findViewById(R.id.dialog_double_edit_start_et);
            EditText endText = (EditText)api.findViewById(R.id.dialog_double_edit_end_et);
            addTextChangedListener(startText);
            addTextChangedListener(endText);

        }
        // Prefilled from the bean on every show using Java's double formatting, so a start of 100
        // appears as "100.0".
        paymentDialog.setStartText("" + requirementBean.getStartPayment());
        paymentDialog.setEndText("" + requirementBean.getEndPayment());
        paymentDialog.show();
    }

    /**
     * The color span starts after the 5-character prefix and covers the range string. Example:
     * 10.0 to 200.5 gives "10.0-200.5", length 10, so the span runs from 5 to 15 in "消费金额
     * 10.0-200.5 元".
     */
    private void setPayment() {
        String paymentStr = requirementBean.getStartPayment() + "-" + requirementBean.getEndPayment();
        int paymentLevelPreEnd = 5;
        int paymentEnd = 5 + paymentStr.length();
        SpannableStringBuilder builder = SpannableUtil.getColorSpan("消费金额 " + paymentStr + " 元", "#ff9e2a", paymentLevelPreEnd, paymentEnd);
        paymentTv.setText(builder);
    }

    /**
     * Same flow as the payment dialog, but values are parsed as ints, and no decimal input type or
     * decimal watcher is attached.
     */
    private void showTimesDialog() {
        if (timesDialog == null) {
            timesDialog = new DoubleEditDialog(this);
            timesDialog.setCustomTitle("交易次数区间");
            timesDialog.setStartTextLimit(10);
            timesDialog.setEndTextLimit(10);
            timesDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timesDialog.getEndText().isEmpty() || timesDialog.getStartText().isEmpty()) {
                        ToastUtil.showText(RequirementSelectorActivity.this, "请输入交易次数区间");
                    } else {
                        // A start of 0 is rejected; equal start and end values are accepted, since
                        // only end < start is refused.
                        int startTimes = NumberUtil.parseInt(timesDialog.getStartText());
                        int endTimes = NumberUtil.parseInt(timesDialog.getEndText());
                        if (startTimes == 0) {
                            ToastUtil.showText(RequirementSelectorActivity.this, "请输入大于0的最低值");
                        } else if (endTimes < startTimes) {
                            ToastUtil.showText(RequirementSelectorActivity.this, "最高值不能低于最低值");
                        } else {
                            requirementBean.setStartTimes(NumberUtil.parseInt(timesDialog.getStartText()));
                            requirementBean.setEndTimes(NumberUtil.parseInt(timesDialog.getEndText()));
                            setTimes();
                            timesDialog.dismiss();
                        }
                    }
                }
            });
        }
        timesDialog.setStartText("" + requirementBean.getStartTimes());
        timesDialog.setEndText("" + requirementBean.getEndTimes());
        timesDialog.show();
    }

    /**
     * Example: 3 to 10 gives "3-10", length 4, so the span runs from 5 to 9 in "购买次数 3-10 次".
     */
    private void setTimes() {
        String timesStr = requirementBean.getStartTimes() + "-" + requirementBean.getEndTimes();
        int timesLevelPreEnd = 5;
        int timesEnd = 5 + timesStr.length();
        SpannableStringBuilder builder = SpannableUtil.getColorSpan("购买次数 " + timesStr + " 次", "#ff9e2a", timesLevelPreEnd, timesEnd);
        timesTv.setText(builder);
    }

    /**
     * Single day-count field of up to 5 characters; only an empty text or the exact string "0" is
     * rejected before the value is parsed as an int and stored.
     */
    private void showTradeDialog() {
        if (tradeDialog == null) {
            tradeDialog = new EditDialog(this);
            tradeDialog.setCustomTitle("输入这段时间的天数");
            tradeDialog.setTextLimit(5);
            tradeDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tradeDialog.getText().isEmpty()) {
                        ToastUtil.showText(RequirementSelectorActivity.this, "请输入这段时间的天数");
                    } else if (tradeDialog.getText().equals("0")) {
                        ToastUtil.showText(RequirementSelectorActivity.this, "请输入大于0的值");
                    } else {
                        requirementBean.setTradeTimes(NumberUtil.parseInt(tradeDialog.getText()));
                        setTrade();
                        tradeDialog.dismiss();
                    }
                }
            });
        }
        tradeDialog.setText("" + requirementBean.getTradeTimes());
        tradeDialog.show();


    }

    /**
     * Here the number leads the text, so the span starts at 0. Example: 30 gives "30 天内有购买" with
     * the color span from 0 to 2.
     */
    private void setTrade() {
        String tradeStr = requirementBean.getTradeTimes() + "";
        int tradelevelEnd = tradeStr.length();
        SpannableStringBuilder builder = SpannableUtil.getColorSpan(tradeStr + " 天内有购买", "#ff9e2a", 0, tradelevelEnd);
        tradeTv.setText(builder);
    }

    /**
     * Same flow as showTradeDialog, but the day count is stored as the no-trade value and shown in
     * the no-trade row.
     */
    private void showNoTradeDialog() {
        if (noTradeDialog == null) {
            noTradeDialog = new EditDialog(this);
            noTradeDialog.setCustomTitle("输入这段时间的天数");
            noTradeDialog.setTextLimit(5);
            noTradeDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noTradeDialog.getText().isEmpty()) {
                        ToastUtil.showText(RequirementSelectorActivity.this, "请输入这段时间的天数");
                    } else if (noTradeDialog.getText().equals("0")) {
                        ToastUtil.showText(RequirementSelectorActivity.this, "请输入大于0的值");
                    } else {
                        requirementBean.setNoTradeTimes(NumberUtil.parseInt(noTradeDialog.getText()));
                        setNoTrade();
                        noTradeDialog.dismiss();
                    }
                }
            });


        }
        noTradeDialog.setText("" + requirementBean.getNoTradeTimes());
        noTradeDialog.show();
    }

    /**
     * Same layout as setTrade: for 7 the text is "7 天内无购买" and the color span runs from 0 to 1.
     */
    private void setNoTrade() {
        String noTradeStr = requirementBean.getNoTradeTimes() + "";
        int noTradelevelEnd = noTradeStr.length();
        SpannableStringBuilder builder = SpannableUtil.getColorSpan(noTradeStr + " 天内无购买", "#ff9e2a", 0, noTradelevelEnd);
        noTradeTv.setText(builder);
    }

    private boolean isGone(View view) {
        return view.getVisibility() == View.GONE;
    }

    /**
     * Reads row visibility rather than the bean's -1 markers to decide which conditions to send;
     * deletionListener keeps the two in step. Hidden conditions are sent as "0", and the level is
     * sent as 1 when its row is hidden.
     */
    private void addDynamicGroup() {
        // Checked first, so without a connection nothing is changed and the confirm button stays
        // enabled.
        if (!ConnectionUtil.isConnected(this)) {
            ToastUtil.showNetworkError(this);
            return;
        }
        String startTimes = "0";
        String endTimes = "0";
        String startPayment = "0";
        String endPayment = "0";

        String noTradeTimes = "0";
        String tradeTimes = "0";
        int level = 1;
        View level_layout = findViewById(R.id.activity_requirement_selector_level_rl);
        View times_layout = findViewById(R.id.activity_requirement_selector_times_rl);
        View payment_layout = findViewById(R.id.activity_requirement_selector_payment_rl);
        View no_trade_layout = findViewById(R.id.activity_requirement_selector_no_trade_rl);
        View trade_layout = findViewById(R.id.activity_requirement_selector_trade_rl);
        // Returns before the confirm button is disabled, so it stays usable after this toast.
        if (isGone(level_layout) && isGone(times_layout) && isGone(payment_layout) && isGone(no_trade_layout) && isGone(trade_layout)) {
            ToastUtil.showToast(this, "您还没有添加条件");
            return;
        }
        // The confirm button is disabled here and turned back on when the name dialog is cancelled
        // or in the request callback's error paths. On success the screen closes.
        confirmTv.setEnabled(false);
        if (level_layout.getVisibility() == View.VISIBLE) {
            level = requirementBean.getLevel();
        }


        if (times_layout.getVisibility() == View.VISIBLE) {
            startTimes = requirementBean.getStartTimes() + "";
            endTimes = requirementBean.getEndTimes() + "";
        }


        if (payment_layout.getVisibility() == View.VISIBLE) {
            startPayment = requirementBean.getStartPayment() + "";
            endPayment = requirementBean.getEndPayment() + "";
        }


        if (no_trade_layout.getVisibility() == View.VISIBLE) {
            noTradeTimes = requirementBean.getNoTradeTimes() + "";
        }


        if (trade_layout.getVisibility() == View.VISIBLE) {
            tradeTimes = requirementBean.getTradeTimes() + "";
        }
        // The values are reassigned above, so final copies are needed for the anonymous confirm
        // listener to capture them.
        final String finalStartTimes = startTimes;
        final String finalEndTimes = endTimes;
        final String finalStartPayment = startPayment;
        final String finalEndPayment = endPayment;
        final String finalNoTradeTimes = noTradeTimes;
        final String finalTradeTimes = tradeTimes;
        final int finalLevel = level;
        // A new name dialog is built on each confirm attempt rather than reused.
        final EditDialog dialog = new EditDialog(this);
        dialog.setEditTextHint("请输入分组名称");
        dialog.setCustomTitle("分组名称");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmTv.setEnabled(true);
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = dialog.getText();
                // An empty name only shows a toast; the dialog stays open and the confirm button
                // stays disabled until the request finishes or the dialog is cancelled.
                if (text == null || text.equals("")) {
                    ToastUtil.showToast(RequirementSelectorActivity.this, "请输入分组名");
                } else {
                    // The name is stored in the bean and read back from it for the request.
                    requirementBean.setGroupName(text);
                    startLoading();
                    // Sends the current guider id with the name and the seven condition values;
                    // callBack receives the reply.
                    GuiderApi.getInstance().addDynamicGroup(AppConfig.guider.getGuiderId(), requirementBean.getGroupName(),
                            finalLevel, finalStartTimes, finalEndTimes,
                            finalStartPayment, finalEndPayment,
                            finalNoTradeTimes, finalTradeTimes, callBack);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the empty-state view when the bean reports that no condition has been added.
     */
    private void checkNoticeTvVisibility() {
        if (requirementBean.neverAdded()) {
            emptyView.setVisibility(View.VISIBLE);
        } else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides the add button when the bean reports that every condition has been added, since
     * nothing is left to pick.
     */
    private void checkAddRequireBtnVisibility() {
        if (requirementBean.allAdded()) {
            addRequirementBtn.setVisibility(View.GONE);
        } else
            addRequirementBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Each delete icon hides its row and resets that condition to -1 in the bean (both ends for
     * the ranges), so later dialog prefills, the add screen and the submit step all see it as
     * unset.
     */
    private View.OnClickListener deletionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_requirement_selector_level_iv:
                    levelView.setVisibility(View.GONE);
                    requirementBean.setLevel(-1);
                    break;

                case R.id.activity_requirement_selector_times_iv:
                    timesView.setVisibility(View.GONE);
                    requirementBean.setStartTimes(-1);
                    requirementBean.setEndTimes(-1);
                    break;

                case R.id.activity_requirement_selector_payment_iv:
                    paymenView.setVisibility(View.GONE);
                    requirementBean.setStartPayment(-1);
                    requirementBean.setEndPayment(-1);
                    break;

                case R.id.activity_requirement_selector_no_trade_iv:
                    noTradeView.setVisibility(View.GONE);
                    requirementBean.setNoTradeTimes(-1);
                    break;

                case R.id.activity_requirement_selector_trade_iv:
                    tradeView.setVisibility(View.GONE);
                    requirementBean.setTradeTimes(-1);
                    break;
                default:
                    break;
            }
            // Rechecked after every deletion because removing a condition can bring back the add
            // button and the empty-state view.
            checkAddRequireBtnVisibility();
            checkNoticeTvVisibility();
        }
    };


    /**
     * On a successful reply, sends the "refresh_customer_group" broadcast so listening screens
     * reload, then closes. A "001" code means the name is taken; that case and every other failure
     * re-enable the confirm button so the user can retry.
     */
    private ActivityJsonListener callBack = new ActivityJsonListener(this) {
        @Override
        public void onSuccess(JSONObject json) {
            Logger.debug(BaseActivity.TAG, "" + json);
            BaseResponse response = new BaseResponse(json);
            if (response.isSuccess()) {
                ToastUtil.showText(RequirementSelectorActivity.this, "添加成功");
                sendBroadcast(new Intent("refresh_customer_group"));
                finishAnimation();

            } else if (response.getString2("Code").equals("001")) {
                ToastUtil.showText(RequirementSelectorActivity.this, "名称已存在");
                confirmTv.setEnabled(true);
            } else {
                ToastUtil.showText(RequirementSelectorActivity.this, "添加失败");
                confirmTv.setEnabled(true);
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            // Network or server errors also re-enable the confirm button before showing the
            // failure toast.
            confirmTv.setEnabled(true);
            ToastUtil.showText(RequirementSelectorActivity.this, "添加失败");
            Logger.debug(BaseActivity.TAG, "" + error.getMessage());
        }
    };

}
