/*
 * Edits the auto-reply text passed in the "replyText" extra, capped at 50 characters with a live
 * count of characters left. Saving returns a non-empty text under AUTO_REPLY_TEXT with result code
 * 1, which AutoReplyActivity reads in onActivityResult; back closes without a result, so the
 * caller keeps its text.
 */
package app.valrelin.client.view.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.text.ContentInputFilter;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;

/**
 * 自动回复编辑页面
 */
public class AutoReplyModifyActivity extends ValrelinBaseActivity implements View.OnClickListener {

	/** 返回结果值 */
	public static final String AUTO_REPLY_TEXT = "AUTO_REPLY_TEXT";
	/** 修改后的快速回复 */
	private EditText autoReplyEt;

	private String replyText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_reply_modify, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		initTitle();

		// The extra must be present, since its length is used directly below.
		replyText = getIntent().getStringExtra("replyText");
		final TextView replyCountTv = (TextView) findViewById(R.id.add_reply_tv);
		// Characters left, e.g. an 18-character reply shows 32.
		replyCountTv.setText(String.valueOf(50 - replyText.length()));
		autoReplyEt = (EditText) findViewById(R.id.add_reply_et);
		autoReplyEt.setText(replyText);
		// Filters are set after setText, so they limit later edits, not the text already loaded.
		autoReplyEt.setFilters(new InputFilter[] { new ContentInputFilter(), new InputFilter.LengthFilter(50) });
		autoReplyEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				replyCountTv.setText(50 - s.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Places the cursor after the loaded text.
		autoReplyEt.setSelection(replyText.length());

		setFirstLoading(false);
	}

	private void initTitle() {
		((TextView) findViewById(R.id.tv_title)).setText("编辑离线提醒");
		TextView rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("保存");
		rightBtn.setOnClickListener(this);
		findViewById(R.id.ibt_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		case R.id.tv_rightBtn:
			modifyAutoFastReply();

			break;
		}
	}

	/**
	 * 修改自动回复内容
	 * 
	 */
	private void modifyAutoFastReply() {

		// 接收相应的编辑内容
		final String text = autoReplyEt.getText().toString();

		// 内容为空时提示，否则返回编辑内容
		if (!StringUtils2.isEmpty(text)) {
			Intent i = new Intent();
			i.putExtra(AUTO_REPLY_TEXT, text);
			// Result code 1 is the value the caller checks for; the toast is shown after closing
			// has started.
			setResult(1, i);
			finishAnimation();
			ToastUtil.showToast(this, "保存成功");
		} else {
			// Empty input keeps the screen open with only this warning.
			ToastUtil.showToast(this, "修改内容不能为空");
		}
	}
}
