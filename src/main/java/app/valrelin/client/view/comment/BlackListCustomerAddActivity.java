/*
 * Lets the guider pick customers to add to the comment blacklist. It loads the customer list one
 * page of PAGE_SIZE at a time, starting in initData and continuing as the list is scrolled to its
 * end. Customers already flagged as comment-blacklisted are dropped. Tapping a row flips the check
 * flag on the CustomerBean, and the adapter draws the check box from that flag. Confirming joins
 * the checked ids with commas and submits them. The loading and submitting flags keep a request
 * from being sent twice, and pageIndex, loadedCount and total together decide whether another page
 * exists.
 */
package app.valrelin.client.view.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.helper.AppConstants;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.response.GuiderCustomerResponse;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.core.AppConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks customers to put on the comment blacklist: the guider's customers (those already on it
 * left out), page by page, each with a check box. "确定" sends the checked ones and tells the
 * blacklist screen to reload.
 */
public class BlackListCustomerAddActivity extends ValrelinBaseActivity implements View.OnClickListener {

    /**
     * Rows asked for per request; a page with fewer rows does not end paging by itself, only total
     * or an empty page does.
     */
    private static final int PAGE_SIZE = 20;

    private ListView listView;
    private TextView emptyTv;
    private CustomerAdapter adapter = new CustomerAdapter();
    private DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.img_default_customer);

    /**
     * The next page to request, starting at 1; it moves on only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    /**
     * Counts every row the server returned, including blacklisted ones that were not shown, so
     * paging follows the server's count rather than the adapter's.
     */
    private int loadedCount;
    /**
     * -1 means no response yet, which lets hasMore allow the first request.
     */
    private int total = -1;
    /**
     * Set while a page request is in flight, so repeated scroll events at the bottom do not send
     * the same page again.
     */
    private boolean loading;
    /**
     * Stops a second submit while the first is pending.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_blacklist_customer_add, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("添加黑名单");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView confirmTv = (TextView) findViewById(R.id.tv_rightBtn);
        confirmTv.setText("确定");
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setOnClickListener(this);

        emptyTv = (TextView) findViewById(R.id.tv_blacklist_add_empty);
        listView = (ListView) findViewById(R.id.lv_blacklist_add_customers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerBean customer = adapter.getItem(position);
                // The row's check box is not toggled directly. The model flag changes, and
                // notifyDataSetChanged redraws the box from it.
                customer.setCheck(!customer.isCheck());
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The totalItemCount check keeps the empty list's first scroll event from loading.
                // The first page comes from initData, and later pages load once the last row is
                // visible.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore()) {
                    loadCustomers();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Starts paging; the scroll listener takes over after the first page is shown.
        loadCustomers();
    }

    private boolean hasMore() {
        // Example: with total 45 and pages of 20, 20 and 5 rows, loadedCount reaches 45 after the
        // third page and paging stops.
        return total < 0 || loadedCount < total;
    }

    private void loadCustomers() {
        if (loading) {
            return;
        }
        loading = true;
        // The empty string and 0 are passed through unchanged with every page request.
        GuiderApi.getInstance().getGuiderCustomers(AppConfig.guider.getGuiderId(), pageIndex, PAGE_SIZE, "", 0,
                new ResultCallback(this) {
                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        // Cleared before anything else, because the follow-up loadCustomers call
                        // below would otherwise return at once on its own guard.
                        loading = false;
                        stopLoading();
                        GuiderCustomerResponse response = new GuiderCustomerResponse(result);
                        List<CustomerBean> customers = response.getCustomers();
                        // Overwritten by each response, so the latest server count decides
                        // hasMore.
                        total = response.getTotal();
                        if (customers == null || customers.isEmpty()) {
                            // Nothing more to come, whatever the total said.
                            total = loadedCount;
                        } else {
                            // Added before filtering, so a page of 20 rows that are all
                            // blacklisted still moves loadedCount and pageIndex on.
                            loadedCount += customers.size();
                            pageIndex++;
                            for (CustomerBean customer : customers) {
                                if (!customer.isCommentBlack()) {
                                    // Reset so a freshly loaded row always starts unchecked,
                                    // whatever the bean held.
                                    customer.setCheck(false);
                                    adapter.customers.add(customer);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Fetches the next page only while nothing at all is listed. If a later
                        // page is filtered out completely, the list stays as it is and the next
                        // scroll to the bottom fetches more.
                        if (adapter.getCount() == 0 && hasMore()) {
                            // Every customer of this page was on the blacklist already.
                            loadCustomers();
                            return;
                        }
                        // The empty text is shown only after paging has run out with no row left
                        // to show.
                        emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int code) {
                        // pageIndex is left unchanged, so the next scroll to the end retries the
                        // same page.
                        loading = false;
                        stopLoading();
                    }
                });
    }

    private void submit() {
        // Example: checked customers with customerId "12" and with an empty customerId but id 7
        // give "12,7".
        StringBuilder ids = new StringBuilder();
        for (CustomerBean customer : adapter.customers) {
            if (customer.isCheck()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(customerIdOf(customer));
            }
        }
        // Checked before the submitting guard, so a tap with nothing selected always shows the
        // prompt.
        if (ids.length() == 0) {
            ToastUtil.show(this, "请选择顾客");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        GuiderApi.getInstance().submitCommentBlackList(AppConfig.guider.getGuiderId(), ids.toString(),
                CommentBlackListActivity.TYPE_ADD, new ResultCallback(this, true) {
                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        submitting = false;
                        ToastUtil.show(BlackListCustomerAddActivity.this, "已加入黑名单");
                        // Sent before finishing, so the blacklist screen can reload even though
                        // this screen is closing.
                        sendBroadcast(new Intent(AppConstants.ACTION_REFRESH_BLACKLIST));
                        finishAnimation();
                    }

                    @Override
                    public void onError(int code) {
                        // Reset so the guider can retry; the checked rows stay as they were.
                        submitting = false;
                    }
                });
    }

    private static String customerIdOf(CustomerBean customer) {
        String id = customer.getCustomerId();
        // Uses customerId unless StringUtils2.isEmpty reports it empty, and then falls back to the
        // numeric id.
        return StringUtils2.isEmpty(id) ? String.valueOf(customer.getId()) : id;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibt_back) {
            finishAnimation();
        } else if (id == R.id.tv_rightBtn) {
            submit();
        }
    }

    /**
     * Inner class so it can use the activity's inflater and image options. The activity adds rows
     * straight into its list and then calls notifyDataSetChanged.
     */
    private class CustomerAdapter extends BaseAdapter {
        final List<CustomerBean> customers = new ArrayList<CustomerBean>();

        @Override
        public int getCount() {
            return customers.size();
        }

        @Override
        public CustomerBean getItem(int position) {
            return customers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, since rows are only ever appended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so every field below must be set on each bind to avoid
            // showing the previous customer.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_blacklist_add_customer, parent, false);
            }
            CustomerBean customer = getItem(position);
            ImageView portraitIv = (ImageView) convertView.findViewById(R.id.iv_blacklist_add_portrait);
            TextView nameTv = (TextView) convertView.findViewById(R.id.tv_blacklist_add_name);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_blacklist_add);

            // The portrait takes precedence, and picUrl is the fallback when the portrait is
            // empty.
            String portrait = !StringUtils2.isEmpty(customer.getPortrait()) ? customer.getPortrait() : customer.getPicUrl();
            ImageLoader.getInstance().displayImage(portrait, portraitIv, options);
            nameTv.setText(!StringUtils2.isEmpty(customer.getRemark()) ? customer.getRemark() : customer.getNickName());
            // Set on every bind, so a recycled row cannot keep the check state of the customer it
            // showed before.
            checkBox.setChecked(customer.isCheck());
            return convertView;
        }
    }
}
