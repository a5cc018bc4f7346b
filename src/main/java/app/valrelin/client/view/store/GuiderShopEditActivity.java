/*
 * Lets the guider edit the shop name and notice and save them; the logo and cover are only shown.
 * Every value is filled in from the intent when the view is built, and nothing is loaded from the
 * server on open. The notice is typed in a separate editor screen, and its text comes back through
 * onActivityResult. On save, the trimmed name is checked, then the name, notice and unchanged
 * image URLs are submitted. After success the guider held in AppConfig and the local cache are
 * updated before the screen closes.
 */
package app.valrelin.client.view.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.view.guiderStation.GuiderShopDymicEditActivity;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

/**
 * 店铺设置: edits the shop's name and notice (the notice through GuiderShopDymicEditActivity) and
 * shows its logo and cover. Saving sends SubmitGuiderShopInfo and returns RESULT_OK.
 * Extras: daRenShopName, daRenShopInfo, daRenShopBackPicUrl, daRenShopLogoPicUrl.
 */
public class GuiderShopEditActivity extends ValrelinBaseActivity implements View.OnClickListener {

    /**
     * Ties the notice editor launched in onClick to the check in onActivityResult.
     */
    private static final int REQUEST_EDIT_NOTICE = 1;
    /** Result code of GuiderShopDymicEditActivity when a notice was entered. */
    private static final int RESULT_NOTICE = 3;
    /**
     * Counted in chars of the trimmed name, so a 21-char name is rejected with a toast and nothing
     * is sent.
     */
    private static final int NAME_MAX_LENGTH = 20;

    private EditText shopNameEt;
    private TextView shopInfoTv;
    private String logoUrl;
    private String backUrl;
    /**
     * Set just before the request and cleared in both onResult and onError. While it is true,
     * further taps on save send nothing.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_guider_shop_edit, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("店铺设置");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView saveTv = (TextView) findViewById(R.id.tv_rightBtn);
        saveTv.setText("保存");
        saveTv.setVisibility(View.VISIBLE);
        saveTv.setOnClickListener(this);

        shopNameEt = (EditText) findViewById(R.id.et_shop_edit_name);
        shopInfoTv = (TextView) findViewById(R.id.tv_shop_edit_info);
        shopInfoTv.setOnClickListener(this);
        ImageView logoIv = (ImageView) findViewById(R.id.iv_shop_edit_logo);
        ImageView backIv = (ImageView) findViewById(R.id.iv_shop_edit_back);

        Intent intent = getIntent();
        shopNameEt.setText(StringUtils2.nullToEmpty(intent.getStringExtra("daRenShopName")));
        shopInfoTv.setText(StringUtils2.nullToEmpty(intent.getStringExtra("daRenShopInfo")));
        // Logo and cover URLs can't be changed on this screen. They are sent back exactly as
        // received, or as "" when an extra was missing.
        logoUrl = StringUtils2.nullToEmpty(intent.getStringExtra("daRenShopLogoPicUrl"));
        backUrl = StringUtils2.nullToEmpty(intent.getStringExtra("daRenShopBackPicUrl"));
        // An empty URL skips the image load and leaves that view as it is.
        if (!StringUtils2.isEmpty(logoUrl)) {
            ImageLoader.getInstance().displayImage(logoUrl, logoIv);
        }
        if (!StringUtils2.isEmpty(backUrl)) {
            ImageLoader.getInstance().displayImage(backUrl, backIv);
        }
    }

    @Override
    public void initData() {
        super.initData();
        stopLoading();
    }

    private void save() {
        // Trimming means a name of only spaces counts as empty. Outer spaces also don't count
        // toward the length limit.
        final String name = shopNameEt.getText().toString().trim();
        final String info = shopInfoTv.getText().toString().trim();
        if (StringUtils2.isEmpty(name)) {
            ToastUtil.show(this, "请输入店铺名称");
            return;
        }
        if (name.length() > NAME_MAX_LENGTH) {
            ToastUtil.show(this, "店铺名称不能超过" + NAME_MAX_LENGTH + "个字");
            return;
        }
        // This check comes after validation, so a bad name still gets its toast during a pending
        // save.
        if (submitting) {
            return;
        }
        submitting = true;
        GuiderApi.getInstance().submitGuiderShopInfo(String.valueOf(AppConfig.guider.getGuiderId()), name, logoUrl,
                backUrl, info, new ResultCallback(this, true) {
                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        submitting = false;
                        // Copies only what the server accepted into the shared guider object and
                        // persists it.
                        AppConfig.guider.setGuiderShopName(name);
                        AppConfig.guider.setGuiderShopNotice(info);
                        LocalDbCache.getInstance(GuiderShopEditActivity.this).updateCustomerInfo(AppConfig.guider);
                        ToastUtil.show(GuiderShopEditActivity.this, "保存成功");
                        setResult(RESULT_OK);
                        finishAnimation();
                    }

                    @Override
                    public void onError(int code) {
                        submitting = false;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 with data updates the notice. Any other return leaves the current
        // text, and a missing "dynamic" extra clears it to "".
        if (requestCode == REQUEST_EDIT_NOTICE && resultCode == RESULT_NOTICE && data != null) {
            shopInfoTv.setText(StringUtils2.nullToEmpty(data.getStringExtra("dynamic")));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibt_back) {
            finishAnimation();
        } else if (id == R.id.tv_rightBtn) {
            save();
        } else if (id == R.id.tv_shop_edit_info) {
            startActivityForResult(new Intent(this, GuiderShopDymicEditActivity.class), REQUEST_EDIT_NOTICE, false);
        }
    }
}
