/*
 * Screen for writing a new fast reply: a text field limited to 140 characters with a live count of
 * characters left, and a title button that submits it. The text goes through addOrEditFastReply.
 * On success the screen sets result 1 and closes, which FastReplyActivity checks before reloading
 * its list.
 */
package app.valrelin.client.view.send;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.client.view.ValrelinBaseActivity;

import app.valrelin.a15715.api.GuiderApi;

import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.text.InputCharFilter;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

public class FastReplyAddActivity extends ValrelinBaseActivity implements View.OnClickListener {
    private EditText fastReplyEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_reply_add, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        fastReplyEt = (EditText) findViewById(R.id.add_reply_et);
        final TextView countTv = (TextView) findViewById(R.id.add_reply_tv);
        // InputCharFilter runs first, then the 140-character cap; the counter counts down from
        // that cap, so 30 typed shows 110.
        fastReplyEt.setFilters(new InputFilter[] {
                new InputCharFilter(), new InputFilter.LengthFilter(140)
        });
        fastReplyEt.setHint("");
        countTv.setText("");

        fastReplyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countTv.setText("" + (140 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setFirstLoading(false);
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("");

        TextView rightBtnTv = (TextView) findViewById(R.id.tv_rightBtn);
        rightBtnTv.setVisibility(View.VISIBLE);
        rightBtnTv.setText("");
        rightBtnTv.setOnClickListener(this);

        View backBtn = findViewById(R.id.ibt_back);
        backBtn.setOnClickListener(this);
    }

    /**
     * Stops a double tap on the title button from submitting twice.
     */
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;

            case R.id.tv_rightBtn:
                if (fastClickAvoider.isFastClick()) return;

                addFastReply();
                break;
        }
    }

    private void addFastReply() {
        // Empty text stops the submit with a toast and no request.
        if (fastReplyEt.getText().toString().isEmpty()) {
            ToastUtil.show(FastReplyAddActivity.this, "");
            return;
        }
        GuiderApi.getInstance().addOrEditFastReply(AppConfig.guider.getGuiderId(), fastReplyEt.getText().toString(), "", new ResultCallback(
                this, true) {
            @Override
            public void onResult(ApiResult apiResult) throws Exception {
                ToastUtil.show(FastReplyAddActivity.this, "");
                // Result 1 is the value FastReplyActivity's onActivityResult checks before
                // reloading.
                setResult(1);
                finishAnimation();
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

}
