/*
 * Shows a paged, pull-to-refresh list of customers whose tags match the "tagIds" intent extra, and
 * lets the user open a chat with one, add all loaded customers to a group, or message them all.
 * The base activity calls onDataPrepare to request a page, and the shared callback parses the
 * reply and passes it back through executeOnLoadDataSuccess. The isDrawDown field carries the
 * refresh-or-append flag from the request to the callback. onGetView renders each row from the
 * adapter's models, which are the same list the button handlers read.
 */
package app.valrelin.client.view.customerGroup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.javabean.customer.CustomerTagBean;
import app.valrelin.client.view.send.SendAllMessageActivity;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.customer.sdk.IM.IMSessionManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomerNameListActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    private static final String TAG = CustomerNameListActivity.class.getSimpleName();
    private TextView ivSendAll;//发送给所有人
    /**
     * Set in onDataPrepare before each request and read by the callback, so the callback knows
     * whether the page replaces the list or is appended to it.
     */
    private boolean isDrawDown;
    private View emptyView;// listview空布局
    private int pageIndex = 1;// 当前页
    private boolean hasMore = true;
    private List<CustomerBean> customerBeen = new ArrayList<>();
    private DisplayImageOptions imageOptions = ImageOptionsFactory.create(R.drawable.img_default_customer);
    /**
     * Shared by every page request, so results are matched to the request only through the
     * isDrawDown value stored just before it.
     */
    private ResultCallback callback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) throws Exception {
            JsonBeanParser<CustomerBean> parser = new JsonBeanParser<>();
            // The customers come from the "guiderCustomerList" string in the reply; the total
            // passed to the base class and shown in the header is the server's overall count, not
            // this page's size.
            customerBeen = parser.parseList(result.getString("guiderCustomerList"), CustomerBean.class);
            executeOnLoadDataSuccess(customerBeen, result.getTotal(), isDrawDown);
            totalCustomerView.setText("当前顾客数:" + result.getTotal());
            pullToRefreshAdapterViewBase.onRefreshComplete();
            // Checks the adapter's accumulated models, not just this page, so the send-all button
            // stays visible after a later page comes back empty.
            if(adapter.getModels().isEmpty()){
                ivSendAll.setVisibility(View.GONE);
            }else{
                ivSendAll.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(int errorCode) {
            // On failure only the refresh indicator is stopped; the list and the count keep their
            // previous values.
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };
    private TextView totalCustomerView;
    private String tagIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_customer_marketing, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // May be null if the caller gave no extra; it is passed unchanged to the request and to
        // the send-all screen.
        tagIds = getIntent().getStringExtra("tagIds");
        ((TextView) findViewById(R.id.tv_title)).setText("顾客名单");
        emptyView = LayoutInflater.from(this).inflate(R.layout.list_nodata, null);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ImageView imgNoGoods = (ImageView) findViewById(R.id.image_nogoods);
        ((TextView) findViewById(R.id.textNoneData)).setText("暂无符合条件的顾客");
        totalCustomerView = (TextView) findViewById(R.id.tv_info);
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list places a header row at position 0, so the adapter index
                // is one less than the clicked position.
                CustomerBean customerBean = (CustomerBean) adapter.getItem(position - 1);
                if (customerBean != null) {
                    IMSessionManager.openChat(customerBean, CustomerNameListActivity.this);
                }
            }
        });
        TextView rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
        rightBtn.setText("加入分组");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        ivSendAll = (TextView) findViewById(R.id.iv_send_all);
        ivSendAll.setOnClickListener(this);
        initAdapter();
        setFooterViewBgColor(R.color.background_color);
    }


    @Override
    public void initData() {
        super.initData();
    }


    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // Page number and size come from the base class, which handles paging.
        GuiderApi.getInstance().getCustomersByTagIds(AppConfig.guider.getGuiderId(), tagIds, getIndexPage(), getPageSize(), callback);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below must set each view's visibility and text, or a
        // reused row keeps values from another customer.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_my_customer, null);
        }
        RoundedImageView portraitView = ViewFinder.findView(convertView, R.id.iv_portrait);
        TextView remarkNameText = ViewFinder.findView(convertView, R.id.tv_label);
        TextView nickNameText = ViewFinder.findView(convertView, R.id.tv_name);
        TextView tvLabel = ViewFinder.findView(convertView, R.id.tv_label);
        ImageView ivNoLabel = ViewFinder.findView(convertView, R.id.iv_no_label);
        ImageView ivLabel = ViewFinder.findView(convertView, R.id.iv_label);
        TextView tvNoLabel = ViewFinder.findView(convertView, R.id.tv_no_label);
        // The position here is already an adapter index, with no header offset, unlike in the
        // click handler.
        CustomerBean customerBean = (CustomerBean) adapter.getModels().get(position);
        if (customerBean != null) {
            ImageLoader.getInstance().displayImage(customerBean.getPicUrl(), portraitView, imageOptions);
            //备注名
            if (!StringUtils2.isEmpty(customerBean.getRemark())) {
                // The remark is shown when it is non-empty; otherwise the nickname is shown.
                nickNameText.setText(customerBean.getRemark());
            } else {
                nickNameText.setText(customerBean.getNickName());
            }
            if(customerBean.getTagList().size() != 0){
                // Tag names are joined by formatLabels and shown in red in the label view, and the
                // "no label" views are hidden.
                remarkNameText.setText(formatLabels(customerBean.getTagList()).toString());
                remarkNameText.setTextColor(Color.parseColor("#f25d56"));
                ivNoLabel.setVisibility(View.GONE);
                tvNoLabel.setVisibility(View.GONE);
                ivLabel.setVisibility(View.VISIBLE);
                tvLabel.setVisibility(View.VISIBLE);
            }else {
                // A customer with no tags instead shows the grey "暂无标签" (no labels) text and icon.
                ivNoLabel.setVisibility(View.VISIBLE);
                tvNoLabel.setVisibility(View.VISIBLE);
                tvNoLabel.setText("暂无标签");
                tvNoLabel.setTextColor(Color.parseColor("#707070"));
                ivLabel.setVisibility(View.GONE);
                tvLabel.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                MobclickAgent.onEvent(this, "MyCustomersSeeCustomerListJoinGroupEvent");
                // Only customers already loaded into the adapter are sent, so pages that have not
                // been fetched are left out.
                if(adapter.getModels().isEmpty()){
                    ToastUtil.show(this,"当前没有顾客");
                }else{
                    Intent intent = new Intent(this, CustomerGroupActivity.class);
                    intent.putExtra("customerIds", formatCustomerIds(adapter.getModels()));
                    intent.putExtra("fromMark", 0);
                    startActivity(intent);
                }
                break;
            case R.id.iv_send_all:
                if(IMSessionManager.isUnionServiceOnly()){
                    IMSessionManager.showUnionServiceDialog(this);
                }else {
                    Intent intent = new Intent(this, SendAllMessageActivity.class);
                    intent.putExtra("tagIds", tagIds);
                    // This is the number of loaded rows, which can be smaller than the server
                    // total shown in the header; the target screen gets the tag ids rather than
                    // the customer ids.
                    intent.putExtra("customerNum", adapter.getModels().size());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns an empty string for a null or empty list; otherwise it returns the tag names joined
     * by "、".
     */
    private String formatLabels(List<CustomerTagBean> customerTagBeen){
        String customerTag="";
        StringBuffer sb = new StringBuffer();
        if(customerTagBeen != null && customerTagBeen.size()!= 0){
            for (CustomerTagBean customerTagBean:customerTagBeen) {
                sb.append(customerTagBean.getTagName());
                sb.append("、");
            }
            // Each name is followed by "、", so one character is cut from the end. For example,
            // tags A and B build "A、B、" (length 4), and the substring of length 3 is "A、B".
            customerTag = sb.subSequence(0, sb.toString().trim().length() - 1).toString();
        }else{
            return customerTag;
        }
        return customerTag;
    }


    /**
     * Joins the customer ids with commas and no trailing comma; an empty list gives an empty
     * string.
     */
    private String formatCustomerIds(List<CustomerBean> orderIdsList) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < orderIdsList.size(); i++) {
            // Only the last element is appended without a comma. For ids 7 and 9 the result is
            // "7," then "9", which gives "7,9".
            if (i + 1 == orderIdsList.size()) {
                buffer.append(orderIdsList.get(i).getCustomerId() + "");
            } else {
                buffer.append(orderIdsList.get(i).getCustomerId() + ",");
            }
        }
        String str = buffer.toString();
        return str;
    }

}
