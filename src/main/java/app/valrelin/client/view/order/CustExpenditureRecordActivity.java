/*
 * Shows one customer's consumption records. A header shows the avatar and a name, both taken from
 * intent extras, and below it one container holds two record fragments, online and in-store, which
 * a radio group switches between. The online fragment is placed at start-up and the in-store one
 * is built the first time its tab is chosen. Each switch hides both fragments before showing or
 * adding the chosen one, and two cursor images mark the active tab. Clicks open an IM chat with a
 * customer bean built from the same extras, dial the mobile number, or close the screen.
 */
package app.valrelin.client.view.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.CallPhoneHelper;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.customer.sdk.IM.IMSessionManager;
import app.valrelin.a15715.util.MobileUtils;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.roundImage.RoundedImageViewExcircle;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.umeng.analytics.MobclickAgent;

public class CustExpenditureRecordActivity extends ValrelinBaseActivity implements View.OnClickListener {
    /**
     * The online fragment is set in initView. The in-store fragment stays null until its tab is
     * first selected, which is why hideFragment checks both for null.
     */
    private ConsumeOnLineRecordFragment onLineRecordFragment;
    private ConsumeOnStoreRecordFragment onStoreRecordFragment;
    private RadioGroup group;
    private ImageView tabSelect1, tabSelect2;
    /**
     * Replaced by a fresh transaction on every tab change, because a FragmentTransaction can be
     * committed only once.
     */
    private FragmentTransaction transaction;
    private FragmentManager manager;
    /**
     * Falls back to 0 when the intent has no customerId extra, and that 0 is then passed to both
     * fragments and to the chat bean.
     */
    private int customerId;
    private String picUrl;
    private String nickName;
    private RoundedImageViewExcircle roundedImageView;
    private TextView tvName;
    private ImageView phone;
    private ImageView wangwang;
    private String remark;// 备注名
    private String mobile;// 电话
    private Double distance;
    /**
     * Built on the first valid call and then reused for later calls.
     */
    private CallPhoneHelper phoneCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_expenditure_record_body,
                R.layout.title_default);
    }

    /**
     * Covers the deprecated setBackgroundDrawable calls that clear the cursor of the unselected
     * tab.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        super.initView();
        wangwang = (ImageView) findViewById(R.id.iv_wangwang);
        wangwang.setOnClickListener(this);
        phone = (ImageView) findViewById(R.id.iv_phone);
        phone.setOnClickListener(this);
        setFirstLoading(false);
        super.initView();
        Intent i = getIntent();
        roundedImageView = (RoundedImageViewExcircle) findViewById(R.id.roundedImageView);

        customerId = i.getIntExtra("customerId", 0);
        picUrl = i.getStringExtra("picUrl");
        nickName = i.getStringExtra("nickName");
        remark = i.getStringExtra("remark");
        mobile = i.getStringExtra("mobile");
        // Defaults to 0 when the extra is absent; it is only passed on to the chat bean.
        distance = i.getDoubleExtra("distance", 0);
        ImageLoader.getInstance().displayImage(picUrl, roundedImageView,
                ImageOptionsFactory.createOptions(R.drawable.img_default_customer));

        tvName = (TextView) findViewById(R.id.tv_name);
        // A non-empty remark takes precedence over the nickname. For example, remark "VIP" and
        // nickname "Lee" show "VIP", while an empty remark shows "Lee".
        if (StringUtils2.isEmpty(remark)) {
            tvName.setText(nickName);
        } else {
            tvName.setText(remark);
        }

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("消费记录");
        titleTv.setTextSize(20);
        ImageButton backBt = (ImageButton) findViewById(R.id.ibt_back);
        backBt.setOnClickListener(this);
        tabSelect1 = (ImageView) findViewById(R.id.tab_select_1);
        tabSelect1.setBackgroundResource(R.drawable.integral_detail_tab_cursor);
        tabSelect2 = (ImageView) findViewById(R.id.tab_select_2);
        manager = getSupportFragmentManager();
        // The first transaction uses replace, so whatever is already in the container gives way to
        // the online fragment. Later switches use add, hide and show, so each fragment instance is
        // created once and kept.
        transaction = manager.beginTransaction();
        onLineRecordFragment = new ConsumeOnLineRecordFragment(customerId);
        transaction.replace(R.id.expenditure_record_content_fl, onLineRecordFragment);
        transaction.commit();

        group = (RadioGroup) findViewById(R.id.tab_rg);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                transaction = manager.beginTransaction();
                // Hiding both fragments first leaves only the selected one visible once the
                // transaction below adds or shows it.
                hideFragment(transaction);
                switch (checkedId) {
                    case R.id.rb_online:
                        // After initView this fragment is non-null, so switching back to the
                        // online tab normally takes the show branch.
                        if (onLineRecordFragment == null) {
                            onLineRecordFragment = new ConsumeOnLineRecordFragment(customerId);
                            transaction.add(R.id.expenditure_record_content_fl,
                                    onLineRecordFragment);
                        } else {
                            transaction.show(onLineRecordFragment);
                        }
                        tabSelect1.setBackgroundResource(R.drawable.integral_detail_tab_cursor);
                        tabSelect2.setBackgroundDrawable(null);
                        break;
                    case R.id.rb_shop:
                        if (onStoreRecordFragment == null) {
                            // The in-store fragment also needs the current guider's id, which is
                            // read from AppConfig when the fragment is first built.
                            onStoreRecordFragment = ConsumeOnStoreRecordFragment.newInstance(
                                    AppConfig.guider.getGuiderId(), customerId);
                            transaction.add(R.id.expenditure_record_content_fl,
                                    onStoreRecordFragment);
                            // Only on the first visit to the in-store tab, the loading state is
                            // stopped one second later. The Handler is created on the UI thread,
                            // where this listener runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoading();
                                }
                            }, 1000);
                        } else {
                            transaction.show(onStoreRecordFragment);
                        }
                        tabSelect1.setBackgroundDrawable(null);
                        tabSelect2.setBackgroundResource(R.drawable.integral_detail_tab_cursor);
                        break;
                }
                // One commit covers the hide, add or show steps together, so the swap happens as a
                // single change.
                transaction.commit();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        stopLoading();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wangwang:
                MobclickAgent.onEvent(this, "MyCustomersDetailConsumptionRecordWangWangEvent");
                // The chat gets a customer bean filled from the intent extras, so it has the id,
                // portrait, distance and names without another lookup.
                CustomerBean customer = new CustomerBean();
                customer.setId(customerId);
                customer.setPortrait(picUrl);
                customer.setDistance(distance);
                customer.setNickName(nickName);
                customer.setRemark(remark);
                customer.setMobile(mobile);
                IMSessionManager.openChat(customer, this);
                break;

            case R.id.iv_phone:
                MobclickAgent.onEvent(this, "MyCustomersDetailConsumptionRecordContactPhoneEvent");
                // A number that fails the mobile-number check is ignored, and nothing is dialled.
                if (MobileUtils.isMobileNo(mobile)) {
                    if (phoneCenter == null) {
                        phoneCenter = new CallPhoneHelper(this);
                    }
                    phoneCenter.call(mobile);
                }
                break;

            case R.id.ibt_back:
                finishAnimation();
                break;

            default:
                break;
        }
    }

    /**
     * 隐藏所有的fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (onLineRecordFragment != null) {
            // Hides only the fragments that exist. Before the in-store tab is first opened, only
            // the online fragment is hidden.
            transaction.hide(onLineRecordFragment);
        }
        if (onStoreRecordFragment != null) {
            transaction.hide(onStoreRecordFragment);
        }
    }
}
