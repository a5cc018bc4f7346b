/*
 * Lists the guide's offline store orders for one month, grouped into sections by day, under a
 * header line that gives the month's order count and total. getData and onDataPrepare both go to
 * GetData, which requests one page for currentMonth, currentYear and indexPage. offlineCallback
 * parses that page, refreshes the header on a first page, and feeds initSectionMap, which appends
 * rows to map keyed by section index. SectionedAdapter reads map directly: one section per
 * distinct day, with a date header taken from the section's first row. The isDropDown field
 * carries the first-page flag from a request to its callback, so one request should finish before
 * the next one starts.
 */
package app.valrelin.client.view.achievement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.achievement.OffLinePerformanceBean;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.dialog.LoadingDialog;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pinnedheaderlistview.PinnedHeaderListView;
import com.sylarix.module.pinnedheaderlistview.SectionedBaseAdapter;
import com.sylarix.module.pulltorefresh.PullToRefreshPinnedHeaderListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class OffLinePerformanceFragment extends BaseAbsFragment<PullToRefreshPinnedHeaderListView> {

    /**
     * The month (1–12) and four-digit year sent with each request. initView sets them to today,
     * and the activity overwrites them before calling getData.
     */
    public int currentMonth;
    public String currentYear;

    /**
     * Passed unchanged to the API on every request.
     */
    private final int dateType = 1;
    private PinnedHeaderListView listView;
    private TextView totalTv;
    private LoadingDialog loadingDialog;
    /**
     * Set in GetData and read in offlineCallback. It is true when the pending request replaces the
     * list rather than adding a page to it.
     */
    private boolean isDropDown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_cust_expenditure, true, true);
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

        // Header row above the sections; it holds the month summary text.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_perfermance_list, null);
        listView = pullToRefreshAdapterViewBase.getRefreshableView();
        adapter = new SectionedAdapter();
        listView.setAdapter(adapter);
        listView.addHeaderView(headView);
        listView.setInBaseAbsActivity(true);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        setPageSize(10);
        totalTv = (TextView) headView.findViewById(R.id.tv_total);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Starts over from page 1. The collections are emptied and the adapter is notified first, so
     * the previous month's rows disappear at once; then the first page is requested.
     */
    public void getData() {
        indexPage = 1;
        map.clear();
        days.clear();
        orders.clear();
        performanceModels.clear();
        adapter.notifyDataSetChanged();
        onDataPrepare(true);
    }

    @Override
    protected void onDataPrepare(boolean isDropDown) {
        GetData(isDropDown);
    }

    @Deprecated
    @Override
    public void onRefresh() {
    }

    public class SectionedAdapter extends SectionedBaseAdapter {
        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            // Section indexes run from 0 to sectionCount-1 with no gaps, so the map size is also
            // the section count.
            return map.size();
        }

        @Override
        public int getCountForSection(int section) {
            return map.get(section).size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            OffLinePerformanceBean foot = map.get(section).get(position);
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.item_exchange_record, null);
            }
            TextView tv_exchange_record_telNo = ViewFinder.findView(convertView, R.id.tv_exchange_record_telNo);
            TextView tv_exchange_record_money = ViewFinder.findView(convertView, R.id.tv_exchange_record_money);
            TextView tv_exchange_record_num = ViewFinder.findView(convertView, R.id.tv_exchange_record_cardId);
            TextView tv_exchange_record_content = ViewFinder.findView(convertView, R.id.tv_exchange_record_content);
            TextView tv_exchange_record_time = ViewFinder.findView(convertView, R.id.tv_exchange_record_time);
            View line2 = ViewFinder.findView(convertView, R.id.line2);
            // Hides the divider under the last row of a section.
            if (position == map.get(section).size() - 1)
                line2.setVisibility(View.GONE);
            else
                line2.setVisibility(View.VISIBLE);
            if (!StringUtils2.isEmpty(foot.getUseCouponInfo())) {
                tv_exchange_record_content.setVisibility(View.VISIBLE);
                tv_exchange_record_content.setText(foot.getUseCouponInfo());
            } else {
                tv_exchange_record_content.setVisibility(View.GONE);
            }

            // A field whose value is empty is left as it is in the view.
            if (!StringUtils2.isEmpty(foot.getTime()))
                tv_exchange_record_time.setText(foot.getTime());
            if (!StringUtils2.isEmpty(foot.getConsumpMoney())) {
                SpannableString msp = new SpannableString("消费：¥" + foot.getConsumpMoney());
                // Colours only the first three characters, the label before the amount; the amount
                // keeps the layout's colour.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_exchange_record_money.setText(msp);
            }
            if (!StringUtils2.isEmpty(foot.getMobile()))
                tv_exchange_record_telNo.setText(foot.getMobile());
            if (!StringUtils2.isEmpty(foot.getSmallTicket()))
                tv_exchange_record_num.setText(String.format("小票号：%s", foot.getSmallTicket()));


            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            LinearLayout layout;
            if (convertView == null) {
                LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = (LinearLayout) inflator.inflate(R.layout.item_performance_detail_head, null);
            } else {
                layout = (LinearLayout) convertView;
            }
            // Every section holds at least one row, so its first row supplies the date for the
            // header.
            String date = map.get(section).get(0).getTime();
            parseTime(date, (TextView) layout.findViewById(R.id.tv_month));

            return layout;
        }
    }

    /**
     * Reads the month from characters 5–6 and the day from characters 8–9. For a time shaped
     * yyyy-MM-dd..., the header shows MM and dd, each followed by its unit character. A string
     * shorter than 10 characters throws StringIndexOutOfBoundsException.
     */
    private void parseTime(String time, TextView textview) {
        StringBuilder sb = new StringBuilder();
        String month = time.substring(5, 7);
        String day = time.substring(8, 10);
        sb.append(month).append("月").append(day).append("日");
        textview.setText(sb.toString());
    }

    /**
     * Maps a section index to the rows of one day, kept in arrival order.
     */
    private Map<Integer, List<OffLinePerformanceBean>> map = new HashMap<>();
    private List<OffLinePerformanceBean> performanceModels = new ArrayList<>();
    /**
     * Maps the day-of-month text (characters 8–9 of the time) to its section index. The key holds
     * only the day, which is unique within one month.
     */
    private Map<String, Integer> days = new HashMap<>();
    /**
     * The next free section index.
     */
    int sectionCount = 0;
    /**
     * All rows loaded for the month so far, across pages.
     */
    private List<OffLinePerformanceBean> orders = new ArrayList<>();

    /**
     * Groups one page into day sections. A first page (isDropDown) resets all grouping state
     * before anything else, and an empty page clears map and days. Otherwise each row whose time
     * has at least 10 characters goes into the section for its day, and a new day takes the next
     * index. For example, rows on days 03, 03 and 05 make section 0 with two rows and section 1
     * with one; a later page with a day-05 row appends it to section 1. Rows with shorter times
     * are skipped.
     */
    public void initSectionMap(boolean isDropDown, List<OffLinePerformanceBean> orderList) {
        if (isDropDown) {
            map.clear();
            days.clear();
            this.orders.clear();
            sectionCount = 0;
        }
        if (orderList.isEmpty()) {
            map.clear();
            days.clear();
        } else {
            orders.addAll(orderList);
            for (int i = 0; i < orderList.size(); i++) {
                OffLinePerformanceBean model = orderList.get(i);
                if (model.getTime().length() >= 10) {
                    String key = model.getTime().substring(8, 10);
                    if (days.get(key) == null) {
                        days.put(key, sectionCount);
                        map.put(sectionCount, new ArrayList<OffLinePerformanceBean>());
                        sectionCount++;
                    }
                    map.get(days.get(key)).add(model);
                }
            }
        }
    }

    /**
     * Dismisses any dialog that is showing, records isDropDown for the callback, and requests page
     * indexPage with getPageSize rows.
     */
    public void GetData(boolean isDropDown) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        this.isDropDown = isDropDown;
        GuiderApi.getInstance().getOutlineArchievements(AppConfig.guider.getGuiderId(), currentMonth, currentYear, dateType, getPageSize(), indexPage, offlineCallback);
    }

    private ResultCallback offlineCallback = new ResultCallback(getActivity()) {
        @Override
        public void onResult(ApiResult data) throws Exception {
            List<OffLinePerformanceBean> modelList = new ArrayList<>();
            JsonBeanParser<OffLinePerformanceBean> parser = new JsonBeanParser<>();
            modelList = parser.parseList(data.getString("storeOrderList"), OffLinePerformanceBean.class);
            // The total amount for the whole month, not just this page.
            double totalAmount = data.getDouble("totalOutlineAmount");
            // The month's summary line changes only with page 1; every page adds its rows.
            if (isDropDown) {
                map.clear();
                if (data.getTotalCount() != 0) {
                    // Formats with two decimals and at least one integer digit, so 1234.5 shows as
                    // 1234.50 and 0.5 as 0.50.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    totalTv.setText(String.format("本月有%d笔线下消费记录，总共消费金额¥%s", data.getTotalCount(), df.format(totalAmount)));
                    totalTv.setVisibility(View.VISIBLE);
                } else {
                    // With no records for the month, the summary line is hidden.
                    totalTv.setVisibility(View.GONE);
                }
            }
            if (isDropDown) {
                performanceModels.clear();
                orders.clear();
            }
            // The page is appended in both cases, because on a first page the lists were just
            // cleared above.
            performanceModels.addAll(modelList);
            initSectionMap(isDropDown, modelList);
            // The page rows and the month's total count go to the base class together with the
            // first-page flag.
            executeOnLoadDataSuccess(modelList
                    , data.getTotalCount(), isDropDown);
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }

        @Override
        public void onError(int reason) {
            // Only ends the pull-to-refresh indicator; rows that are already loaded stay in place.
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };
}
