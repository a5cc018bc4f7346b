/*
 * Shows a dialog the size of the screen with one QR image loaded from a URL through Universal
 * Image Loader. Tapping the image or the dialog_shopguide_rl layout dismisses it, and so does a
 * touch outside. The content view and window size are set in the constructor, and the click
 * listeners are attached each time show runs.
 */
package app.valrelin.client.view.order;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.valrelin.client.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.customView.ScaleImageView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;

public class ReimbursedDialog extends Dialog implements View.OnClickListener {
    private DisplayImageOptions photoOption;

    public ReimbursedDialog(Activity context) {
        super(context, R.style.Dialog_reim);
        photoOption = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
        setContentView(R.layout.dialog_reimbursed);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width and height are taken from the display metrics in pixels, so the window covers the
        // whole screen, e.g. 1080×1920.
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        this.setCanceledOnTouchOutside(true);
    }

    public void initView() {
        findViewById(R.id.tv_qrcode_iv).setOnClickListener(this);
        findViewById(R.id.dialog_shopguide_rl).setOnClickListener(this);
    }

    /**
     * The image loads asynchronously with the placeholder options built in the constructor. The
     * method returns this, so a caller can chain setQRString(url).show().
     */
    public ReimbursedDialog setQRString(String url) {
        ImageLoader.getInstance().displayImage(url, (ScaleImageView) findViewById(R.id.tv_qrcode_iv), photoOption);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Listeners are bound after super.show(), so calling show again simply attaches the same
        // listener once more.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qrcode_iv:
                dismiss();
                break;

            case R.id.dialog_shopguide_rl:
                dismiss();
                break;

        }
    }
}
