/*
 * Loads one customer's detail from the server, keeps the parsed bean in info and renders it into
 * the summary rows; the same bean also supplies the extras handed to the screens each row opens.
 * onCreate registers three refresh actions before the base class builds the screen, initView reads
 * the extras and wires every clickable row, and initData starts the first loadCustomerInfo. Later
 * reloads come from a matching broadcast or from a successful upgrade result. Until the first load
 * succeeds, anything that needs info falls back to the nickname extra, to zero, or does nothing.
 */
package app.valrelin.client.view.customer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.helper.AppConstants;
import app.valrelin.a15715.helper.CallPhoneHelper;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.javabean.customer.CustomerInfoBean;
import app.valrelin.a15715.model.javabean.customer.CustomerTagBean;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.coupon.VouchersCustomerActivity;
import app.valrelin.client.view.order.CustExpenditureRecordActivity;
import app.valrelin.core.AppConfig;
import app.valrelin.customer.sdk.IM.IMSessionManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.common.time.TimeTextFormatter;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 顾客主页: one customer's summary (GetGuiderCustomerDetailInfo) and the way to everything about
 * them: profile, tags, remarks, points, coupons, purchases, VIP upgrade, chat and phone.
 * Extras: customerId (int), nickName, isBelongGuiderCustomer (int, 1 when the customer is the
 * guider's own), FROM_IM (opened from a chat, so "发消息" just goes back to it).
 * Returns RESULT_OK when something about the customer was changed meanwhile.
 */
public class CustomerInfoNewActivity extends ValrelinBaseActivity implements View.OnClickListener {

    /**
     * Request code for CustomerUpgradeActivity. It is checked in onActivityResult together with
     * RESULT_UPGRADE_APPLIED. Both are 4, but one is compared with requestCode and the other with
     * resultCode, so they never collide.
     */
    private static final int REQUEST_UPGRADE = 4;
    /** Result code of CustomerUpgradeActivity after a successful application. */
    private static final int RESULT_UPGRADE_APPLIED = 4;

    /**
     * Read with a default of 0. It is sent to the server as a string and put into every child
     * intent by customerIntent.
     */
    private int customerId;
    private String nickName;
    /**
     * Defaults to 1 when the extra is missing, so a caller that omits it gets the own-customer
     * layout, with the tag and remark rows kept.
     */
    private int isBelongGuiderCustomer;
    private boolean fromIm;
    /**
     * Null until the first successful load. A failed reload leaves the last good bean in place, so
     * every reader checks for null rather than assuming the load happened.
     */
    private CustomerInfoBean info;

    private ImageView portraitIv;
    private TextView nameTv;
    private TextView levelTv;
    private TextView mobileTv;
    private TextView distanceTv;
    private TextView consumeTotalTv;
    private TextView monthConsumeTv;
    private TextView orderNumTv;
    private TextView loginTimeTv;
    private TextView tagsTv;
    private TextView remarkTv;
    private TextView pointTv;
    private TextView couponTv;
    private TextView upgradeTv;

    private DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.img_default_customer);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which registers the filter.
        IntentFilter filter = new IntentFilter();
        // onReceiveBroadCast does not look at the action, so each of these three actions triggers
        // the same reload and result.
        filter.addAction(AppConstants.ACTION_REFRESH_CUSTOMER_INFO);
        filter.addAction(AppConstants.ACTION_REFRESH_CUSTOMER_TAG_LIST);
        filter.addAction(AppConstants.ACTION_REFRESH_REMARK_MESSAGE);
        setIntentFilter(filter);
        super.onCreate(savedInstanceState, R.layout.activity_customer_info_new, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        customerId = intent.getIntExtra(AppConstants.CUSTOMER_ID_KEY, 0);
        nickName = intent.getStringExtra("nickName");
        isBelongGuiderCustomer = intent.getIntExtra("isBelongGuiderCustomer", 1);
        // Changes only what the chat button does in onClick.
        fromIm = intent.getBooleanExtra("FROM_IM", false);

        ((TextView) findViewById(R.id.tv_title)).setText("顾客主页");
        findViewById(R.id.ibt_back).setOnClickListener(this);

        portraitIv = (ImageView) findViewById(R.id.iv_customer_info_portrait);
        nameTv = (TextView) findViewById(R.id.tv_customer_info_name);
        levelTv = (TextView) findViewById(R.id.tv_customer_info_level);
        mobileTv = (TextView) findViewById(R.id.tv_customer_info_mobile);
        distanceTv = (TextView) findViewById(R.id.tv_customer_info_distance);
        consumeTotalTv = (TextView) findViewById(R.id.tv_customer_info_consume_total);
        monthConsumeTv = (TextView) findViewById(R.id.tv_customer_info_month_consume);
        orderNumTv = (TextView) findViewById(R.id.tv_customer_info_order_num);
        loginTimeTv = (TextView) findViewById(R.id.tv_customer_info_login_time);
        tagsTv = (TextView) findViewById(R.id.tv_customer_info_tags);
        remarkTv = (TextView) findViewById(R.id.tv_customer_info_remark);
        pointTv = (TextView) findViewById(R.id.tv_customer_info_point);
        couponTv = (TextView) findViewById(R.id.tv_customer_info_coupon);
        upgradeTv = (TextView) findViewById(R.id.tv_customer_info_upgrade);

        // Shows the nickname extra at once so the header isn't blank while loading;
        // showCustomerInfo later replaces it with displayName().
        nameTv.setText(StringUtils2.isEmpty(nickName) ? "" : nickName);

        // All nine views share this activity as listener, and onClick tells them apart by view id.
        int[] clickable = {R.id.rl_customer_info_detail, R.id.rl_customer_info_tags, R.id.rl_customer_info_remark,
                R.id.rl_customer_info_point, R.id.rl_customer_info_coupon, R.id.rl_customer_info_record,
                R.id.tv_customer_info_upgrade, R.id.tv_customer_info_chat, R.id.tv_customer_info_call};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        // Tags, remarks and upgrades belong to the guider's own customers only.
        if (isBelongGuiderCustomer != 1) {
            findViewById(R.id.rl_customer_info_tags).setVisibility(View.GONE);
            findViewById(R.id.rl_customer_info_remark).setVisibility(View.GONE);
        }
        // Hidden until showCustomerInfo has a level and a max level to compare.
        upgradeTv.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        loadCustomerInfo();
    }

    private void loadCustomerInfo() {
        GuiderApi.getInstance().getCustomerDetailInfo(AppConfig.guider.getGuiderId(), String.valueOf(customerId),
                new ResultCallback(this) {
                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        stopLoading();
                        // The whole result is parsed as one bean. When parsing yields null, info
                        // and the views keep whatever they showed before.
                        CustomerInfoBean bean = new JsonBeanParser<CustomerInfoBean>().fromJson(result.getResult(), CustomerInfoBean.class);
                        if (bean != null) {
                            // Assigned before showCustomerInfo because displayName() and
                            // maxLevel() read the field, not the bean parameter.
                            info = bean;
                            showCustomerInfo(bean);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // An error only ends the loading state; the rows keep their previous
                        // values.
                        stopLoading();
                    }
                });
    }

    private void showCustomerInfo(CustomerInfoBean bean) {
        ImageLoader.getInstance().displayImage(bean.getPicUrl(), portraitIv, options);
        nameTv.setText(displayName());

        // A positive level shows as "Lv." plus the number, e.g. "3" gives "Lv.3". Anything else
        // falls back to the member-type text, and the badge is hidden when that is empty too.
        int level = NumberUtil.toInt(bean.getCurrentVIPLevel());
        if (level > 0) {
            levelTv.setText("Lv." + level);
            levelTv.setVisibility(View.VISIBLE);
        } else if (!StringUtils2.isEmpty(bean.getMemberType())) {
            levelTv.setText(bean.getMemberType());
            levelTv.setVisibility(View.VISIBLE);
        } else {
            levelTv.setVisibility(View.GONE);
        }

        mobileTv.setText(StringUtils2.isEmpty(bean.getMobile()) ? "未留手机号" : bean.getMobile());
        // The call button is hidden when there is no mobile, and onClick checks again before
        // dialing.
        findViewById(R.id.tv_customer_info_call).setVisibility(StringUtils2.isEmpty(bean.getMobile()) ? View.GONE : View.VISIBLE);
        distanceTv.setText(distanceText(NumberUtil.toDouble(bean.getDistance())));

        // Both amounts go through money(), so "12.5" shows as "¥12.50".
        consumeTotalTv.setText("¥" + money(bean.getConsumetotal()));
        monthConsumeTv.setText("¥" + money(bean.getMconsumeptotal()));
        orderNumTv.setText(String.valueOf(NumberUtil.toInt(bean.getOrdernum())));
        loginTimeTv.setText(StringUtils2.isEmpty(bean.getRecentLoginTime()) ? "" : bean.getRecentLoginTime());

        tagsTv.setText(tagText(bean.getTagList()));
        if (!StringUtils2.isEmpty(bean.getCustomerRemark())) {
            remarkTv.setText(bean.getCustomerRemark());
        } else {
            // With no remark text, the row shows the count instead, e.g. 3 gives "3条".
            remarkTv.setText(NumberUtil.toInt(bean.getTotalCustomerRemark()) + "条");
        }
        pointTv.setText(String.valueOf(NumberUtil.toInt(bean.getTotalPointNum())));
        couponTv.setText(NumberUtil.toInt(bean.getTotalCouponNum()) + "张");

        // Upgrading is offered to the guider's own customers below the top level; while an
        // application is pending it only shows "升级申请中".
        int maxLevel = maxLevel();
        // Example: level 2 with max 5 shows the button, while level 5 hides it. A max of 0 from
        // both sources also hides it.
        if (isBelongGuiderCustomer == 1 && maxLevel > 0 && level < maxLevel) {
            upgradeTv.setVisibility(View.VISIBLE);
            boolean applying = NumberUtil.toInt(bean.getIsApplyUpdating()) == 1;
            upgradeTv.setText(applying ? "升级申请中" : "申请升级");
            upgradeTv.setEnabled(!applying);
        } else {
            upgradeTv.setVisibility(View.GONE);
        }
    }

    private int maxLevel() {
        // The server's max level wins. The app-wide value from AppConfig is used only when the
        // server's is missing or not positive.
        int maxLevel = info != null ? NumberUtil.toInt(info.getMaxVIPLevel()) : 0;
        return maxLevel > 0 ? maxLevel : AppConfig.getMaxVipLevel(this);
    }

    /** The guider's remark, else the real name, else the nickname. */
    private String displayName() {
        if (info != null) {
            if (!StringUtils2.isEmpty(info.getRemark())) {
                return info.getRemark();
            }
            if (!StringUtils2.isEmpty(info.getCustomerName())) {
                return info.getCustomerName();
            }
            if (!StringUtils2.isEmpty(info.getNickName())) {
                return info.getNickName();
            }
        }
        // Reached before the first load or when all three fields are empty; gives "" rather than
        // null.
        return StringUtils2.isEmpty(nickName) ? "" : nickName;
    }

    private static String money(String value) {
        // The pattern "0.00" always gives two decimals and no grouping, e.g. 1234.5 becomes
        // "1234.50".
        return new DecimalFormat("0.00").format(NumberUtil.toDouble(value));
    }

    private static String distanceText(double distance) {
        // A distance of 0 or less, including a missing one parsed to 0, shows nothing.
        return distance <= 0 ? "" : "距您" + TimeTextFormatter.format(distance);
    }

    /**
     * Skips tags with empty names and joins the rest with "、". For example, ["VIP", "", "老客"]
     * gives "VIP、老客", and a list whose names are all empty gives "未设置".
     */
    private static String tagText(List<CustomerTagBean> tags) {
        if (tags == null || tags.isEmpty()) {
            return "未设置";
        }
        StringBuilder text = new StringBuilder();
        for (CustomerTagBean tag : tags) {
            if (StringUtils2.isEmpty(tag.getTagName())) {
                continue;
            }
            if (text.length() > 0) {
                text.append("、");
            }
            text.append(tag.getTagName());
        }
        return text.length() > 0 ? text.toString() : "未设置";
    }

    /**
     * Builds the bean the chat needs. The id is set both as an int and as a string. The nickname
     * prefers the loaded one over the extra, and the remark is set only when non-empty.
     */
    private CustomerBean toCustomerBean() {
        CustomerBean customer = new CustomerBean();
        customer.setId(customerId);
        customer.setCustomerId(String.valueOf(customerId));
        customer.setNickName(info != null && !StringUtils2.isEmpty(info.getNickName()) ? info.getNickName() : nickName);
        if (info != null) {
            customer.setPortrait(info.getPicUrl());
            customer.setMobile(info.getMobile());
            customer.setDistance(NumberUtil.toDouble(info.getDistance()));
            if (!StringUtils2.isEmpty(info.getRemark())) {
                customer.setRemark(info.getRemark());
            }
        }
        return customer;
    }

    /**
     * Every child screen gets the customer id under the same key, so all of them address the same
     * customer.
     */
    private Intent customerIntent(Class<?> target) {
        Intent intent = new Intent(this, target);
        intent.putExtra(AppConstants.CUSTOMER_ID_KEY, customerId);
        return intent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibt_back) {
            finishAnimation();
        } else if (id == R.id.rl_customer_info_detail) {
            Intent intent = customerIntent(CustomerInfoDetailActivity.class);
            intent.putExtra("isBelongGuiderCustomer", isBelongGuiderCustomer);
            startActivity(intent, false);
        } else if (id == R.id.rl_customer_info_tags) {
            startActivity(customerIntent(CustomerTagActivity.class), false);
        } else if (id == R.id.rl_customer_info_remark) {
            startActivity(customerIntent(RemarkMessageActivity.class), false);
        } else if (id == R.id.rl_customer_info_point) {
            Intent intent = customerIntent(CustomerIntegralActivity.class);
            // The point count is passed as a string integer, or "0" when the detail hasn't loaded
            // yet.
            intent.putExtra("availablePoint", info != null ? String.valueOf(NumberUtil.toInt(info.getTotalPointNum())) : "0");
            startActivity(intent, false);
        } else if (id == R.id.rl_customer_info_coupon) {
            startActivity(customerIntent(VouchersCustomerActivity.class), false);
        } else if (id == R.id.rl_customer_info_record) {
            Intent intent = customerIntent(CustExpenditureRecordActivity.class);
            intent.putExtra("nickName", displayName());
            if (info != null) {
                intent.putExtra("picUrl", info.getPicUrl());
                intent.putExtra("mobile", info.getMobile());
                intent.putExtra("remark", info.getRemark());
                intent.putExtra("distance", NumberUtil.toDouble(info.getDistance()));
            }
            startActivity(intent, false);
        } else if (id == R.id.tv_customer_info_upgrade) {
            // Ignored until the detail has loaded, since the upgrade screen needs the current and
            // max levels.
            if (info == null) {
                return;
            }
            Intent intent = customerIntent(CustomerUpgradeActivity.class);
            intent.putExtra("nickName", displayName());
            intent.putExtra("currentLevel", NumberUtil.toInt(info.getCurrentVIPLevel()));
            intent.putExtra("maxLevel", maxLevel());
            intent.putExtra("mobile", info.getMobile());
            intent.putExtra("customerName", info.getCustomerName());
            // The outcome comes back through onActivityResult with REQUEST_UPGRADE.
            startActivityForResult(intent, REQUEST_UPGRADE, false);
        } else if (id == R.id.tv_customer_info_chat) {
            if (fromIm) {
                // The chat with this customer is right behind this screen.
                finishAnimation();
            } else {
                IMSessionManager.openChat(toCustomerBean(), this, true);
            }
        } else if (id == R.id.tv_customer_info_call) {
            if (info == null || StringUtils2.isEmpty(info.getMobile())) {
                ToastUtil.show(this, "该顾客未留手机号");
                return;
            }
            new CallPhoneHelper(this).call(info.getMobile());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful application reloads; a cancel or any other result leaves the screen
        // and its result as they are.
        if (requestCode == REQUEST_UPGRADE && resultCode == RESULT_UPGRADE_APPLIED) {
            setResult(RESULT_OK);
            loadCustomerInfo();
        }
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // Something about this customer changed on another screen.
        setResult(RESULT_OK);
        // Reloads from the server instead of reading the broadcast's data, so the screen shows
        // whatever the other screen saved.
        loadCustomerInfo();
    }
}
