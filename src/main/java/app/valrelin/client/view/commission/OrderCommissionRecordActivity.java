/*
 * Shows a guide's order commission records for one month in a pinned-header pull-to-refresh list,
 * with a header row that holds the total commission. The intent extras "type" and "commissionType"
 * choose the title, the header wording and the request parameters. Each load goes through
 * onDataPrepare to GuiderApi with the selected month, year and paging values. standardCallback
 * parses the reply, fills the total and hands the orders to OrderSectionAdapter, which groups them
 * into sections. Picking a month in the filter picker updates currentMonth and currentYear, marks
 * the screen as no longer first-shown and starts a refresh.
 */
package app.valrelin.client.view.commission;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.client.view.MonthPicker;
import app.valrelin.client.view.achievement.CommentTipDialog;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.dialog.LoadingDialog;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.pinnedheaderlistview.PinnedHeaderListView;
import com.sylarix.module.pulltorefresh.PullToRefreshPinnedHeaderListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import welrevio.amapcenter.LocationCenter;
import welrevio.amapcenter.LocationInfo;
import welrevio.amapcenter.OnceLocationBusiness;

/**
 * 订单业绩记录
 */
public class OrderCommissionRecordActivity extends BaseAbsActivity<PullToRefreshPinnedHeaderListView> implements View.OnClickListener {
    private PinnedHeaderListView listView;
    private LoadingDialog loadingDialog;
    private TextView textNoneData;
    private MonthPicker monthPicker;
    /**
     * Month sent with each request; it stays 0 until the filter button is tapped or a month is
     * picked.
     */
    public int currentMonth = 0; //当前月份
    /**
     * Year sent with each request, as a string; it stays "0" until set, and is compared with
     * currYear to decide whether labels carry a year prefix.
     */
    public String currentYear = "0"; //临时年份
    /**
     * Filled by the callback in initLocation; onDataPrepare only writes these coordinates to the
     * log.
     */
    public double customerLng = 0;//买家经度
    public double customerLat = 0;//买家纬度
    /**
     * Value of the "type" extra: 1 titles the screen 明细记录, and the value is also passed through to
     * the commission request.
     */
    private int type;
    /**
     * True until a month is picked; while it is true, the empty-list text leaves out the month.
     */
    private boolean isFirstLogin = true;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
    /**
     * Four-digit year at the time the activity is created; labels drop the year when the selected
     * year equals it.
     */
    private String currYear = simpleDateFormat.format(new Date());
    /**
     * Value of the "commissionType" extra: 0 or 1 chooses the header wording, the filter button's
     * visibility and the rule dialog, and it is also sent in the request.
     */
    private int mCommissionType; // 佣金类型
    private TextView title;
    private TextView titleRightTv;
    private TextView mTotalCommissionTv;
    private LinearLayout mCommissionDetailHeadLl;

    private TextView            canWithdrawCommissionRuleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.fragment_cust_expenditure, R.layout.title_default2);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        super.initView();
        loadingDialog = new LoadingDialog(this);
        mCommissionType = getIntent().getIntExtra("commissionType", 0);
        type = getIntent().getIntExtra("type", 0);
        title = (TextView) findViewById(R.id.tv_title);
        if (type == 1) {
            title.setText("明细记录");
        } else {
            title.setText("淘宝订单佣金");
        }
        title.setTextSize(20.0f);
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);
        titleRightTv = (TextView) findViewById(R.id.tv_add);
        titleRightTv.setText("筛选");
        titleRightTv.setOnClickListener(this);
        titleRightTv.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.image_nogoods)).setImageResource(R.drawable.ic_no_performance);
        textNoneData = (TextView) this.findViewById(R.id.textNoneData);
        textNoneData.setText("暂无佣金记录");
        listView = this.pullToRefreshAdapterViewBase.getRefreshableView();
        adapter = new OrderSectionAdapter(OrderCommissionRecordActivity.this);
        ((OrderSectionAdapter) adapter).setOrderDetaiType(2);
        listView.setAdapter(adapter);
        listView.setInBaseAbsActivity(true);
        listView.setSelector(new ColorDrawable(0));
        // The list stays hidden until a response reports a total above zero.
        getPullToRefreshAdapterViewBase().setVisibility(View.GONE);
        initLocation();
        // initHeadView runs after the title is set above, so for commissionType 0 or 1 its title
        // replaces the one chosen from type.
        initHeadView();
    }

    /**
     * 初始化头部试图
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_commission_detail_head, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
        mCommissionDetailHeadLl = (LinearLayout) headView.findViewById(R.id.commission_detail_head_ll);
        // Gives the list header a fixed height of 135dp converted to pixels;
        // AbsListView.LayoutParams is needed because the view is added as a list header.
        mCommissionDetailHeadLl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 135)));
        mTotalCommissionTv = (TextView) headView.findViewById(R.id.total_commission_tv);
        canWithdrawCommissionRuleTv = (TextView) headView.findViewById(R.id.can_withdraw_commission_rule);
        canWithdrawCommissionRuleTv.setOnClickListener(this);
        mCommissionDetailHeadLl.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_question_mark);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
        // first set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (mCommissionType == 0) {
            title.setText("明细记录");
            titleRightTv.setVisibility(View.VISIBLE);
            canWithdrawCommissionRuleTv.setCompoundDrawables(null, null, drawable, null);
        } else if (mCommissionType == 1) {
            title.setText("待结算佣金");
            titleRightTv.setVisibility(View.GONE);
            canWithdrawCommissionRuleTv.setText("待结算佣金");
            canWithdrawCommissionRuleTv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 重置为当前年月
     */
    private void initMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added: January gives 1.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR) + "";
    }

    /**
     * 获取位置
     */
    private void initLocation() {
        // Nothing waits for this result, so a request made before the location arrives logs zeros.
        LocationCenter.getInstance().startLocation(this, new OnceLocationBusiness.LocationInfoListener() {
            @Override
            public void getLocation(LocationInfo locationInfo) {
                customerLat = locationInfo.getLatitude();
                customerLng = locationInfo.getLongitude();
            }
        });
    }

    /**
     * Shared by every request from onDataPrepare; it turns the reply into list sections and the
     * total shown in the header.
     */
    ResultCallback standardCallback = new ResultCallback(OrderCommissionRecordActivity.this) {

        @Override
        public void onResult(ApiResult result) throws Exception {
            // A total of zero or less hides the list.
            if (result.getTotal() > 0) {//有数据
                pullToRefreshAdapterViewBase.setVisibility(View.VISIBLE);
            } else {
                pullToRefreshAdapterViewBase.setVisibility(View.GONE);
            }
            String timeTxt = "";
            // With month 3 and the selected year equal to currYear, the empty message reads
            // 3月份无佣金记录; for any other year it starts with that year followed by 年.
            if (currYear.equals(currentYear)) {
                timeTxt = "";
            } else {
                timeTxt = currentYear + "年";
            }
            if (mCommissionType == 0) {
                textNoneData.setText(isFirstLogin ? "暂无佣金记录" : timeTxt + currentMonth + "月份无佣金记录");
            } else if (mCommissionType == 1) {
                textNoneData.setText(isFirstLogin ? "暂无待结算佣金记录" : timeTxt + currentMonth + "月份无待结算佣金记录");
            }
            List<OrderBean> orderBeanList = new ArrayList<OrderBean>();
            try {
                JsonBeanParser<OrderBean> parser = new JsonBeanParser<>();
                // orderList is parsed only when the data part is non-empty; otherwise an empty
                // list goes to the adapter, which still clears old sections on a refresh.
                if (!StringUtils2.isEmpty(result.getData())) {
                    orderBeanList = parser.parseList(result.getString("orderList"), OrderBean.class);
                }
                String totalCommission = result.getString("totalCommission");
                StringUtils2.setText(mTotalCommissionTv, totalCommission);
                ((OrderSectionAdapter) adapter).initSectionMap(isDrawDown(), orderBeanList);
                executeOnLoadDataSuccess(orderBeanList, result.getTotal(), isDrawDown());
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                onError(1);
            }
        }

        @Override
        public void onError(int errorCode) {
            loadingDialog.dismiss();
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Returns null; rows are built by OrderSectionAdapter, not through this base-class hook.
        return null;
    }

    @Override
    protected void onDataPrepare(boolean isRefresh) {
        loadingDialog.dismiss();
        Logger.log("location", "customerLat:" + customerLat + " -- customerLng:" + customerLng);
        // Page size and page index come from the base class; month and year are the picker's
        // choice, or 0 and "0" before any choice.
        GuiderApi.getInstance().getNewGuiderCommissions(AppConfig.guider.getGuiderId(), currentMonth, currentYear
                , getPageSize(), getIndexPage(), type, mCommissionType, standardCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.can_withdraw_commission_rule:
                // The rule dialog opens only for commissionType 0; for other types a tap on this
                // text does nothing.
                if (mCommissionType == 0) {
                    showRuleDialog("该佣金为以下已结算佣金和待结算佣金的总和");
                }
                break;
            case R.id.tv_add:
                // Resets month and year to today before the picker opens, so the request state
                // starts from the current month.
                initMonthPicker();
                showMonthPicker();
                break;
        }
    }

    private void showRuleDialog(String message) {
        final CommentTipDialog dialog = new CommentTipDialog(this, 1);
        dialog.setOkText("我知道了");
        dialog.setTitle(message);
        dialog.show();
        // The dialog's OK button only dismisses it.
        dialog.setOnCommonDialogClickListener(new CommentTipDialog.OnCommonDialogClickListener() {
            @Override
            public void commonDialogClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void showMonthPicker() {
        // The picker is built once, with the month current at its first opening; later openings
        // reuse the same instance.
        if (monthPicker == null) {
            monthPicker = new MonthPicker(this, currentMonth);
            monthPicker.setListener(new MonthPicker.OnMonthSeletedListener() {
                @Override
                public void onMonthSelected(String year, String month) {
                    // A month string of length 2 gives its first character as the month and one of
                    // length 3 gives its first two, so three characters starting with 11 yield 11.
                    // Any other length ignores the selection and leaves all state unchanged.
                    if (month.length() == 2) {
                        currentMonth = NumberUtil.toInt(month.substring(0, 1));
                    } else if (month.length() == 3) {
                        currentMonth = NumberUtil.toInt(month.substring(0, 2));
                    } else {
                        return;
                    }
                    isFirstLogin = false;
                    // Only the first four characters of the year string are kept.
                    currentYear = year.substring(0, 4);
                    // getData(true) starts a refresh; its reply arrives in standardCallback and
                    // replaces the sections.
                    getData(true);
                    String timeTxt = "";
                    if (currYear.equals(currentYear)) {
                        timeTxt = "";
                    } else {
                        timeTxt = currentYear + "年";
                    }
                    if (mCommissionType == 0) {
                        // For example, month 3 in the current year labels the header 3月份佣金; in
                        // another year the year and 年 come first.
                        canWithdrawCommissionRuleTv.setText(timeTxt + currentMonth + "月份佣金");
                    } else if (mCommissionType == 1) {
                        canWithdrawCommissionRuleTv.setText(timeTxt + currentMonth + "月份待结算佣金");
                    }
                    // The dialog is shown after the request starts; the callback's success or
                    // error path dismisses it.
                    loadingDialog.show();
                }
            });
        }
        monthPicker.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(this);
    }
}
