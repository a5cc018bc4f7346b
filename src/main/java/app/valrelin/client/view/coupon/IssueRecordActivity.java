/*
 * Lists the coupons the current guider has issued as a paged pull-to-refresh list and lets the
 * guider contact the customer behind a record. onDataPrepare requests one page by guider id, page
 * index and page size, parses "sendRecordList" into VouchersRecordsBean objects and passes them on
 * with the total. onGetView draws each record's title, send time, display name and usage status. A
 * row tap fills the single shared ContactCustomerDialog with that record's name and phone. It also
 * gives the dialog a listener that opens a chat, dials through CallPhoneHelper or opens the SMS
 * composer.
 */
package app.valrelin.client.view.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.helper.CallPhoneHelper;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.coupon.VouchersRecordsBean;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.customer.sdk.IM.IMSessionManager;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.List;

/** 发放记录 */
public class IssueRecordActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    public static final String TAG = "IssueRecordActivity";
    /**
     * Created on the first call request in toPhone and reused for later calls.
     */
    private CallPhoneHelper    phoneCenter;

    /**
     * One dialog serves every row, and each tap overwrites its name, phone and listener.
     */
    private ContactCustomerDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_default_list, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("发放记录");
        this.findViewById(R.id.ibt_back).setOnClickListener(this);
        this.findViewById(R.id.custom_empty_view).setOnClickListener(this);
        // Routes row taps to onItemClick below.
        getPullToRefreshAdapterViewBase().getRefreshableView().setOnItemClickListener(this);

        // The dialog is built here so it already exists when the first row is tapped.
        dialog = new ContactCustomerDialog(this);

        initAdapter();
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        GuiderApi.getInstance().getSendCouponRecords(AppConfig.guider.getGuiderId(), getIndexPage(), getPageSize(), new ResultCallback(this) {
            
            @Override
            public void onResult(ApiResult result) throws Exception {
                JsonBeanParser mJsonBeanParser = new JsonBeanParser();
                // The page's records sit under the "sendRecordList" key, and result.getTotal()
                // lets the base class track how many records there are in all.
                List list = mJsonBeanParser.parseList(result.getValue("sendRecordList"), VouchersRecordsBean.class);
                executeOnLoadDataSuccess(list, result.getTotal(), isRefresh);
            }

            @Override
            public void onError(int errorCode) {
                viewHandler();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_empty_view:
                // A tap on the empty placeholder calls getData(true) to load the list again.
                getData(true);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        final VouchersRecordsBean record = (VouchersRecordsBean) getModels().get(position);
        if (convertView == null) {
            // A recycled row view is reused, and its title, date and name texts are set again
            // below.
            convertView = LayoutInflater.from(this).inflate(R.layout.item_issuerecord_list, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title_issuer)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_date_issuer)).setText(record.getSendTime());
        TextView tv_name_issue = (TextView) convertView.findViewById(R.id.tv_name_issuer);
        //优先显示备注名，备注名为空显示昵称，昵称也为空显示通讯录名
        if (!StringUtils2.isEmpty(record.getRemark())){//备注不为空
            tv_name_issue.setText(record.getRemark());
        }else if (!StringUtils2.isEmpty(record.getUserNick())){//备注为空，昵称不为空
            tv_name_issue.setText(record.getUserNick());
        }else if (!StringUtils2.isEmpty(record.getNickName())){//备注为空，昵称为空，通讯录名不为空
            tv_name_issue.setText(record.getNickName());
        }else {//备注为空，昵称为空，通讯录名为空
            tv_name_issue.setText("");
        }
        TextView tv_status_issue = (TextView) convertView.findViewById(R.id.tv_status_issuer);
        // -1 is given as the default value, and it matches no branch below.
        int status = NumberUtil.parseIntOrDefault(-1, record.getStatus());
        /**
         * 优惠券使用状态：0.未使用、1.已使用、2.已过期
         */
        if (status == 0) {
            // Only an unused coupon gets the red text colour.
            tv_status_issue.setTextColor(Color.parseColor("#f25d56"));
            tv_status_issue.setText("未使用");
        } else if (status == 1) {
            tv_status_issue.setText("已使用");
        }else if (status == 2) {
            tv_status_issue.setText("已过期");
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The list has one row ahead of the first record, so position 0 is ignored and position n
        // maps to adapter item n-1. For example, tapping position 3 opens the record at index 2.
        if (position==0){
            return;
        }
        final VouchersRecordsBean record = (VouchersRecordsBean) adapter.getItem(position - 1);
        if (record==null){
            return;
        }
        Logger.e(TAG, "onItemClick:" + record.toString());

        // If both names are present, the user nick is shown and chat is enabled (istalk 0). With
        // only the address-book name, that name is shown and chat is hidden (1). With only the
        // user nick, it is shown and chat is enabled. With neither name, no dialog appears.
        if(!StringUtils2.isEmpty(record.getNickName()) && !StringUtils2.isEmpty(record.getUserNick())){
            dialog.setCustomerName(record.getUserNick(), 0);
        }else if(!StringUtils2.isEmpty(record.getNickName())){
            dialog.setCustomerName(record.getNickName(), 1);
        }else if(!StringUtils2.isEmpty(record.getUserNick())){
            dialog.setCustomerName(record.getUserNick(), 0);
        }else{
            return;
        }

        // An empty mobile becomes the "暂无" placeholder, which makes the dialog hide its phone
        // options.
        if (StringUtils2.isEmpty(record.getMobile())) {
            dialog.setCustomerPhone("暂无");
        } else {
            dialog.setCustomerPhone(record.getMobile());
        }

        dialog.setCanceledOnTouchOutside(true);// 点击对话框外的区域关闭对话框
        dialog.setOnContactCustomerDialogListener(new ContactCustomerDialog.OnContactCustomerDialogClick() {

            @Override
            public void toWangWang(ContactCustomerDialog dialog) {
                CustomerBean customerBean = new CustomerBean();
                customerBean.setId(NumberUtil.parseInt(record.getCustomerId()));
                customerBean.setPortrait(record.getCustLogo());
                customerBean.setDistance(record.getDistance());
                customerBean.setMobile(record.getMobile());
                // Without a user nick the method returns early, so no chat opens and the dialog
                // stays open here.
                if(!StringUtils2.isEmpty(record.getUserNick())){
                    customerBean.setNickName(record.getUserNick());
                }else{
                    return;
                }
                IMSessionManager.openChat(customerBean, IssueRecordActivity.this);
                dialog.dismiss();
            }

            @Override
            public void toPhone(ContactCustomerDialog dialog, String phone) {
                // Repeats the dialog's placeholder check, so "暂无" produces a toast instead of a
                // call.
                if (!"暂无".equals(phone)) {
                    if (phoneCenter == null) {
                        phoneCenter = new CallPhoneHelper(IssueRecordActivity.this);
                    }
                    phoneCenter.call(phone);
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(IssueRecordActivity.this, "该顾客尚未完善电话信息！");
                }
            }

            @Override
            public void toMessage(ContactCustomerDialog dialog, String phone) {
                if (!"暂无".equals(phone)) {
                    // A smsto: URI with ACTION_SENDTO opens a message composer addressed to the
                    // phone number.
                    Uri uri = Uri.parse("smsto:" + phone);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(IssueRecordActivity.this, "该顾客尚未完善电话信息！");
                }
            }
        });
        dialog.show();
    }
}
