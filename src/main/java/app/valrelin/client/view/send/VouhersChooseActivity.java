/*
 * Shows a paged, pull-to-refresh list of the logged-in guider's cash coupons and sends the one the
 * user taps, either to one customer or in bulk to a tag or group. The mode comes from the fromMark
 * extra: 1, which SendAllMessageActivity sets, means bulk, and anything else sends to the customer
 * in the "customerId" extra. onDataPrepare fetches each page. A tap passes a fast-click guard and
 * reaches sendVoucher, which checks the start date and, in bulk mode, the stock before showing a
 * confirm dialog. Confirming calls sendAllMes for bulk or toConstomers for one customer, and each
 * closes the screen on success.
 */
package app.valrelin.client.view.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.coupon.CashCouponBean;
import app.valrelin.a15715.util.DateHelper;
import app.valrelin.client.view.coupon.VouchersAdapter;
import app.valrelin.a15715.view.customView.CallConfirmDialog;
import app.valrelin.customer.sdk.IM.IMMessageConverter;

import com.alibaba.fastjson.JSONObject;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.http.RequestCallback;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VouhersChooseActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener{

    private int customersId;
    public static final String TAG = "VouvhersChooseActivity";

    /**
     * Compared with the fromMark extra; the bulk hub passes 1 to choose the bulk path.
     */
    public static int SEND_ALL_MES = 1;//群发消息
    private int fromMark;
    private String tagIds;
    private String groupId;
    private int customerNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_default_list, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("发放券");
        findViewById(R.id.ibt_back).setOnClickListener(this);

        LayoutInflater layoutInflater = getLayoutInflater();
        View vertView = layoutInflater.inflate(R.layout.mind_choosecouchers, null);

        // The inflated header sits above the coupon rows in the underlying list view.
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(vertView);
        // The adapter receives changeListener, whose handler expects each clicked view's tag to be
        // that row's CashCouponBean.
        initAdapter(new VouchersAdapter(this, 2 , changeListener));
        // The bulk hub does not send this extra, so it stays 0 there; only the single-customer
        // path reads it.
        customersId = getIntent().getIntExtra("customerId", 0);

        fromMark = getIntent().getIntExtra("fromMark", 0);
        tagIds = getIntent().getStringExtra("tagIds");
        groupId = getIntent().getStringExtra("groupId");
        customerNum = getIntent().getIntExtra("customerNum", 0);
        setFooterViewBgColor(R.color.background_color);
    }

    /**
     * Ignores taps that the FastClickAvoider reports as too quick, so rapid taps do not open
     * several confirm dialogs.
     */
    View.OnClickListener changeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            CashCouponBean vouchersBean = (CashCouponBean) v.getTag();
            if(!fastClickAvoider.isFastClick()){
                sendVoucher(vouchersBean);
            }
        }
    };

    FastClickAvoider fastClickAvoider = new FastClickAvoider();

    @Override
    protected void onDataPrepare(final boolean isRefresh) {

        //获取导购的优惠券列表
        GuiderApi.getInstance().getGuiderCoupons(
                AppConfig.guider.getGuiderId(), 0, getIndexPage(), getPageSize(), (RequestCallback) new ResultCallback(this) {
                    @Override
                    public void onResult(ApiResult apiResult) throws Exception {
                        JsonBeanParser<CashCouponBean> beanParser = new JsonBeanParser();
                        List<CashCouponBean> temp = beanParser.parseList(apiResult.getString("couponList"), CashCouponBean.class);
                        executeOnLoadDataSuccess(temp, apiResult.getTotal(), isRefresh);
                    }

                    @Override
                    public void onError(int statusCode) {
                        executeOnLoadFinish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    /**
     * 选择发送代金券
     *
     */
    public void sendVoucher(CashCouponBean bean) {
        //判断优惠券发放时间
        DateHelper dh = new DateHelper("yyyy-MM-dd");
        // A start date later than today, compared in yyyy-MM-dd form, blocks the send with a
        // toast.
        if (dh.isFuture(bean.getStartTime())) {
            ToastUtil.showShortToast(getApplicationContext(), "未到发放时间");
        } else {
            if (fromMark == SEND_ALL_MES) {
                // A bulk send needs one coupon per recipient. With customerNum 50, a remainNum of
                // 40 shows the shortage toast, while 50 or more opens the dialog. Single sends
                // skip this check.
                if (customerNum > bean.getRemainNum()) {
                    //群发时 券的剩余数量不能少于群客户数
                    ToastUtil.showToast(this, "该券数量不足，请重新发送！");
                } else {
                    showSendDialog(bean);
                }
            } else {
                showSendDialog(bean);
            }
        }
    }

    private CallConfirmDialog sendCouponDialog;

    private void showSendDialog(final CashCouponBean bean){
        sendCouponDialog = new CallConfirmDialog(this);
        // Coupon type 3 is labelled 优惠券 and every other type 代金券; a voucher with value 20 gives
        // the title 确认赠送20元代金券？.
        String toUtilImgType = bean.getCouponType () == 3 ? "优惠券" : "代金券";
        sendCouponDialog.setCustomTitle("确认赠送" + bean.getCouponValue() + "元"+toUtilImgType+"？");
        ((Button) sendCouponDialog.getCustomView().findViewById(R.id.confirmBtn)).setTextColor(getResources().getColor(R.color.dark_text_color));
        // The labels cross the listener names: the confirm button reads 取消 and only dismisses the
        // dialog, while the keep button reads 赠送 and performs the send.
        sendCouponDialog.setConfirmText("取消");
        sendCouponDialog.setKeepText("赠送");
        sendCouponDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCouponDialog.dismiss();
            }
        });

        sendCouponDialog.setKeepListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCouponDialog.dismiss();
                if (fromMark == SEND_ALL_MES) {//群外发消息
                    sendAllMes(bean);
                } else {
                    toConstomers(customersId + "", bean);
                }

            }
        });
        sendCouponDialog.show();
    }

    private void sendAllMes(CashCouponBean bean) {
        JSONObject jsonObject = new JSONObject();
        // Uses the same type-3 rule as the dialog. Type 3 becomes payload type 1 with the coupon
        // wording, and every other type becomes 0 with the voucher wording.
        int couponType = bean.getCouponType();
        String title = "福利奉上，给您赠送一张代金券,快去看看吧！";
        int type = 0;//1-优惠券,0-代金券
        if (couponType == 3){
            title = "福利奉上，给您赠送一张优惠券,快去看看吧！";
            type = 1;
        }
        jsonObject.put("title", title);
        jsonObject.put("url", "");
        jsonObject.put("pic", "");
        jsonObject.put("type", type);
        // The record id is converted to int both for the payload id and for the sendTagGroupMsg
        // argument.
        jsonObject.put("id", NumberUtil.toInt(bean.getRecordId()));
        jsonObject.put("guiderId", AppConfig.guider.getGuiderId());
        jsonObject.put("storeId", AppConfig.guider.getStoreId());

        // Picks the audience as MassTexingActivity does: tagIds with typeId "0" first, otherwise
        // groupId with "1".
        String typeId = null;
        String id = null;
        if (tagIds != null) {
            id = tagIds;
            typeId = "0";
        } else if (groupId != null) {
            id = groupId;
            typeId = "1";
        }
        // Unlike the text send, the title also serves as the notice line, and the numeric pair is
        // 1 plus the coupon record id.
        GuiderApi.getInstance().sendTagGroupMsg(AppConfig.guider.getGuiderId(), "", title, "",
                jsonObject.toJSONString(), 1, NumberUtil.toInt(bean.getRecordId()),
                id, AppConfig.guider.getTargetAppKey(), typeId, new ResultCallback(this, true) {
                    @Override
                    public void onResult(ApiResult jsonBeanParser) throws Exception {
                        // Closes this list and then the bulk hub; the toast still uses this
                        // activity as its context.
                        finishAnimation();
                        SendAllMessageActivity.instance.finish();
                        ToastUtil.showToast(VouhersChooseActivity.this, "群发送成功!");
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });

    }

    /**
     * 往服务器请求连接,给对应客户发消息
     *
     */
    public void toConstomers(String toUserId, final CashCouponBean bean) {
        // Sends the coupon by record id directly to one customer. toUserId is the customerId extra
        // as text, "0" when that extra was missing.
        GuiderApi.getInstance().sendGuiderCoupon(
                AppConfig.guider.getGuiderId(), toUserId, bean.getRecordId(), 0,
                new ResultCallback(this ,true) {
                    @Override
                    public void onResult(ApiResult jsonBeanParser) throws Exception {
                        ToastUtil.showShortToast(context, "发放成功！");
                        Logger.e(TAG, "选择的代金券：" + bean.toString());
                        Intent intent = new Intent();
                        // On success, a broadcast with action action_send_coupon_success carries
                        // the coupon converted into a chat message for any registered receiver;
                        // the screen then closes.
                        intent.putExtra("SendMessageModel", IMMessageConverter.fromCashCoupon(bean));
                        intent.setAction("action_send_coupon_success");
                        sendBroadcast(intent);
                        finishAnimation();
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });

    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the guider profile when it is null, because the requests on this screen read its
        // guider, store and app-key ids.
        if (AppConfig.guider == null) {
            AppConfig.loadGuider(this);
        }
    }

}
