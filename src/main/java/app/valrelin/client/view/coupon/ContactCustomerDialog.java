/*
 * Shows a centred, screen-wide dialog offering three ways to reach a customer: a phone call, a
 * text message and an online chat. The caller sets a listener, a name and a phone number before
 * showing it. Each tap on an option row hands the stored phone to the matching listener method and
 * then closes the dialog. setCustomerName and setCustomerPhone change the views found in initView,
 * so those lookups must already have run when the setters are called.
 */
package app.valrelin.client.view.coupon;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.widget.BaseDialog;

public class ContactCustomerDialog extends BaseDialog {

    private LinearLayout                 ll_phonecontac_contaccustomer;
    private LinearLayout                 ll_message_contaccustomer;
    private LinearLayout                 ll_onlinechat_contaccustomer;
    private OnContactCustomerDialogClick mListener;
    private TextView                     tv_name_contaccustomer;
    private TextView                     tv_phone_contaccustomer;
    private String                       name;
    private String                       phone;

    public ContactCustomerDialog(BaseActivity context) {
        super(context, R.layout.dialog_contaccustomer);
        this.getWindow().setGravity(Gravity.CENTER);

        Display mDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The window width is set to the display's width so the dialog spans the screen
        // horizontally.
        params.width = mDisplay.getWidth(); // 设置宽度
        getWindow().setAttributes(params);

        // 设置点击屏幕的其他区域关闭对话框
        this.setCanceledOnTouchOutside(true);
        // init is called only after the window's gravity, width and outside-touch behaviour are
        // configured.
        this.init();
    }

    @Override
    public void initView() {
        super.initView();
        // The dismiss text, the three option rows and the root layout all use this dialog as their
        // click handler, and onClick tells them apart by view id.
        tv_name_contaccustomer = (TextView) findViewById(R.id.tv_name_contaccustomer);
        tv_phone_contaccustomer = (TextView) findViewById(R.id.tv_phone_contaccustomer);
        findViewById(R.id.tv_diss_contaccustomer).setOnClickListener(this);
        ll_phonecontac_contaccustomer = (LinearLayout) findViewById(R.id.ll_phonecontac_contaccustomer);
        ll_phonecontac_contaccustomer.setOnClickListener(this);
        ll_message_contaccustomer = (LinearLayout) findViewById(R.id.ll_message_contaccustomer);
        ll_message_contaccustomer.setOnClickListener(this);
        ll_onlinechat_contaccustomer = (LinearLayout) findViewById(R.id.ll_onlinechat_contaccustomer);
        ll_onlinechat_contaccustomer.setOnClickListener(this);
        // A click on the root layout closes the dialog, just as a touch outside the window does.
        findViewById(R.id.rl_dialog_contaccustomer).setOnClickListener(this);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        // The three option cases call mListener without a null check, so a listener must be set
        // before those rows can be tapped.
        switch (v.getId()) {
            case R.id.ll_onlinechat_contaccustomer:
                // 在线交谈
                mListener.toWangWang(this);
                dismiss();
                break;
            case R.id.tv_diss_contaccustomer:
                dismiss();
                break;
            case R.id.ll_message_contaccustomer:
                // The phone passed on is whatever setCustomerPhone last stored, which may be the
                // "暂无" placeholder.
                mListener.toMessage(this, phone);
                dismiss();
                break;
            case R.id.rl_dialog_contaccustomer:
                dismiss();
                break;
            case R.id.ll_phonecontac_contaccustomer:
                mListener.toPhone(this, phone);
                dismiss();
                break;
        }
    }

    public interface OnContactCustomerDialogClick {

        void toWangWang(ContactCustomerDialog dialog);

        void toPhone(ContactCustomerDialog dialog, String phone);

        void toMessage(ContactCustomerDialog dialog, String phone);
    }

    public void setOnContactCustomerDialogListener(OnContactCustomerDialogClick mListener) {
        this.mListener = mListener;
    }

    /**
     * An istalk of 0 shows the online-chat row and any other value hides it; for example, 1 hides
     * it. The name is stored and shown in the label.
     */
    public void setCustomerName(String name, int istalk) {
        this.name = name;
        if (istalk == 0) {
            ll_onlinechat_contaccustomer.setVisibility(View.VISIBLE);
        } else {
            ll_onlinechat_contaccustomer.setVisibility(View.GONE);
        }
        tv_name_contaccustomer.setText("顾客姓名：" + name);
    }

    public void setCustomerPhone(String phone) {
        this.phone = phone;
        // Only the exact placeholder "暂无" hides the call row, the message row and the phone label.
        // Any other value, null included, shows all three. The label text is set either way.
        if ("暂无".equals(phone)) {
            //设置手机不可用
            ll_phonecontac_contaccustomer.setVisibility(View.GONE);
            ll_message_contaccustomer.setVisibility(View.GONE);
            tv_phone_contaccustomer.setVisibility(View.GONE);
        } else {
            //设置手机可用
            ll_phonecontac_contaccustomer.setVisibility(View.VISIBLE);
            ll_message_contaccustomer.setVisibility(View.VISIBLE);
            tv_phone_contaccustomer.setVisibility(View.VISIBLE);
        }
        tv_phone_contaccustomer.setText("顾客手机：" + phone);
    }
}
