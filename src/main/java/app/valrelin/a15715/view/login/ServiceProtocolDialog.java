/*
 * Builds its whole dialog in code in the constructor: a white vertical layout holding a title, a
 * message, a tappable agreement link and a row of two equal-width buttons, all made by newText.
 * show() only displays this prebuilt dialog, so the same instance can be shown again after a
 * dismiss. The link opens the agreement web page on top. Declining only dismisses the dialog.
 * Agreeing dismisses it and starts MainActivity only once updateGuiderAgreement succeeds for the
 * guider in AppConfig.
 */
package app.valrelin.a15715.view.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.modelWork.webPage.WebPageFactory;
import app.valrelin.a15715.view.H5.U1CityWebViewNewActivity;
import app.valrelin.a15715.view.homepage.MainActivity;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

/**
 * Shown after login while the guider has not yet accepted the guider service agreement. The
 * agreement page can be opened from the dialog; accepting records it on the server and opens the
 * main screen, declining stays on the login screen.
 */
public class ServiceProtocolDialog {

    private LoginActivity activity;
    private Dialog dialog;

    public ServiceProtocolDialog(LoginActivity activity) {
        this.activity = activity;
        // Density converts dp to pixels. At density 2.0, the padding is 32 px and the minimum
        // width is 560 px.
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A 280 dp floor keeps the dialog from shrinking to the width of its text.
        root.setMinimumWidth((int) (280 * density));

        TextView titleTv = newText("导购服务协议", "#333333", 17, padding);
        TextView messageTv = newText("使用前请阅读并同意导购服务协议", "#666666", 15, padding);
        TextView linkTv = newText("《导购服务协议》", "#E53935", 15, padding);
        linkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement();
            }
        });
        root.addView(titleTv);
        root.addView(messageTv);
        root.addView(linkTv);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView declineTv = newText("不同意", "#666666", 16, padding);
        declineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog, so LoginActivity stays where it is.
                dialog.dismiss();
            }
        });
        TextView agreeTv = newText("同意", "#E53935", 16, padding);
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree();
            }
        });
        // A width of 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(declineTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(agreeTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Taps outside do not close the dialog; the back key still can, since cancelable is left
        // at its default.
        dialog.setCanceledOnTouchOutside(false);
    }

    private TextView newText(String text, String color, int sizeSp, int padding) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        // Vertical padding is half the horizontal: 16 dp on the sides, 8 dp above and below.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return textView;
    }

    public void show() {
        dialog.show();
    }

    private void openAgreement() {
        Intent intent = new Intent(activity, U1CityWebViewNewActivity.class);
        intent.putExtra("WEB_PAGE_BEAN", WebPageFactory.serviceAgreement());
        activity.startActivity(intent, false);
    }

    private void agree() {
        GuiderApi.getInstance().updateGuiderAgreement(AppConfig.guider.getGuiderId(), new ResultCallback(activity) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                // The dialog closes only after the server records acceptance.
                dialog.dismiss();
                ToastUtil.showToast(activity, "登录成功！");
                activity.startActivity(new Intent(activity, MainActivity.class), true);
            }

            @Override
            public void onError(int code) {
            }
        });
    }
}
