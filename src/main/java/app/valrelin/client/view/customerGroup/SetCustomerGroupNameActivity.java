/*
 * Lets the user name a new customer group, checks with the server that the name is free, and then
 * continues according to the "type" extra in the launching intent. For "dynamic", it opens
 * RequirementActivity with the name and the maximum VIP level reported by the server. For
 * "staticByFeatureAnalysis", it creates the group at once with the intent's "customerIds" and
 * opens that group's customer list. Any other type, including none, opens CustomersAddActivity.
 * The confirm button is disabled while a request is pending and re-enabled on every path that
 * leaves this screen open.
 */
package app.valrelin.client.view.customerGroup;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.customerGroup.CustomerGroupBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.ClearEditText;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SetCustomerGroupNameActivity extends ValrelinBaseActivity implements View.OnClickListener {
    /**
     * Assigned the most recently created instance in onCreate and never cleared in this class.
     */
    public static SetCustomerGroupNameActivity instance = null;
    public static final String EXTRA_MAX_VIP_LEVEL = "max_vip_level";
    public static final String EXTRA_GROUP_NAME = "group_name";

    /**
     * Filled from the "maxVIPLevel" field of the name-check response, whether or not the name
     * exists.
     */
    private int maxVipLevel;
    /**
     * Read once in initView and then used to pick both the title and, after the name check, which
     * screen or request comes next.
     */
    private String type;
    private String groupId = "";
    private ClearEditText groupName;
    private TextView okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action that onReceiveBroadCast answers by closing this screen; it is set before the
        // base onCreate runs.
        setIntentFilter(new IntentFilter("refresh_customer_group"));
        super.onCreate(savedInstanceState, R.layout.activity_set_customer_group_name,
                R.layout.title_default);
        instance = this;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Any delivered broadcast closes the screen; the intent's contents are not inspected.
        finish();
    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        okBtn = ((TextView) findViewById(R.id.tv_rightBtn));
        // An unmatched type keeps the layout's title, but the right button is still shown below.
        if ("dynamic".equals(type)) {
            ((TextView) findViewById(R.id.tv_title))
                    .setText("\u521b\u5efa\u667a\u80fd\u5206\u7ec4");
            okBtn.setText("");
        } else if ("static".equals(type)) {
            ((TextView) findViewById(R.id.tv_title))
                    .setText("\u521b\u5efa\u81ea\u5b9a\u4e49\u5206\u7ec4");
            okBtn.setText("");
        } else if ("staticByFeatureAnalysis".equals(type)) {
            // Records an analytics event each time this screen is opened in this mode, which also
            // shows the extra hint layout.
            MobclickAgent.onEvent(this, "MyCustomersGroupConditionFinishEvent");
            ((TextView) findViewById(R.id.tv_title))
                    .setText("\u521b\u5efa\u81ea\u5b9a\u4e49\u5206\u7ec4");
            okBtn.setText("");
            findViewById(R.id.layout_mind).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_mind_default))
                    .setText("\u521b\u5efa\u5b8c\u5206\u7ec4\u540e\uff0c\u987e\u5ba2\u5c06\u81ea\u52a8\u6dfb\u52a0\u5230\u65b0\u7684\u5206\u7ec4\u5f53\u4e2d");
        }
        okBtn.setVisibility(View.VISIBLE);
        groupName = ((ClearEditText) findViewById(R.id.et_groupName));
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.tv_rightBtn).setOnClickListener(this);

        setFirstLoading(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightBtn:
                // Trimmed, so whitespace-only input counts as empty and gets a toast without any
                // request.
                String groupNameStr = groupName.getText().toString().trim();
                if (groupNameStr.length() == 0) {
                    ToastUtil.show(this, "");
                    return;
                }
                // Disabled first so repeated taps cannot start a second check; the callbacks turn
                // it back on.
                okBtn.setEnabled(false);
                startLoading();
                isExistGoupName(groupNameStr);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            default:
                break;
        }
    }

    // Checks whether the group name is already taken before continuing
    private void isExistGoupName(final String groupName) {
        // Sends the current guider's id with the trimmed name; both callbacks run with this
        // activity as the listener's context.
        GuiderApi.getInstance().checkGroupNameExists(AppConfig.guider.getGuiderId(), groupName, new ActivityJsonListener(this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.debug(BaseActivity.TAG, "response:" + jsonObject);
                BaseResponse response = new BaseResponse(jsonObject);
                if (response.isSuccess()) {
                    // Example: {isExist: 0, maxVIPLevel: 5} with type "dynamic" starts
                    // RequirementActivity with max_vip_level 5. Any non-zero isExist shows a toast
                    // and re-enables the button.
                    int flag = response.getInt2("isExist");
                    maxVipLevel = response.getInt2("maxVIPLevel");
                    if (flag == 0) {
                        if ("dynamic".equals(type)) {
                            Intent intent = new Intent(SetCustomerGroupNameActivity.this, RequirementActivity.class);
                            intent.putExtra(EXTRA_MAX_VIP_LEVEL, maxVipLevel);
                            intent.putExtra(EXTRA_GROUP_NAME, groupName);
                            // This screen stays open underneath, so the button is re-enabled for
                            // when the user comes back.
                            startActivity(intent, false);
                            okBtn.setEnabled(true);
                        } else if ("staticByFeatureAnalysis".equals(type)) {
                            // The button stays disabled here; addStaticGroup re-enables it only if
                            // creation does not succeed.
                            addStaticGroup(groupName);
                        } else {
                            // Covers "static" as well as any unknown or missing type.
                            Intent intent = new Intent(SetCustomerGroupNameActivity.this, CustomersAddActivity.class);
                            intent.putExtra(EXTRA_GROUP_NAME, groupName);
                            startActivity(intent, false);
                            okBtn.setEnabled(true);
                        }
                    } else {
                        okBtn.setEnabled(true);
                        ToastUtil.show(SetCustomerGroupNameActivity.this, "");
                    }
                } else {
                    // A response that is not a success is reported the same way as a network
                    // error.
                    okBtn.setEnabled(true);
                    ToastUtil.showNetError(SetCustomerGroupNameActivity.this);
                }
            }

            /**
             * 请求失败的回调
             *
             * @param error
             */
            @Override
            public void onFailure(VolleyError error) {
                Logger.debug("setCustomerGroupNameActivity", error.toString());
                okBtn.setEnabled(true);
                ToastUtil.showNetError(SetCustomerGroupNameActivity.this);
            }
        });
    }

    /**
     * Creates a new group from the name and the intent's "customerIds", passing "0" where
     * addCustomerToStaticGroup passes an existing group id. On success, it closes the group list
     * screen and this one, then opens CustomerListByGroupActivity with GroupType 2. The bean it
     * passes holds only the group id returned by the server.
     */
    private void addStaticGroup(String groupName) {
        GuiderApi.getInstance();
        GuiderApi.getInstance()
                .addCustomersToStaticGroup(AppConfig.guider.getGuiderId(), "0", groupName,
                        getIntent().getStringExtra("customerIds"), new ActivityJsonListener(this) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        BaseResponse response = new BaseResponse(jsonObject);
                        if (response.isSuccess()) {
                            ToastUtil.show(SetCustomerGroupNameActivity.this, "");
                            // Closes the group list screen through its static instance before the
                            // new group's customer list is opened.
                            CustomerGroupActivity.instance.finish();
                            Intent intent = new Intent();
                            intent.putExtra("GroupType", 2);
                            CustomerGroupBean bean = new CustomerGroupBean();
                            bean.setGroupId(response.getResultString("groupId"));
                            intent.putExtra("CustomerGroupBean", bean);
                            intent.setClass(SetCustomerGroupNameActivity.this, CustomerListByGroupActivity.class);
                            finishAnimation();
                            startActivityForResult(intent, 0, false);
                        } else {
                            ToastUtil.show(SetCustomerGroupNameActivity.this,
                                    "");
                            okBtn.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // On a request failure, the error is logged and the button is re-enabled,
                        // but no toast is shown.
                        okBtn.setEnabled(true);
                        Logger.debug("setCustomerGroupNameActivity", error.toString());
                    }
                });
    }

    /**
     * Adds customers to an existing group, given by id, with an empty name. It is not called
     * within this class. On success, it follows the same closing and navigation steps as
     * addStaticGroup, except that the bean carries the groupId argument instead of a value from
     * the response.
     */
    public void addCustomerToStaticGroup(final String groupId, String customers) {
        GuiderApi.getInstance()
                .addCustomersToStaticGroup(AppConfig.guider.getGuiderId(), groupId, "", customers,
                        new ActivityJsonListener(this) {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                BaseResponse response = new BaseResponse(jsonObject);
                                if (response.isSuccess()) {
                                    ToastUtil.show(SetCustomerGroupNameActivity.this, "");
                                    CustomerGroupActivity.instance.finish();
                                    Intent intent = new Intent();
                                    intent.putExtra("GroupType", 2);
                                    CustomerGroupBean bean = new CustomerGroupBean();
                                    bean.setGroupId(groupId);
                                    intent.putExtra("CustomerGroupBean", bean);
                                    intent.setClass(SetCustomerGroupNameActivity.this, CustomerListByGroupActivity.class);
                                    finishAnimation();
                                    startActivityForResult(intent, 0, false);
                                } else {
                                    ToastUtil.show(SetCustomerGroupNameActivity.this,
                                            "");
                                    okBtn.setEnabled(true);
                                }
                            }

                            @Override
                            public void onFailure(VolleyError error) {
                                // Unlike addStaticGroup's failure path, this one also shows a
                                // toast before re-enabling the button.
                                ToastUtil.show(SetCustomerGroupNameActivity.this, "");
                                okBtn.setEnabled(true);
                            }
                        });
    }
}
