/*
 * Shows the app-download page of the member-invite screen: a QR code image, buttons that open the
 * invitation-message screen, show a save-QR dialog or share the app, and a tip dialog on first
 * entry. The host must be a DownShareActivity. Its DownAppInfoProvider supplies the QR code URL in
 * initData, and that URL feeds both the on-page image and the QRCodeSavingBean, which
 * createScanCodeDialog first fills with the guider's name, code and logo. Saving renders the
 * dialog's QR view to a bitmap on a worker thread and reports the result on the calling thread,
 * and a flag lets only one save run at a time.
 */
package app.valrelin.client.view.customerDevelop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.client.model.javabean.customerDevelop.QRCodeSavingBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.file.image.ImageSaveUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.widget.BaseDialog;

public class DownAppFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Preference key holding the marker that records whether the tip dialog has already been
     * shown.
     */
    private static final String KEY_FIRST_ENTER = "key_first_enter";
    /**
     * Set in onAttach. It is used for the data provider, for sharing and as the Context for
     * dialogs and toasts.
     */
    private DownShareActivity activity;
    private ImageView iv2dCode;
    private QRCodeSavingDialog qrCodeSavingDialog;
    /**
     * One bean shared with the dialog and filled in two steps: createScanCodeDialog sets the
     * title, content, introduction and logo, and the load callback in initData later adds the QR
     * URL and passes it to setData again.
     */
    private QRCodeSavingBean qrCodeSavingBean = new QRCodeSavingBean();
    /**
     * Set true before the save thread starts and reset only inside the runnable posted back
     * through the Handler, so a second tap while saving is ignored.
     */
    private boolean isSaving2dCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, R.layout.fragment_down_app, false, false);
    }

    @Override
    public void onAttach(Activity actvity) {
        super.onAttach(actvity);
        // Rejecting any other host here means the cast below cannot fail, and later calls such as
        // getDownAppInfoProvider and shareApp rely on it.
        if (!(actvity instanceof DownShareActivity)) {
            throw new IllegalArgumentException("activity DownShareActivity或子类");
        }
        activity = (DownShareActivity) actvity;
    }


    @Override
    public void initView() {
        super.initView();

        // The dialog must exist before the load callback in initData calls setData on it.
        createScanCodeDialog();

        findViewById(R.id.rl_send_msg).setOnClickListener(this);
        findViewById(R.id.ll_2d_code).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        iv2dCode = (ImageView) findViewById(R.id.iv_2d_code);

        // 291 is stored once the tip dialog has been shown
        boolean isFirstEnter = PreferenceUtil.getInt(activity, KEY_FIRST_ENTER) != 291;
        // The marker is written before the dialog is shown, so the tip is not shown again on later
        // entries, however this one is closed.
        if (isFirstEnter) {
            PreferenceUtil.putInt(activity, KEY_FIRST_ENTER, 291);
            // The anonymous dialog overrides dismiss to play the exit animation on rl_content
            // first. The real dismissal happens only in onAnimationEnd.
            final Dialog dialog = new BaseDialog(activity, R.layout.dialog_down_share_tip, R.style.down_share_tip_dialog) {
                // This field initializer runs after the BaseDialog constructor returns, so it
                // searches whatever content that constructor set.
                View rootView = findViewById(R.id.rl_content);

                @Override
                public void onClick(View v) {
                    dismiss();

                }

                @Override
                public void dismiss() {
                    Animation animation = AnimationUtils.loadAnimation(DownAppFragment.this.activity, R.anim.down_share_tip_dialog_exit);
                    rootView.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dismissAfterAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }

                // Calls BaseDialog.dismiss directly. Calling dismiss() here would reach the
                // override again and restart the exit animation instead of closing.
                private void dismissAfterAnimation() {
                    super.dismiss();
                }


            };
            // The close icon goes through the overridden dismiss, so it closes with the same
            // animation.
            dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // A transparent window background leaves only the dialog layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        }

    }

    private void createScanCodeDialog() {
        qrCodeSavingDialog = new QRCodeSavingDialog(getActivity());
        qrCodeSavingDialog.setqRCodeSavingListener(new QRCodeSavingDialog.QRCodeSavingListener() {
            @Override
            public void onSave(View qrCodeView) {
                save2dCodeToLocal(qrCodeView);

            }
        });

        // The nickname is preferred as the title. If it is empty, the real name is used instead.
        String title = AppConfig.guider.getGuiderNick();
        if (StringUtils2.isEmpty(title)) {
            title = AppConfig.guider.getGuiderRealName();
        }
        qrCodeSavingBean.setTitle(title);
        // The content is a fixed label followed by the guider's code.
        qrCodeSavingBean.setContent(new StringBuffer("邀请码: ").append(AppConfig.guider.getGuiderCode()).toString());
        qrCodeSavingBean.setIntroduce("扫码领会员，把店铺装进口袋");
        qrCodeSavingBean.setLogo(AppConfig.guider.getGuiderLogo());
        qrCodeSavingDialog.setData(qrCodeSavingBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_2d_code: {
                qrCodeSavingDialog.show();
            }
            break;
            case R.id.rl_send_msg: {
                startActivity(new Intent(activity, CustomerInvitationActivity.class), false);
            }
            break;
            case R.id.ll_share: {
                activity.shareApp();
            }
            break;

        }

    }


    @Override
    public void onRefresh() {

    }


    @Override
    public void initData() {
        super.initData();
        // Passing false lets the provider answer at once from its memoised response if one exists,
        // instead of always calling the server.
        activity.getDownAppInfoProvider().loadDownAppInfo(false, new DownShareActivity.DownAppInfoCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // QR_CODE_URL resolves to the DownAppInfoCallback constant "qrCodeUrl", which this
                // anonymous implementation inherits.
                String qrCodeUrl = response.getResultString(QR_CODE_URL);
                qrCodeSavingBean.setQrcode(qrCodeUrl);
                qrCodeSavingDialog.setData(qrCodeSavingBean);
                ImageLoader.getInstance().displayImage(qrCodeUrl, iv2dCode);
            }

            @Override
            public void onError(String msg) {
                // Errors are only logged. The QR image and the dialog's QR URL stay unset.
                Logger.e(msg);
            }
        });

    }

    private void save2dCodeToLocal(final View qrCodeView) {
        if (isSaving2dCode) {
            return;
        }
        isSaving2dCode = true;
        // Created on the thread that called save2dCodeToLocal, so the runnable posted below runs
        // back on that thread.
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                // The bitmap takes the view's current width and height, so the saved image matches
                // what the dialog shows.
                Bitmap bitmap = Bitmap.createBitmap(qrCodeView.getWidth(), qrCodeView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                qrCodeView.draw(canvas);

                final boolean saved = ImageSaveUtil.saveBitmap(getActivity(), bitmap, "TwoDimension", "");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is reset before the toast, so a new save can start as soon as
                        // the result is shown.
                        isSaving2dCode = false;
                        ToastUtil.show(activity, saved ? "保存成功" : "保存失败");
                    }
                });
            }
        }.start();
    }

}
