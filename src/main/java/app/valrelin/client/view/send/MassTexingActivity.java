/*
 * Lets the user type a plain-text message and send it in bulk to the customers of one tag or one
 * group, whose ids arrive as the "tagIds" or "groupId" extras read in initView. A TextWatcher
 * keeps a remaining-character counter beside the editor. The title-bar "发送" button goes to
 * onClick, which rejects blank input and otherwise calls sendAllMes. On success the callback
 * closes both this screen and the bulk-send hub through SendAllMessageActivity.instance, so that
 * hub must already have been created.
 */
package app.valrelin.client.view.send;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.alibaba.fastjson.JSONObject;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

/**
 * 群发文字
 */
public class MassTexingActivity extends ValrelinBaseActivity implements View.OnClickListener {
    private EditText etContent;
    private TextView tvNumber;
    private String tagIds;
    private String groupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_mass_texting, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        // Either extra may be absent and stay null; sendAllMes prefers tagIds when both are
        // present.
        tagIds = getIntent().getStringExtra("tagIds");
        groupId = getIntent().getStringExtra("groupId");

        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("群发文字");
        // The right-hand button of the shared title layout is reused as the send action, so it
        // gets a label and is made visible here.
        TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        tvAdd.setText("发送");
        tvAdd.setVisibility(View.VISIBLE);

        tvNumber = (TextView) findViewById(R.id.tv_number);
        etContent = (EditText) findViewById(R.id.et_content);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 300, so 12 typed characters show 288. Nothing here clamps the
                // result, so text longer than 300 characters would show a negative number.
                int length = etContent.getText().toString().length();
                int number = 300 - length;
                tvNumber.setText(number + "");

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_add:
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // toast instead of sending a request.
                String content = etContent.getText().toString().trim();
                if (StringUtils2.isEmpty(content)) {
                    ToastUtil.showToast(this, "请输入发送内容！");
                } else {
                    sendAllMes(content);
                }
                break;

        }
    }

    private void sendAllMes(String title) {
        startLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", title);
        jsonObject.put("url", "");
        jsonObject.put("pic", "");
        // Type 4 marks a text message; the coupon screen uses 0 or 1 here instead. The link,
        // picture and item fields stay empty strings.
        jsonObject.put("type", 4);
        jsonObject.put("id", "");
        jsonObject.put("price", "");
        jsonObject.put("itemType", "");
        jsonObject.put("guiderId", AppConfig.guider.getGuiderId());
        jsonObject.put("storeId", AppConfig.guider.getStoreId());

        String typeId = null;
        String id = null;
        // Picks the audience: tagIds with typeId "0", otherwise groupId with "1", matching the tag
        // and group constants in SendAllMessageActivity. If neither extra was given, both values
        // stay null.
        if (tagIds != null) {
            id = tagIds;
            typeId = "0";
        } else if (groupId != null) {
            id = groupId;
            typeId = "1";
        }
        // The typed text travels inside the JSON payload, while the notice argument is a fixed
        // line. The coupon path replaces the two zero arguments with 1 and the coupon record id.
        GuiderApi.getInstance().sendTagGroupMsg(AppConfig.guider.getGuiderId(), "", "给你发送了一条新消息", "", jsonObject.toJSONString(),
                0, 0, id, AppConfig.guider.getTargetAppKey(), typeId, new ResultCallback(this, true) {
                    @Override
                    public void onResult(ApiResult jsonBeanParser) throws Exception {
                        // Closes this screen and then the bulk-send hub that opened it.
                        finishAnimation();
                        SendAllMessageActivity.instance.finish();
                        ToastUtil.showToast(MassTexingActivity.this, "群发送成功!");
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
    }

}
