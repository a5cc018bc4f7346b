/*
 * A screen for choosing one grouping condition at a time: VIP level, a trade-count range, a
 * payment range, or a number of days with or without purchases. The working RequirementBean comes
 * from the "requirement" intent extra or, if that is absent, is created fresh with a max level and
 * group name. A value of -1 in a bean field marks that condition as unset and keeps its row
 * visible; a set condition hides its row. Each row opens a lazily created dialog that is reused
 * afterwards. A valid confirm writes into the bean, finishes this screen and opens
 * RequirementSelectorActivity with the bean. The trade and no-trade day conditions exclude each
 * other, so setting one greys out and disables the other's row.
 */
package app.valrelin.client.view.customerGroup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.customerGroup.RequirementBean;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.toast.ToastUtil;

public class RequirementActivity extends ValrelinBaseActivity implements OnClickListener {
    private View levelView;
    private View timesView;
    private View paymenView;
    private View noTradeView;
    private View tradeView;
    
    private VipLevelDialog vipLevelDialog;
    
    private DoubleEditDialog timesDialog;
    
    private DoubleEditDialog paymentDialog;
    
    private EditDialog noTradeDialog;
    
    private EditDialog tradeDialog;

    private RequirementBean requirementBean = new RequirementBean();
    /**
     * True only when the intent carried no bean. Back then simply closes the screen; otherwise
     * back returns to the selector with the current bean.
     */
    private boolean isFromSetCustomer = false;//判断是否是从添加分组摸底过来的
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_requirement, R.layout.title_default);
    }

    /**
     * getIntentValue must run before initContent, because row visibility and the conflict state
     * are read from the bean it sets.
     */
    @Override
    public void initView() {
        getIntentValue();
        setFirstLoading(false);
        initTitle();
        initContent();
    }
    
    private void initContent() {
        levelView = findViewById(R.id.activity_requirement_level_rl);
        timesView = findViewById(R.id.activity_requirement_times_rl);
        paymenView = findViewById(R.id.activity_requirement_payment_rl);
        noTradeView = findViewById(R.id.activity_requirement_no_trade_rl);
        tradeView = findViewById(R.id.activity_requirement_trade_rl);
        
        levelView.setOnClickListener(this);
        timesView.setOnClickListener(this);
        paymenView.setOnClickListener(this);
        noTradeView.setOnClickListener(this);
        tradeView.setOnClickListener(this);
        
        setVisible(levelView, requirementBean.getLevel());
        setVisible(timesView, requirementBean.getStartTimes(), requirementBean.getEndTimes());
        setVisible(paymenView, requirementBean.getStartPayment(), requirementBean.getEndPayment());
        setVisible(noTradeView, requirementBean.getNoTradeTimes());
        setVisible(tradeView, requirementBean.getTradeTimes());
        
        // A bean that already has a trade-days value disables the no-trade row, and the reverse
        // check below handles a bean with a no-trade value. This restores the exclusion when
        // returning from the selector.
        if (requirementBean.getTradeTimes() != -1) {
            setComplicatedVisition(R.id.activity_requirement_no_trade_rl, R.id.activity_requirement_no_trade_iv, R.id.activity_requirement_no_trade_tv, R.id.activity_requirement_no_trade_notice_tv);
            noTradeView.setEnabled(false);
        }
        if (requirementBean.getNoTradeTimes() != -1) {
            setComplicatedVisition(R.id.activity_requirement_trade_rl, R.id.activity_requirement_trade_iv, R.id.activity_requirement_trade_tv, R.id.activity_requirement_trade_notice_tv);
            tradeView.setEnabled(false);
        }
    }
    
    /**
     * Gives a row its disabled look: a dashed background, a fixed 90 dp height so the notice line
     * fits, a grey icon background and light title text. The notice text names the condition it
     * conflicts with, chosen by comparing the notice id against the trade notice id.
     */
    private void setComplicatedVisition(int rlId, int ivId, int tvId, int tvNoticeId) {//设置不可点击时的状态
        View rlv = findViewById(rlId);
        rlv.setBackgroundResource(R.drawable.bg_requirement_dash_item);
        ViewGroup.LayoutParams lp = rlv.getLayoutParams();
        lp.height = DisplayUtil.dip2px(this, 90f);
        rlv.setLayoutParams(lp);

        View iv = findViewById(ivId);
        iv.setBackgroundColor(Color.parseColor("#f4f4f4"));

        TextView tv = (TextView) findViewById(tvId);
        tv.setTextColor(getResources().getColor(R.color.light_text_color));

        TextView tvNotice = (TextView) findViewById(tvNoticeId);
        if (tvNoticeId == R.id.activity_requirement_trade_notice_tv) {
            tvNotice.setText("该条件跟'一段时间没购买'产生冲突，同一个分组只能添加其中一个条件。");
        } else {
            tvNotice.setText("该条件跟'一段时间有购买'产生冲突，同一个分组只能添加其中一个条件。");
        }
    }
    
    /**
     * With no bean extra, a new bean is filled in. A stored max VIP level of 0 becomes 1 so the
     * level dialog offers at least one level; a stored 5 stays 5.
     */
    private void getIntentValue() {
        RequirementBean bean = getIntent().getParcelableExtra("requirement");
        if (bean != null) {//如果不为空说名是从摸底过来
            this.requirementBean = bean;
        } else {
            isFromSetCustomer = true;
            int maxLevel = AppConfig.getMaxVipLevel(this) == 0 ? 1 : AppConfig.getMaxVipLevel(this);
            String groupName = getIntent().getStringExtra("group_name");
            this.requirementBean.setMaxLevel(maxLevel);
            requirementBean.setGroupName(groupName);
        }
    }
    
    private void setVisible(View view, int num) {
        if (num == -1) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    
    /**
     * A range row stays visible only while both ends are -1. The times row passes ints, which
     * widen to double here.
     */
    private void setVisible(View view, double start, double end) {
        if (start == -1 && -1 == end) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择筛选条件");
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The first getId call discards its result; the switch below does the dispatch.
        v.getId();
        switch (v.getId()) {
        case R.id.ibt_back:
            if (isFromSetCustomer) {//判断是否是从添加
                finishAnimation();
            } else {
                startSelectorActivity();
            }
            break;
        case R.id.activity_requirement_level_rl:
            showVipLevelDialog();
            break;
        case R.id.activity_requirement_times_rl:
            showTimesDialog();
            break;
        case R.id.activity_requirement_payment_rl:
            showPaymentDialog();
            break;
        case R.id.activity_requirement_no_trade_rl:
            showNoTradeDialog();
            break;
        case R.id.activity_requirement_trade_rl:
            showTradeDialog();
            break;
        }
    }
    
    /**
     * The dialog is built once and reused, so the watchers and the confirm listener are attached
     * only a single time. Its fields keep their text between openings.
     */
    private void showPaymentDialog() {
        if (paymentDialog == null) {
            paymentDialog = new DoubleEditDialog(this);
            paymentDialog.setCustomTitle("交易消费金额区间");
            paymentDialog.setStartTextLimit(10);
            paymentDialog.setEndTextLimit(10);
            paymentDialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String startString = paymentDialog.getEndText();
                    String endString = paymentDialog.getStartText();
                    // Both fields must be non-empty. The two locals hold the fields crosswise, but
                    // since both are tested this makes no difference.
                    if (startString.isEmpty() || endString.isEmpty()) {
                        ToastUtil.showToast(RequirementActivity.this, "请输入交易消费金额区间");
                    } else {
                        double startPayment = NumberUtil.toDouble(paymentDialog.getStartText());
                        double endPayment = NumberUtil.toDouble(paymentDialog.getEndText());
                        if (startPayment == 0) {
                            ToastUtil.showToast(RequirementActivity.this, "请输入大于0的最低值");
                        } else if (endPayment < startPayment) {
                            ToastUtil.showToast(RequirementActivity.this, "最高值不能低于最低值");
                        } else {
                            requirementBean.setStartPayment(NumberUtil.toDouble(paymentDialog.getStartText()));
                            requirementBean.setEndPayment(NumberUtil.toDouble(paymentDialog.getEndText()));
                            setVisible(paymenView, requirementBean.getStartPayment(), requirementBean.getEndPayment());
                            paymentDialog.dismiss();

                            // startSelectorActivity finishes this screen after the dialog is
                            // dismissed and hands the updated bean to the selector.
                            startSelectorActivity();
                        }
                    }
                }
            });
            paymentDialog.setEditTextInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            View view = paymentDialog.getCustomView();
            EditText startEt = (EditText) view.findViewById(R.id.dialog_double_edit_start_et);
            EditText endEt = (EditText) view.findViewById(R.id.dialog_double_edit_end_et);
            addTextChangedListener(startEt);
            addTextChangedListener(endEt);
        }
        paymentDialog.show();
    }
    
    /**
     * Limits a decimal field to two digits after the point. The substring from the dot includes
     * the dot, so a length over 3 means three or more decimals; for example, typing "12.345"
     * leaves ".345" (length 4), the last character is dropped to give "12.34", and the cursor is
     * moved to the end. The setText call fires this watcher again, but ".34" has length 3, so
     * nothing more changes.
     */
    private void addTextChangedListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int posDot = s.toString().indexOf(".");
                if (posDot != -1) {
                    String substring = s.toString().substring(posDot);
                    if (substring.length() > 3) {
                        s = s.subSequence(0, s.length() - 1);
                        editText.setText(s.toString());
                        editText.setSelection(s.length());
                    }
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

    private void showTimesDialog() {
        if (timesDialog == null) {
            timesDialog = new DoubleEditDialog(this);
            timesDialog.setCustomTitle("交易次数区间");
            timesDialog.setStartTextLimit(10);
            timesDialog.setEndTextLimit(10);
            timesDialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String startString = timesDialog.getEndText();
                    String endString = timesDialog.getStartText();
                    if (startString.isEmpty() || endString.isEmpty()) {
                        ToastUtil.showToast(RequirementActivity.this, "请输入交易次数区间");
                    } else {
                        // Same rules as the payment range but with integers: 0 as the start is
                        // refused, and 3 to 5 is accepted while 5 to 3 is not.
                        int startTimes = NumberUtil.toInt(timesDialog.getStartText());
                        int endTimes = NumberUtil.toInt(timesDialog.getEndText());
                        if (startTimes == 0) {
                            ToastUtil.showToast(RequirementActivity.this, "请输入大于0的最低值");
                        } else if (endTimes < startTimes) {
                            ToastUtil.showToast(RequirementActivity.this, "最高值不能低于最低值");
                        } else {
                            requirementBean.setStartTimes(NumberUtil.toInt(timesDialog.getStartText()));
                            requirementBean.setEndTimes(NumberUtil.toInt(timesDialog.getEndText()));
                            setVisible(timesView, requirementBean.getStartTimes(), requirementBean.getEndTimes());
                            timesDialog.dismiss();

                            startSelectorActivity();
                        }
                    }
                }
            });
        }
        timesDialog.show();
    }

    private void showTradeDialog() {
        if (tradeDialog == null) {
            tradeDialog = new EditDialog(this);
            tradeDialog.setCustomTitle("输入这段时间的天数");
            // At most five characters are allowed. The zero check compares the raw text with "0",
            // so only that exact string is refused.
            tradeDialog.setTextLimit(5);
            tradeDialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tradeDialog.getText().isEmpty()) {
                        ToastUtil.showToast(RequirementActivity.this, "请输入这段时间的天数");
                    } else if (tradeDialog.getText().equals("0")) {
                        ToastUtil.showToast(RequirementActivity.this, "请输入大于0的值");
                    } else {
                        // Saving trade days immediately disables the no-trade row so both cannot
                        // be set in one group.
                        requirementBean.setTradeTimes(NumberUtil.toInt(tradeDialog.getText()));
                        setVisible(tradeView, requirementBean.getTradeTimes());
                        setComplicatedVisition(R.id.activity_requirement_no_trade_rl, R.id.activity_requirement_no_trade_iv, R.id.activity_requirement_no_trade_tv, R.id.activity_requirement_no_trade_notice_tv);
                        noTradeView.setEnabled(false);
                        tradeDialog.dismiss();
                        
                        startSelectorActivity();
                    }
                }
            });
        }
        tradeDialog.show();
    }
    
    private void showNoTradeDialog() {
        if (noTradeDialog == null) {
            noTradeDialog = new EditDialog(this);
            noTradeDialog.setCustomTitle("输入这段时间的天数");
            noTradeDialog.setTextLimit(5);
            noTradeDialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noTradeDialog.getText().isEmpty()) {
                        ToastUtil.showToast(RequirementActivity.this, "请输入这段时间的天数");
                    } else if (noTradeDialog.getText().equals("0")) {
                        ToastUtil.showToast(RequirementActivity.this, "请输入大于0的值");
                    } else {
                        // The mirror of the trade confirm: saving no-trade days disables the trade
                        // row.
                        requirementBean.setNoTradeTimes(NumberUtil.toInt(noTradeDialog.getText()));
                        setVisible(noTradeView, requirementBean.getNoTradeTimes());
                        setComplicatedVisition(R.id.activity_requirement_trade_rl, R.id.activity_requirement_trade_iv, R.id.activity_requirement_trade_tv, R.id.activity_requirement_trade_notice_tv);
                        tradeView.setEnabled(false);
                        noTradeDialog.dismiss();
                        
                        startSelectorActivity();
                    }
                }
            });
        }
        noTradeDialog.show();
    }
    
    /**
     * The max level is applied only when the dialog is first created. The selected id is refreshed
     * from the bean on every opening, so the dialog reflects the bean's current level.
     */
    private void showVipLevelDialog() {
        if (vipLevelDialog == null) {
            vipLevelDialog = new VipLevelDialog(this, new VipLevelDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int selectedId) {
                    requirementBean.setLevel(selectedId);
                    setVisible(levelView, requirementBean.getLevel());
                    vipLevelDialog.dismiss();

                    startSelectorActivity();
                }
            });
            int maxLevel = requirementBean.getMaxLevel();
            vipLevelDialog.setMaxLevel(maxLevel);
        }
        
        vipLevelDialog.setSelectedId(requirementBean.getLevel());
        vipLevelDialog.show();
    }

    /**
     * Hardware back follows the same rule as the title back button: it just closes when the screen
     * was opened without a bean, and otherwise returns the bean to the selector.
     */
    @Override
    public void onBackPressed() {
        if (isFromSetCustomer) {
            finishAnimation();
        } else {
            startSelectorActivity();
        }
    }
    
    /**
     * finish() and the exit transition are issued before the next screen starts. The bean travels
     * as the "requirement" extra, the same key getIntentValue reads, so it can be passed back to
     * this screen.
     */
    private void startSelectorActivity() {
        finish();
        overridePendingTransition(R.anim.enter_stay, R.anim.push_out_style);//界面自定义消失
        Intent intent = new Intent(this, RequirementSelectorActivity.class); //跳转到下一界面
        intent.putExtra("requirement", requirementBean);
        startActivity(intent);
    }

    
}
