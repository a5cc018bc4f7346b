package app.valrelin.client.view.customerDevelop;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.customerDevelop.QRCodeSavingBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;

/**
 * Shows the guider's invitation card (logo, name, invitation code, QR code, slogan) with a save
 * button. Saving is left to the listener, which gets the card view to render.
 */
public class QRCodeSavingDialog extends Dialog implements View.OnClickListener {

    /**
     * The whole card, not just the QR image, is what the listener receives to save.
     */
    private View cardView;
    private ImageView logoIv;
    private TextView titleTv;
    private TextView contentTv;
    private ImageView qrCodeIv;
    private TextView introduceTv;
    private QRCodeSavingListener qRCodeSavingListener;

    public interface QRCodeSavingListener {
        /**
         * @param qrCodeView the card to save, already laid out on screen
         */
        void onSave(View qrCodeView);
    }

    public QRCodeSavingDialog(Activity activity) {
        super(activity);
        // Window features must be requested before setContentView; Android throws if they come
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qrcode_saving);
        setCanceledOnTouchOutside(true);
        cardView = findViewById(R.id.ll_qrcode_card);
        logoIv = (ImageView) findViewById(R.id.iv_qrcode_logo);
        titleTv = (TextView) findViewById(R.id.tv_qrcode_title);
        contentTv = (TextView) findViewById(R.id.tv_qrcode_content);
        qrCodeIv = (ImageView) findViewById(R.id.iv_qrcode);
        introduceTv = (TextView) findViewById(R.id.tv_qrcode_introduce);
        findViewById(R.id.tv_qrcode_save).setOnClickListener(this);
        findViewById(R.id.iv_qrcode_close).setOnClickListener(this);
    }

    public void setqRCodeSavingListener(QRCodeSavingListener listener) {
        this.qRCodeSavingListener = listener;
    }

    /**
     * Fills the card; may be called again when more of the data is known (e.g. the QR url).
     */
    public void setData(QRCodeSavingBean bean) {
        // A null bean leaves the card as it was.
        if (bean == null) {
            return;
        }
        // Empty text fields are cleared, so a later call overwrites earlier text.
        titleTv.setText(StringUtils2.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        contentTv.setText(StringUtils2.isEmpty(bean.getContent()) ? "" : bean.getContent());
        introduceTv.setText(StringUtils2.isEmpty(bean.getIntroduce()) ? "" : bean.getIntroduce());
        // An empty logo or QR url keeps the image already shown, so a later partial call does not
        // blank it.
        if (!StringUtils2.isEmpty(bean.getLogo())) {
            ImageLoader.getInstance().displayImage(bean.getLogo(), logoIv);
        }
        if (!StringUtils2.isEmpty(bean.getQrcode())) {
            ImageLoader.getInstance().displayImage(bean.getQrcode(), qrCodeIv);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_qrcode_save) {
            // Without a listener, save does nothing and the dialog stays open; the dialog never
            // dismisses itself after saving.
            if (qRCodeSavingListener != null) {
                qRCodeSavingListener.onSave(cardView);
            }
        } else if (id == R.id.iv_qrcode_close) {
            dismiss();
        }
    }
}
