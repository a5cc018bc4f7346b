/*
 * Screen where the signed-in guider edits their station profile: nickname, signature, logo image
 * and background image. initData asks the server for the guider's private info, and
 * mStandardCallback fills the views and remembers the current image URLs in logoImg and backImg.
 * Tapping the logo or background row records the target in picWhere and opens an action sheet. The
 * sheet starts PictureTaker, whose bitmap is uploaded by saveData; the returned URL is then saved
 * with upLoading, which always sends all four fields together. Nickname and signature are edited
 * in InfoEditActivity and come back through onActivityResult.
 */
package app.valrelin.a15715.view.guiderStation;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.a15715.model.javabean.guider.MyInfoBean;
import app.valrelin.a15715.model.javabean.login.GuiderBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.customer.sdk.IM.AfterSaleFeature;
import app.valrelin.customer.sdk.IM.ChatContactManager;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.image.encode.BitmapEncoder;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.dialog.LoadingDialog;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.Component.pictureTaker.PictureTaker;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现类功能描述：店铺个人信息设置
 */
public class EditingWayStationActivity extends ValrelinBaseActivity implements View.OnClickListener,
        ActionSheetButton.ActionSheetButtonListener {

    private static final String TAG = "EditingWayStationActivity";

    private TextView nicknameEt;
    private TextView signatureEt;
    private RoundedImageView infoRi;
    private ImageView backIv;
    /**
     * Current image URLs, empty until the server reports one; upLoading resends both on every
     * update, so an unchanged image keeps its stored value.
     */
    String logoImg = "";
    String backImg = "";
    /**
     * Which image the next picture replaces: 1 for the logo, 2 for the background, set by onClick
     * before the action sheet opens; saveData treats any value other than 1 as the background.
     */
    int picWhere = -1;
    private PictureTaker pictureTaker;
    private Bitmap showBmp;
    private boolean isStorageAvailable = true;
    /**
     * Last nickname received from the server, used to restore nicknameEt when an update comes back
     * as a warning.
     */
    private String nikeName;

    public static final int REQUEST_CODE_EDITING_NICKNAME = 1;
    public static final int REQUEST_CODE_EDITING_SIGNATURE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_editingwaystation, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        initInfo();
        // Cropping is switched on before any photo request, and the listener receives the final
        // bitmap once PictureTaker has handled the result passed to it in onActivityResult.
        pictureTaker = new PictureTaker(this, "");
        pictureTaker.setNeedCrop(true);
        pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {
            @Override
            public void onPictureTaked(Bitmap bitmap) {
                if (bitmap != null) {
                    showBmp = bitmap;
                    //保存图片到服务器
                    String newImg = BitmapEncoder.encode(showBmp, 75);
                    saveData("station", newImg);
                } else {
                    // A null bitmap does not upload anything; it only shows an alert with an empty
                    // title and message.
                    showDialog("");
                }
            }
        });
    }

    /**
     * 初始化个人信息
     */
    private void initInfo() {
        findViewById(R.id.rl_my_logo).setOnClickListener(this);
        findViewById(R.id.rl_my_back).setOnClickListener(this);
        nicknameEt = (TextView) findViewById(R.id.et_nickname);
        nicknameEt.setOnClickListener(this);
        infoRi = (RoundedImageView) findViewById(R.id.my_info_image);
        backIv = (ImageView) findViewById(R.id.my_info_back);
        signatureEt = (TextView) findViewById(R.id.et_signature);
        signatureEt.setOnClickListener(this);
    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("");
    }

    @Override
    public void initData() {
        super.initData();
        getUserInfoFromNet();
    }

    public void getUserInfoFromNet() {
        // Reads the id from AppConfig.guider, so the guider must already be loaded; a null guider
        // would throw here.
        GuiderApi.getInstance().getGuiderPrivateInfo(AppConfig.guider.getGuiderId(), mStandardCallback);
    }

    /**
     * Turns the info response into a MyInfoBean, also stores after-sale config and the H5 URL from
     * the same result, and updates each view only when its field is non-empty, so layout text
     * stays in place for missing fields. Any exception, including a failed parse, is passed to
     * onError, which does nothing, so the screen simply keeps its initial state.
     */
    ResultCallback mStandardCallback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) throws Exception {
            try {
                JsonBeanParser mJsonParse = new JsonBeanParser<MyInfoBean>();
                if (!StringUtils2.isEmpty(result.getResult())) {
                    MyInfoBean bean = (MyInfoBean) mJsonParse.parseObject(result.getResult(), MyInfoBean.class);
                    Logger.info(TAG, bean.toString());
                    AfterSaleFeature.saveConfig(result);
                    AppConfig.setH5Url(result.getString(""));
                    if (!StringUtils2.isEmpty(bean.getGuiderSignature())) {
                        signatureEt.setText(bean.getGuiderSignature());
                    }
                    if (!StringUtils2.isEmpty(bean.getGuiderNick())) {
                        nicknameEt.setText(bean.getGuiderNick());
                        nikeName = bean.getGuiderNick();
                    }
                    if (!StringUtils2.isEmpty(bean.getGuiderLogo())) {
                        logoImg = bean.getGuiderLogo();
                        ImageLoader.getInstance().displayImage(bean.getGuiderLogo(), infoRi);
                    }
                    if (!StringUtils2.isEmpty(bean.getGuiderBack())) {
                        backImg = bean.getGuiderBack();
                        ImageLoader.getInstance().displayImage(bean.getGuiderBack(), backIv);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(1);
            }
        }

        @Override
        public void onError(int statusCode) {

        }
    };

    /**
     * 保存图片
     */
    private void saveData(String type, String strLogo) {
        // A LoadingDialog is shown while the upload runs. The type argument is sent to the server,
        // but which slot gets the returned image is chosen by picWhere, not by type.
        GuiderApi.getInstance().uploadGuiderImage(new ActivityJsonListener(new LoadingDialog(this)) {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // A Code of 0 means success; Result is itself a JSON string, parsed again to
                    // read the "half" and "all" URLs. The logo uses "half" and the background uses
                    // "all".
                    if (NumberUtil.toInt(object.getString("Code")) == 0) {
                        JSONObject imgNewsImgsObject = new JSONObject(object.getString("Result"));
                        String half = imgNewsImgsObject.getString("half");
                        String all = imgNewsImgsObject.getString("all");
                        if (picWhere == 1) {
                            logoImg = half;
                            ImageLoader.getInstance().displayImage(logoImg, infoRi);
                        } else {
                            backImg = all;
                            ImageLoader.getInstance().displayImage(backImg, backIv);
                        }
                        // Right after a successful image upload, the profile is saved with the
                        // current on-screen nickname and signature, so the new URL is stored
                        // without a separate save step.
                        String nickName = nicknameEt.getText().toString().trim();
                        String guiderSignature = signatureEt.getText().toString().trim();
                        upLoading(nickName, guiderSignature);
                    } else {
                        ToastUtil.showLong(EditingWayStationActivity.this, "图片上传失败," + object.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                ToastUtil.showShort(EditingWayStationActivity.this, "");
            }
        }, type, strLogo, "0");
    }

    private void setDone() {
        // Result code 0 is returned with an Intent that names ShoppersSaidActivity, then the
        // activity closes with its animation.
        setResult(0, new Intent(EditingWayStationActivity.this, ShoppersSaidActivity.class));
        finishAnimation();
    }

    /**
     * Sends logo, background, name and signature in one call. On success the local copy is
     * refreshed only when logoImg is non-empty. On a warning, nicknameEt goes back to the last
     * server nickname and the server message is shown. A network failure is ignored.
     */
    private void upLoading(final String name, final String signature) {
        MobclickAgent.onEvent(this, "ReplaceShopLogoEvent");
        Logger.error(TAG, "logo=" + logoImg + ";backImg=" + backImg);
        GuiderApi.getInstance().updateGuiderStation(AppConfig.guider.getGuiderId(), logoImg, backImg, name, signature, new ActivityJsonListener(EditingWayStationActivity.this) {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse mStandardModel = new BaseResponse(response);
                if (mStandardModel.isSuccess()) {
                    if (!StringUtils2.isEmpty(logoImg)) {
                        uploadGuiderLogoToLocal(name);
                    }
                    ToastUtil.showShort(EditingWayStationActivity.this, "");
                } else if (mStandardModel.isWarning()){
                    nicknameEt.setText(nikeName);
                    ToastUtil.showLong(getApplicationContext(), mStandardModel.getMessage());
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    /**
     * Copies the new nickname and logo into the in-memory guider, writes it to the local database,
     * reloads AppConfig.guider from that store and refreshes the chat contact entry. Nothing
     * happens when no guider is loaded.
     */
    private void uploadGuiderLogoToLocal(String shopName) {

        GuiderBean mGuiderBean = AppConfig.guider;
        if (mGuiderBean != null) {
            mGuiderBean.setGuiderNick(shopName);
            mGuiderBean.setGuiderLogo(logoImg);
            LocalDbCache.getInstance(this).updateCustomerInfo(mGuiderBean);
            AppConfig.loadGuider(this);
            ChatContactManager.getInstance().updateGuiderContact();
        }
    }

    private void showDialog(String msg) {
        new AlertDialog.Builder(this).setTitle("").setMessage(msg)
                .setPositiveButton("", null).show();
    }

    @Override
    public void onDismiss(ActionSheetButton actionSheetButton, boolean isCancle) {

    }

    @Override
    public void onOtherButtonClick(ActionSheetButton actionSheetButton, int index) {
        // isStorageAvailable starts as true, and this check stops both camera and gallery when it
        // is false.
        if (!isStorageAvailable) {
            ToastUtil.showLong(EditingWayStationActivity.this, "外部存储不可用,无法选择图片");
            return;
        }
        // Button 0 takes a new photo and button 1 picks an existing one; any other index is
        // ignored.
        switch (index) {
            case 0:
                pictureTaker.takePhoto();
                break;

            case 1:
                pictureTaker.pickPhoto();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the guider only when it is missing, because getUserInfoFromNet, upLoading and
        // uploadGuiderLogoToLocal all read AppConfig.guider.
        if (AppConfig.guider == null) {
            AppConfig.loadGuider(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error(TAG, "onActivityResult" + requestCode + "  " + resultCode);
        // Every result goes to PictureTaker first, so photo and crop results reach its listener;
        // the switch below handles only the two editor request codes.
        pictureTaker.handleResult(data, requestCode);
        switch (requestCode) {
            case REQUEST_CODE_EDITING_NICKNAME:
                // A nickname result only changes the text view. It is sent to the server with the
                // next upLoading call, from a signature edit or an image upload.
                if (data != null) {
                    String nickNameStr = data.getStringExtra("resultValue");
                    StringUtils2.setText(nicknameEt, nickNameStr);
                }
                break;
            case REQUEST_CODE_EDITING_SIGNATURE:
                if (data != null) {
                    String guiderSignature = data.getStringExtra("resultValue");
                    // A signature result is saved at once, together with the nickname now shown.
                    String nickName = nicknameEt.getText().toString().trim();
                    StringUtils2.setText(signatureEt, guiderSignature);
                    upLoading(nickName, guiderSignature);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press runs setDone, so auto-repeat events are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setDone();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_logo:
                picWhere = 1;
                ActionSheetButton.createBuilder(this, getSupportFragmentManager())
                        .setCancelableOnTouchOutside(true)
                        .setCancelButtonTitle("")
                        .setOtherButtonTitles("", "")
                        .setListener(this)
                        .show();
                break;
            case R.id.et_nickname:
                Intent intentNick = new Intent(this, InfoEditActivity.class);
                intentNick.putExtra("valueType", "nick");
                String nickNameStr = nicknameEt.getText().toString().trim();
                // The prompt text "请输入您的昵称" counts as no nickname, so the editor opens empty. The
                // current image URLs and signature go along with the request.
                intentNick.putExtra("value", "请输入您的昵称".equals(nickNameStr) ? "" : nickNameStr);
                intentNick.putExtra("logoImg", logoImg);
                intentNick.putExtra("backImg", backImg);
                intentNick.putExtra("guiderSignature", signatureEt.getText().toString().trim());
                startActivityForResult(intentNick,
                        REQUEST_CODE_EDITING_NICKNAME, false);
                break;
            case R.id.et_signature:
                Intent intentSignature = new Intent(this, InfoEditActivity.class);
                intentSignature.putExtra("valueType", "signature");
                String guiderSignature = signatureEt.getText().toString().trim();
                // The prompt text "请输入您的签名" is likewise sent as an empty value.
                intentSignature.putExtra("value", "请输入您的签名".equals(guiderSignature) ? "" : guiderSignature);
                startActivityForResult(intentSignature,
                        REQUEST_CODE_EDITING_SIGNATURE, false);
                break;
            case R.id.rl_my_back:
                picWhere = 2;
                ActionSheetButton.createBuilder(this, getSupportFragmentManager())
                        .setCancelableOnTouchOutside(true)
                        .setCancelButtonTitle("")
                        .setOtherButtonTitles("", "")
                        .setListener(this)
                        .show();
                break;
            case R.id.ibt_back:
                setDone();
                break;
        }
    }

}
