/*
 * Lets the user edit offline auto-reply settings: an on/off switch, one or two time ranges and the
 * reply text. initData fetches the saved settings through GuiderApi and copies them into the
 * fields and views. The switch, the TimePicker and the result from AutoReplyModifyActivity then
 * change those same fields. Leaving by the system back key or the title back button goes through
 * submitAutoReplyMessage, which serialises the fields and sends them, and the screen closes from
 * the request callbacks. The slot-2 fields count only while hasTimeDuration2 is true.
 */
package app.valrelin.client.view.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.util.TimePicker;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoReplyActivity extends ValrelinBaseActivity implements View.OnClickListener {

	// 默认回复
	private static final String DEFAULT_AUTO_REPLY = "亲，有问题可以直接留言，我会尽快给答复的哦～";

	/** 离线提醒开关 */
	private ImageView ivAutoReply;

	/** 时间段1 */
	private TextView tvTimeDuration;

	/** 时间段2 */
	private TextView tvTimeDuration2;

	/** 时间段2布局 */
	private RelativeLayout rlytTimeDuration2;

	/** 删除时间段2 */
	private LinearLayout llytTimeDuration2;

	/** 添加时间段 */
	private RelativeLayout rlytAddTimeDuration;

	/** 时间选择 */
	private TimePicker timePicker;

	/** 离线提醒开关标示 */
	private int isAutoReply = 0; // 0为关闭，1为开启

	/** 默认回复内容 */
	private String autoReplyContent = "亲，有问题可以直接留言，我会尽快给答复的哦～";

	/** 自动回复内容 */
	private RelativeLayout rlytAutoreplyContent;

	/** 自动回复内容 */
	private TextView tvAutoreplyContent;

	/** 当前的开始时间 */
	public String currentStartTime = "23:00";

	/** 当前的结束时间 */
	public String currentEndTime = "08:00";

	/** 当前的开始时间 */
	public String currentStartTime2 = "23:00";

	/** 当前的结束时间 */
	public String currentEndTime2 = "08:00";

	/** 今天还是次日 为0当天 为1次日 1结束时间 */
	public int toType1 = 1;

	/** 今天还是次日 为0当天 为1次日 2结束时间 */
	public int toType2 = 1;

	/**
	 * 是否有两个时间
	 */
	public boolean hasTimeDuration2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_auto_reply, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.ibt_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("离线提醒");

		ivAutoReply = (ImageView) findViewById(R.id.iv_auto_reply);
		ivAutoReply.setOnClickListener(this);
		tvTimeDuration = (TextView) findViewById(R.id.tv_time_duration);
		tvTimeDuration.setOnClickListener(this);

		tvTimeDuration2 = (TextView) findViewById(R.id.tv_time_duration2);
		tvTimeDuration2.setOnClickListener(this);

		rlytTimeDuration2 = (RelativeLayout) findViewById(R.id.rlyt_time_duration2);

		llytTimeDuration2 = (LinearLayout) findViewById(R.id.llyt_time_duration2);
		llytTimeDuration2.setOnClickListener(this);

		rlytAddTimeDuration = (RelativeLayout) findViewById(R.id.rlyt_add_timeduration);
		rlytAddTimeDuration.setOnClickListener(this);

		rlytAutoreplyContent = (RelativeLayout) findViewById(R.id.rlyt_autoreply_content);
		rlytAutoreplyContent.setOnClickListener(this);

		tvAutoreplyContent = (TextView) findViewById(R.id.tv_autoreply_content);
	}

	@Override
	public void initData() {
		// The request runs only when the guider record is complete; otherwise, and also when
		// onError fires, the fields keep their initial defaults.
		if (!AppConfig.isGuiderIncomplete(this)) {
			stopLoading();
			GuiderApi.getInstance().getAutoReplyMessage(AppConfig.guider.getGuiderId(),
					new ResultCallback(this) {

						@Override
						public void onResult(ApiResult result) throws Exception {

							if (result.isSuccess()) {

								isAutoReply = result.getInt("isAutoReply");
								// An empty or missing autoReplyContent keeps the current text, so
								// the default reply stays in place.
								if (!StringUtils2.isEmpty(result.getString("autoReplyContent"))) {
									autoReplyContent = result.getString("autoReplyContent");
								}

								// 设置是否是开
								turnOnOrOff();
								// 显示回复内容
								setReplyContent();

								String jsonString = result.getData();
								JSONObject jsonObject = new JSONObject(jsonString);
								JSONArray jsonArray = jsonObject.getJSONArray("autoReplyDurationList");
								if (jsonArray != null) {

									// Only the first two entries are used, by position. An entry
									// with any empty field is skipped but i still advances, so if
									// entry 0 is incomplete, entry 1 still fills slot 2 and slot 1
									// keeps 23:00-08:00.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject subObject = (JSONObject) jsonArray.get(i);
										String from = subObject.optString("from");
										String to = subObject.optString("to");
										// fromType is only checked for emptiness; submit always
										// sends "0".
										String fromType = subObject.optString("fromType");
										String toType = subObject.optString("toType");
										if (StringUtils2.isEmpty(from) || StringUtils2.isEmpty(to)
												|| StringUtils2.isEmpty(fromType) || StringUtils2.isEmpty(toType)) {
											continue;
										}

										if (i == 0) {
											currentStartTime = from;
											currentEndTime = to;
											// setTimeText on the next line recomputes toType1 from
											// the hours: from 23:00 to 08:00 gives 23 > 8, so
											// toType1 becomes 1 whatever the server sent.
											toType1 = Integer.parseInt(toType);
											setTimeText(currentStartTime, currentEndTime, 0);
										} else if (i == 1) {
											currentStartTime2 = from;
											currentEndTime2 = to;
											toType2 = Integer.parseInt(toType);
											// Showing the second row also sets hasTimeDuration2,
											// so a loaded second range is included on submit.
											isShowTimeDuration(true);
											setTimeText(currentStartTime2, currentEndTime2, 1);

										}
									}
								}
							}

						}

						@Override
						public void onError(int statusCode) {

						}
					});
		}
	}

	/**
	 * 提交自动回复信息数据
	 */
	public void submitAutoReplyMessage() {

		// The JSON is built by hand and values are inserted without escaping; with the defaults
		// and no second range it reads {"autoReplyDurationInfo":[{"from":"23:00", "to":
		// "08:00","fromType":"0","toType":"1"}]}.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{\"autoReplyDurationInfo\":[");

		stringBuilder.append("{\"from\":" + "\"" + currentStartTime + "\"" + ", \"to\": " + "\""
				+ currentEndTime + "\"" + ",\"fromType\":" + "\"0\"" + ",\"toType\":" + "\"" + toType1
				+ "\"" + "}");

		if (hasTimeDuration2) {
			stringBuilder.append(",{\"from\":" + "\"" + currentStartTime2 + "\"" + ", \"to\": "
					+ "\"" + currentEndTime2 + "\"" + ",\"fromType\":" + "\"0\"" + ",\"toType\":"
					+ "\"" + toType2 + "\"" + "}");
		}

		stringBuilder.append("]}");

		GuiderApi.getInstance().submitAutoReply(AppConfig.guider.getGuiderId(), isAutoReply,
				stringBuilder.toString(), autoReplyContent, new ResultCallback(this, true) {
					@Override
					public void onResult(ApiResult apiResult) throws Exception {
						// Both callbacks call finishAnimation, so the screen closes whether the
						// submit succeeds or fails.
						finishAnimation();
					}

					@Override
					public void onError(int statusCode) {
						finishAnimation();
					}
				});
	}

	/**
	 * 设置时间的弹招
	 * 
	 * @param type
	 *            位置 0 1
	 */
	private void showTimePicker(String currentStartTime, String currentEndTime, int type) {
		// One picker is created and its listener attached once; later calls reuse it through
		// updateTimes with the new range and slot.
		if (timePicker == null) {
			timePicker = new TimePicker(this, currentStartTime, currentEndTime, type);
			timePicker.setListener(new TimePicker.OnTimeSeletedListener() {

				@Override
				public void onSelected(String startTime, String endTiem, int index) {

					// The slot comes from the picker's index, not from the type captured when the
					// listener was made, so a reused picker still writes to the right slot. Any
					// index other than 0 goes to slot 2 and reveals its row, which is how the
					// add-range button takes effect.
					if (index == 0) {
						AutoReplyActivity.this.currentStartTime = startTime;
						AutoReplyActivity.this.currentEndTime = endTiem;
					} else {
						isShowTimeDuration(true);
						AutoReplyActivity.this.currentStartTime2 = startTime;
						AutoReplyActivity.this.currentEndTime2 = endTiem;
					}

					setTimeText(startTime, endTiem, index);

				}
			});

		} else {
			timePicker.updateTimes(currentStartTime, currentEndTime, type);

		}

		timePicker.show();
	}

	/**
	 * 设置时间TEXT
	 */
	private void setTimeText(String startTime, String endTime, int dayType) {
		// Expects "HH:mm"-style text; parseInt throws if the part before the colon is not a
		// number.
		String[] tempStart = startTime.split(":");
		String[] tempEnd = endTime.split(":");
		int tempStartTime = Integer.parseInt(tempStart[0]);
		int tempEndTime = Integer.parseInt(tempEnd[0]);

		String nextDay = "每日";
		// Only hours are compared: 23:00-08:00 spans midnight and gets toType 1 with the 次日 label,
		// while 08:30-08:10 has equal hours and counts as the same day with toType 0.
		if (tempStartTime > tempEndTime) {
			nextDay = "次日";
			if (dayType == 0) {
				toType1 = 1;
			}
			if (dayType == 1) {
				toType2 = 1;
			}
		} else {
			if (dayType == 0) {
				toType1 = 0;
			}
			if (dayType == 1) {
				toType2 = 0;
			}
		}
		String temp = "每日" + startTime + " - " + nextDay + endTime;
		if (dayType == 0) {
			tvTimeDuration.setText(temp);
		} else {
			tvTimeDuration2.setText(temp);
		}
	}

	/** 当点击后退按钮触发事件 */
	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish directly; the screen closes only from the
		// submit callbacks.
		submitAutoReplyMessage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_auto_reply:
			if (isAutoReply == 0) {
				isAutoReply = 1;
			} else {
				isAutoReply = 0;
			}
			turnOnOrOff();
			break;
		// 时间段一
		case R.id.tv_time_duration: {
			showTimePicker(currentStartTime, currentEndTime, 0);
		}
			break;
		// 时间段二
		case R.id.tv_time_duration2:
			showTimePicker(currentStartTime2, currentEndTime2, 1);
			break;
		case R.id.llyt_time_duration2:
			isShowTimeDuration(false);
			break;
		// Opens the picker for slot 2 with the current slot-2 values; the row appears only after a
		// time is chosen.
		case R.id.rlyt_add_timeduration:
			showTimePicker(currentStartTime2, currentEndTime2, 1);
			break;
		case R.id.rlyt_autoreply_content:
			Intent intent = new Intent(this, AutoReplyModifyActivity.class);
			intent.putExtra("replyText", autoReplyContent);
			startActivityForResult(intent, 0, false);
			break;

		case R.id.ibt_back:
			onBackPressed();
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; only result code 1 with data replaces the text.
		if (resultCode == 1 && data != null) {
			autoReplyContent = data.getStringExtra(AutoReplyModifyActivity.AUTO_REPLY_TEXT);
			setReplyContent();
		}
	}

	/** 显示回复内容 */
	public void setReplyContent() {

		if (!StringUtils2.isEmpty(autoReplyContent)) {

			// Long text is cut for display only: a 30-character reply shows its first 22
			// characters plus "...", while autoReplyContent keeps all 30. Empty text leaves the
			// label unchanged.
			if (autoReplyContent.length() > 22) {
				tvAutoreplyContent.setText(autoReplyContent.substring(0, 22) + "...");
			} else {
				tvAutoreplyContent.setText(autoReplyContent);
			}
		}

	}

	/** 设置是否是开关 */
	public void turnOnOrOff() {

		if (1 == isAutoReply) {
			ivAutoReply.setImageResource(R.drawable.btn_on);
		} else {
			ivAutoReply.setImageResource(R.drawable.btn_off);
		}
	}

	public void isShowTimeDuration(boolean b) {
		if (b) {
			hasTimeDuration2 = true;
			rlytTimeDuration2.setVisibility(View.VISIBLE);
			rlytAddTimeDuration.setVisibility(View.GONE);

		} else {
			// Hiding resets the slot-2 times to the defaults but leaves toType2, which setTimeText
			// recomputes the next time slot 2 is set; submit skips slot 2 while hasTimeDuration2
			// is false.
			currentStartTime2 = "23:00";
			currentEndTime2 = "08:00";
			
			hasTimeDuration2 = false;
			rlytTimeDuration2.setVisibility(View.GONE);
			rlytAddTimeDuration.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// initData and submitAutoReplyMessage read AppConfig.guider, so it is reloaded here when
		// null.
		if (AppConfig.guider == null) {
			AppConfig.loadGuider(this);
		}

	}
}
