/*
 * Acts as the bulk-send hub: it shows how many customers will receive the message and offers six
 * buttons for text, coupon, article, quick reply, product and photo. The audience ("tagIds" or
 * "groupId") and the count ("customerNum") arrive as extras and are passed on to the chosen
 * screen, mostly through the private startActivity helper, which also sets fromMark to 1. The
 * static instance field is set in onCreate so the choice screens can finish this hub after a
 * successful bulk send. Only the photo path waits for a result: a progress dialog opened before
 * PicActivity starts is dismissed in onActivityResult.
 */
package app.valrelin.client.view.send;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.view.guiderStation.PicActivity;

import com.sylarix.module.common.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SendAllMessageActivity extends ValrelinBaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created hub. MassTexingActivity and VouhersChooseActivity call
     * finish on it after a successful send.
     */
    public static SendAllMessageActivity instance = null;
    private int customerNum;
    private TextView tvCustNum;
    /**
     * Request code for the photo picker; onActivityResult matches on the same value.
     */
    public static final int ADD_ICON = 3;
    public Bitmap bitmap;

    /**
     * These are the same codes the send screens put into typeId: "0" for tags and "1" for groups.
     */
    public static final int SENDPIC_TYPE_TAG = 0;// 标签类型
    public static final int SENDPIC_TYPE_GROUP = 1;// 群组类型

    private int photoNum = 0;
    private String tagIds;
    private String groupId;
    private ArrayList<String> picUrlList = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_send_all_message, R.layout.title_default);
        instance = this;
    }

    @Override public void initView() {
        //获取页面传递过来的参数
        customerNum = getIntent().getIntExtra("customerNum", 0);
        tagIds = getIntent().getStringExtra("tagIds");
        groupId = getIntent().getStringExtra("groupId");
        tvCustNum = (TextView) findViewById(R.id.tv_cust_num);
        tvCustNum.setText("当前群发人数：" + customerNum);
        setFirstLoading(false);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("群发消息");
        findViewById(R.id.ibt_back).setOnClickListener(this);

        findViewById(R.id.iv_send_text).setOnClickListener(this);
        findViewById(R.id.iv_send_coupon).setOnClickListener(this);
        findViewById(R.id.iv_send_knowledge).setOnClickListener(this);
        findViewById(R.id.iv_send_reply).setOnClickListener(this);
        findViewById(R.id.iv_send_goods).setOnClickListener(this);
        findViewById(R.id.iv_send_photo).setOnClickListener(this);
    }

    @Override public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.iv_send_text:
                // Each button records an analytics event before it opens its screen.
                MobclickAgent.onEvent(this, "MyCustomersSeeCustomerListBulkSendTextEvent");

                startActivity(MassTexingActivity.class, 0);
                break;
            case R.id.iv_send_coupon:
                MobclickAgent.onEvent(this, "MyCustomersSeeCustomerListBulkSendCouponsEvent");

                startActivity(VouhersChooseActivity.class, 0);
                break;
            case R.id.iv_send_knowledge:
                MobclickAgent.onEvent(this, "MyCustomersSeeCustomerListBulkSendKnowHowEvent");

                // The article screen is the only target whose type argument is read; this 1
                // becomes its "type" extra.
                startActivity(ArticleChooseActivity.class, 1);
                break;

            case R.id.iv_send_goods:
                MobclickAgent.onEvent(this, "MyCustomersSeeCustomerListBulkSendProductEvent");

                startActivity(ChooseProductActivity.class, 0);
                break;
            case R.id.iv_send_reply:
                // Quick reply does not go through the helper. It gets FASTREPLY_SENSINGLE set to
                // false plus the audience extras, but no fromMark or customerNum.
                Intent intentFast = new Intent(this, FastReplyActivity.class);
                intentFast.putExtra("FASTREPLY_SENSINGLE", false);
                intentFast.putExtra("tagIds", tagIds);
                intentFast.putExtra("groupId", groupId);
                startActivity(intentFast, false);
                MobclickAgent.onEvent(this, "MyCustomersIMChatSendAllFastReplyEvent");

                break;
            case R.id.iv_send_photo:
                // The dialog stays up until onActivityResult receives ADD_ICON, so the request
                // code used here and the one checked there must match.
                progressDialog = ProgressDialog.show(this, null, "正在加载图片...");
                Intent intent = new Intent(this, PicActivity.class);
                intent.putExtra("tagIds", tagIds);
                intent.putExtra("groupId", groupId);
                intent.putExtra("photo", "sendAllPhoto");
                startActivityForResult(intent, ADD_ICON, false);
                break;

        }
    }

    /**
     * Every target gets both audience extras, one of which may be null, and fromMark 1, which
     * VouhersChooseActivity compares with its SEND_ALL_MES. Only the voucher screen also gets
     * customerNum, and only the article screen gets type; for the other classes the type argument
     * is ignored.
     */
    private void startActivity(Class cl, int type) {
        Intent intent = new Intent(this, cl);
        intent.putExtra("tagIds", tagIds);
        intent.putExtra("groupId", groupId);
        intent.putExtra("fromMark", 1);// 1--群外发从本页面发送
        if (cl.equals(VouhersChooseActivity.class)) {
            intent.putExtra("customerNum", customerNum);
        } else if (cl.equals(ArticleChooseActivity.class)) {
            intent.putExtra("type", type);
        }
        startActivity(intent);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e(TAG, "--------requestCode=" + requestCode + ";resultCode=" + resultCode);
        switch (requestCode) {
            case ADD_ICON:
                // Dismisses the dialog whatever the resultCode, including a cancelled picker. The
                // null check covers a result that arrives when this instance never showed the
                // dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(this);
    }
}
