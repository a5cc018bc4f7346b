package app.valrelin.customer.sdk.IM;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.valrelin.client.R;

/**
 * Asks the guider to confirm handing the chat over to after-sales service. Cancel closes the
 * dialog; the confirm button does what {@link #setConfirmListener} gives it.
 */
public class ContactServiceDialog extends Dialog {

    private TextView confirmTv;

    public ContactServiceDialog(Activity activity) {
        super(activity);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_contact_service);
        setCanceledOnTouchOutside(true);
        // Confirm has no listener until setConfirmListener is called, so tapping it before then
        // does nothing.
        confirmTv = (TextView) findViewById(R.id.tv_contact_service_confirm);
        findViewById(R.id.tv_contact_service_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The dialog is not dismissed for the listener; it has to call dismiss itself.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmTv.setOnClickListener(listener);
    }
}
