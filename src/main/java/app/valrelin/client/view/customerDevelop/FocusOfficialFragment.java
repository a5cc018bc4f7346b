/*
 * Shows the official-account QR code and the guider's invitation code, both taken from the
 * download info that the host DownShareActivity loads. initData asks the host's provider for that
 * info, fills the two views, and keeps the QR url. The share button passes that url back to the
 * host's shareFocus. Until a load succeeds the url stays empty, and sharing only shows a wait
 * toast.
 */
package app.valrelin.client.view.customerDevelop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.response.BaseResponse;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.common.Logger;

/**
 * "关注公众号" page of the invite screen: the official account's QR code with the guider's
 * invitation code, and a button to share the QR code. Must be attached to a DownShareActivity,
 * which loads the shared download info.
 */
public class FocusOfficialFragment extends BaseFragment implements View.OnClickListener {

    private DownShareActivity activity;
    private ImageView ivQrCode;
    private TextView tvGuiderCode;
    private String qrCodeUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_focus_official, false, false);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Fails at attach time if the host is not a DownShareActivity, so activity is set before
        // initData and onClick use it.
        if (!(context instanceof DownShareActivity)) {
            throw new IllegalArgumentException("activity DownShareActivity或子类");
        }
        activity = (DownShareActivity) context;
    }

    @Override
    public void initView() {
        super.initView();
        ivQrCode = (ImageView) findViewById(R.id.iv_focus_official_qrcode);
        tvGuiderCode = (TextView) findViewById(R.id.tv_focus_official_code);
        findViewById(R.id.tv_focus_official_share).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        activity.getDownAppInfoProvider().loadDownAppInfo(false, new DownShareActivity.DownAppInfoCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The url is kept in a field for onClick; it stays null if this callback never
                // runs.
                qrCodeUrl = response.getResultString(WECHAT_PUBLIC_QR_CODE);
                String guiderCode = response.getResultString(GUIDER_CODE);
                // An empty code leaves the label with its layout text.
                if (!StringUtils2.isEmpty(guiderCode)) {
                    tvGuiderCode.setText("邀请码: " + guiderCode);
                }
                if (!StringUtils2.isEmpty(qrCodeUrl)) {
                    ImageLoader.getInstance().displayImage(qrCodeUrl, ivQrCode);
                }
            }

            @Override
            public void onError(String msg) {
                // Errors are only logged; qrCodeUrl stays empty, so the share button keeps showing
                // the loading toast.
                Logger.e(msg);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_focus_official_share) {
            // Blocks sharing until the QR url has arrived.
            if (StringUtils2.isEmpty(qrCodeUrl)) {
                ToastUtil.show(activity, "公众号二维码加载中，请稍后");
                return;
            }
            activity.shareFocus(qrCodeUrl);
        }
    }
}
