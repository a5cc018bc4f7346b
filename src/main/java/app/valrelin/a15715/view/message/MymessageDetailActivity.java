/*
 * Shows the detail of one guider message. It reads the message id, message type and an isBack flag
 * from the intent, fetches the message by id, and switches the body between a feedback-reply
 * layout for type 1, a voucher layout for type 6, and plain text for other types. The voucher
 * button opens VouchersActivity. Both the title back button and the hardware back key either open
 * MainActivity or return result 1, depending on isBack and the login state.
 */
package app.valrelin.a15715.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.coupon.VouchersActivity;
import app.valrelin.a15715.view.homepage.MainActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MymessageDetailActivity extends ValrelinBaseActivity {
    private static final String TAG = "MymessageDetailActivity";
    /**
     * Filled from the intent: messageId arrives as a string extra and is converted with
     * NumberUtil.toInt, and messageType defaults to 1.
     */
    private int messageId = 0;
    private int messageType = 1;
    private TextView textTitle;
    private TextView textMyContentR;
    private TextView textDate;
    private TextView textSource;
    private TextView textContent;
    private LinearLayout llvouchercontent;
    private LinearLayout msgFeedBacklayout;
    private TextView voucherContentTv;
    private TextView sendVoucherTv;
    private TextView sendTimeTv;
    private boolean isBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_mymessagedetail, R.layout.title_default);

        Intent intent = getIntent();
        // Together with the login state, decides whether leaving this screen opens MainActivity
        // instead of returning to the caller.
        isBack = intent.getBooleanExtra("isBack", false);
        messageId = NumberUtil.toInt(intent.getStringExtra("messageId"));
        messageType = intent.getIntExtra("messageType", 1);
        textTitle = (TextView) findViewById(R.id.textTitle);
        textMyContentR = (TextView) findViewById(R.id.textMyContentR);
        textDate = (TextView) findViewById(R.id.textDate);
        textSource = (TextView) findViewById(R.id.textSource);
        textContent = (TextView) findViewById(R.id.textContent);
        llvouchercontent = (LinearLayout) findViewById(R.id.llyt_my_msg_detail_content);
        msgFeedBacklayout = (LinearLayout) findViewById(R.id.msg_feedback_ll);
        voucherContentTv = (TextView) findViewById(R.id.tv_mymsgdetailcontent);
        sendVoucherTv = (TextView) findViewById(R.id.tv_go);
        sendTimeTv = (TextView) findViewById(R.id.msg_feedback_time_tv);
        sendVoucherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MymessageDetailActivity.this, VouchersActivity.class), false);
            }
        });
        // This local hides the field of the same name: it is the title bar view, while the field
        // is the message heading filled from the reply.
        TextView textTitle = (TextView) findViewById(R.id.tv_title);

        // Only the title bar text depends on the type from the intent; the body layout follows the
        // type in the server reply.
        switch (messageType) {
            case 1:
                textTitle.setText("意见反馈回复");
                break;
            default:
                textTitle.setText("消息详情");
        }

        // The request is sent after every view is bound, because the reply writes into them.
        getMessageDetail();

        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // With isBack set and no user logged in, MainActivity is opened; otherwise result
                // 1 goes back to the caller. The activity closes in both cases.
                if (isBack && !App.getContext().isHasLogin()) {
                    intent.setClass(MymessageDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    setResult(1, intent);
                }
                finishAnimation();
            }
        });

    }

    /**
     * 获取导购消息
     */
    public void getMessageDetail() {
        GuiderApi.getInstance().getGuiderMessageDetail("" + messageId, new ActivityJsonListener(MymessageDetailActivity.this) {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse(response);
                // A reply that is not a success changes nothing, and network failures are ignored
                // as well, so the layout's initial contents stay.
                if (baseResponse.isSuccess()) {
                    Logger.e(MymessageDetailActivity.TAG, "getGuiderMessageDetail:" + response.toString());
                    try {
                        // "Result" is read as text and parsed again into an object.
                        JSONObject result = new JSONObject(response.getString("Result"));
                        int type = result.getInt("type");
                        // A feedback reply shows the user's own advice text, the reply title as
                        // the body, and the send time.
                        if (type == 1) {
                            textMyContentR.setVisibility(View.VISIBLE);
                            textTitle.setText("您反馈的消息有回复");
                            String adviseWord = result.getString("adviseWord");
                            textMyContentR.setText(adviseWord);

                            textContent.setText(result.getString("title"));

                            llvouchercontent.setVisibility(View.GONE);
                            msgFeedBacklayout.setVisibility(View.VISIBLE);

                            sendTimeTv.setText(result.getString("sendTime"));

                        } else if (type == 6) {
                            // A voucher message hides the feedback and body views and fills the
                            // heading and the voucher text.
                            msgFeedBacklayout.setVisibility(View.GONE);
                            llvouchercontent.setVisibility(View.VISIBLE);
                            textMyContentR.setVisibility(View.GONE);
                            textContent.setVisibility(View.GONE);
                            StringUtils2.setText(textTitle, result.getString("title"));
                            StringUtils2.setText(voucherContentTv, result.getString("content"));

                        } else {

                            // Any other type shows only the heading and the content.
                            llvouchercontent.setVisibility(View.GONE);
                            msgFeedBacklayout.setVisibility(View.GONE);
                            textMyContentR.setVisibility(View.GONE);
                            // An empty title falls back to the guider's business name.
                            if (StringUtils2.isEmpty(result.getString("title"))) {
                                textTitle.setText(AppConfig.guider.getBusinessName());
                            } else {
                                textTitle.setText(result.getString("title"));
                            }
                            textSource.setText("");
                            textContent.setText(result.getString("content"));
                        }

                        // An empty "created" leaves the date blank; otherwise the 'T' separator
                        // becomes a space, e.g. "…T10:30" → "… 10:30".
                        String created = "";
                        if (!result.getString("created").equals("")) {
                            created = result.getString("created").replace("T", " ");
                        }

                        textDate.setText(created);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, and it acts like the title back button. Returning
        // false still lets other key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isBack && !App.getContext().isHasLogin()) {
                startActivity(new Intent(MymessageDetailActivity.this, MainActivity.class));
            } else {
                setResult(1, new Intent());
            }
            finish();
            // The slide-out transition is applied right after finish(), the same as the title back
            // path.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }
}
