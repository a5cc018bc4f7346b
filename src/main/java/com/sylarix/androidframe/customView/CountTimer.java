package com.sylarix.androidframe.customView;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Sixty-second countdown on a "get verification code" button: while it runs the view is
 * disabled and shows the seconds left; at the end it is enabled again with a retry text.
 */
public class CountTimer extends CountDownTimer {

    private static final long TOTAL_MS = 60 * 1000;
    private static final long TICK_MS = 1000;

    private final TextView textView;

    public CountTimer(TextView textView) {
        super(TOTAL_MS, TICK_MS);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Stays disabled on every tick. Only onFinish enables it again.
        textView.setEnabled(false);
        // Rounds up, so 59980 ms left shows 60 rather than 59.
        textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取验证码");
    }
}
