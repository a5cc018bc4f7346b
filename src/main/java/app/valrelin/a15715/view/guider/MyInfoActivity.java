/*
 * Shows and edits the signed-in guider's profile. initData fills the form from the server when a
 * connection exists, and otherwise from the cached AppConfig.guider; both paths end in
 * setPageData. Gender is picked from a context menu, region from a wheel popup, and the avatar
 * through PictureTaker, whose bitmap is uploaded at once and replaces logoImgUrl. Saving copies
 * the form into the shared customer bean and posts it with updateGuiderInfo, then refreshes the
 * local database and the chat contact. The save button only appears after a successful network
 * load, and saving is refused while an avatar upload is still running.
 */
package app.valrelin.a15715.view.guider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.core.TBaoAuthUtil;
import app.valrelin.a15715.model.javabean.guider.MyInfoBean;
import app.valrelin.a15715.model.javabean.login.GuiderBean;
import app.valrelin.customer.sdk.IM.AfterSaleFeature;
import app.valrelin.customer.sdk.IM.ChatContactManager;
import app.valrelin.a15715.util.MobileUtils;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.image.bitmap.BitmapUtil;
import com.sylarix.androidframe.common.util.PhoneUtils;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.customView.dialog.LoadingDialog;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.businessframe.Component.pictureTaker.PictureTakeDialog;
import com.sylarix.businessframe.Component.pictureTaker.PictureTaker;
import com.sylarix.businessframe.Component.wheelview.CityChoose;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ConnectionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every tappable view, and as the callback for the Taobao login
 * flow.
 */
public class MyInfoActivity extends ValrelinBaseActivity implements View.OnClickListener, TBaoAuthUtil.TAuthCallBack {

    protected static final String TAG = "MyInfoActivity";

    private RelativeLayout showGender;
    private RelativeLayout showCity;
    private TextView tvGender;
    private TextView tvCity;
    private TextView tvTaobaoLogin;

    private EditText etName;
    private EditText etNickname;
    private EditText etPhone;
    private EditText etAddress;
    private EditText etCardNum;

    private RoundedImageView myInfoImage;
    private ImageView ivGuiderLogo;

    private PopupWindow popup;

    private CityChoose cityChoose;

    private PictureTakeDialog pictureTakeDialog;

    /**
     * Request codes and the crop code declared here are never matched in onActivityResult, which
     * hands every result to pictureTaker.
     */
    public static final int REQUEST_CODE_DESCRIBLE_PHOTO = 0x2;
    public static final int REQUEST_CODE_SHARE_EXPERIENCE = 0x1;
    public static final int REQUEST_CODE_SHARED_EXPERIENCE = 0x8;

    /**
     * Hold the current avatar and shop-background URLs so that a save resends them unchanged
     * unless a new avatar upload replaces logoImgUrl.
     */
    private String logoImgUrl = "";
    private String backImgUrl = "";

    /**
     * Set true by saveData and cleared by both upload callbacks; updateBeeAgentInfo refuses to
     * send while it is true.
     */
    private boolean isUploading = false;//是否正在上传头像

    private DisplayImageOptions imageOptions = ImageOptionsFactory.create(R.drawable.none_customer);

    /**
     * Working copy of the profile; the offline path replaces it with the AppConfig.guider instance
     * itself, so edits then write straight into that shared object.
     */
    private GuiderBean customer = new GuiderBean();

    /**
     * Taken only from the network response and sent back unchanged on update; the form has no
     * field for it.
     */
    private String guiderSignature;

    private TextView tvGuiderRealName;
    private TextView tvMobile;
    private TextView tvUsernick;

    private PictureTaker pictureTaker;

    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the content layout and the title layout to the base class's three-argument
        // onCreate.
        super.onCreate(savedInstanceState, R.layout.activity_my_info, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        // Loads AppConfig.guider before anything else, because the guider id and logo read later
        // in this class come from it.
        AppConfig.loadGuider(this);

        tvGuiderRealName = (TextView) findViewById(R.id.tv_guiderRealName);
        tvUsernick = (TextView) findViewById(R.id.tv_usernick);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);

        tvTaobaoLogin = (TextView) findViewById(R.id.tv_taobao_login);
        tvTaobaoLogin.setOnClickListener(this);

        if (PreferenceUtil.getInt(this, "") == 1) {
            tvUsernick.setVisibility(View.VISIBLE);
        } else {
            tvUsernick.setVisibility(View.GONE);
        }

        myInfoImage = (RoundedImageView) findViewById(R.id.my_info_image);
        myInfoImage.setOnClickListener(this);
        ivGuiderLogo = (ImageView) findViewById(R.id.iv_guiderLogo);
        ivGuiderLogo.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_name);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        // Caps the nickname at 15 characters by cutting the characters just before the cursor and
        // restoring the cursor position.
        etNickname.addTextChangedListener(new TextWatcher() {
            private int selectionStart = 0;
            private int selectionEnd = 0;
            private int maxLength = 15;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // i is how far the text exceeds 15. Example: typing one character at the end of a
                // 15-character nick gives length 16, i = 1 and a cursor at 16; delete(15, 16)
                // drops that character, and the cursor is set to 16 - 1 = 15.
                int i = s.length() - 15;
                selectionStart = Selection.getSelectionStart(s);
                selectionEnd = Selection.getSelectionEnd(s);
                if (s.length() > maxLength) {
                    ToastUtil.show(MyInfoActivity.this, "");
                    int selection = selectionStart;
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText fires this watcher again, but the shortened text is no longer over
                    // the limit, so the second pass changes nothing.
                    etNickname.setText(s);
                    etNickname.setSelection(selection - i);
                }
            }
        });
        tvGender = (TextView) findViewById(R.id.tv_gender);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvCity = (TextView) findViewById(R.id.et_city);
        etAddress = (EditText) findViewById(R.id.et_address);
        etCardNum = (EditText) findViewById(R.id.et_idcard);

        showGender = (RelativeLayout) findViewById(R.id.rtlt_gender);
        showGender.setOnClickListener(this);
        showCity = (RelativeLayout) findViewById(R.id.rtlt_city);
        showCity.setOnClickListener(this);

        ((TextView) findViewById(R.id.my_info_tip_tv)).setText("温馨提示：修改头像、昵称将会同步到" + AppConfig.getGuiderAlias(this) + "");

        // The gender row opens a context menu on tap: onClick calls showContextMenu, and
        // onCreateContextMenu supplies two items with ids 1 and 2.
        registerForContextMenu(showGender);

        myInfoImage.setOnClickListener(this);

        // The taker is configured for cropping; its results come back through onActivityResult and
        // then onPictureTaked.
        pictureTaker = new PictureTaker(this, "");
        pictureTaker.setCrop(true);
        pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {

            @Override
            public void onPictureTaked(Bitmap bm) {
                // A null bitmap (nothing picked or cropped) puts the guider's current logo back
                // into the avatar view.
                if (bm == null) {
                    ImageLoader.getInstance().displayImage(AppConfig.guider.getGuiderLogo(), myInfoImage, imageOptions);
                } else {
                    myInfoImage.setImageBitmap(bm);
                    // Compresses the bitmap at quality 75 into a string, then uploads it at once;
                    // logoImgUrl changes only when that upload succeeds.
                    String img = BitmapUtil.compressToString(bm, 75);
                    Object key = "myInfoLogo";
                    saveData(key.toString(), img);
                }
            }

        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        TextView titleName = (TextView) findViewById(R.id.tv_title);
        titleName.setText("");
        titleName.setTextSize(20);

        ImageButton ibBack = (ImageButton) findViewById(R.id.ibt_back);
        ibBack.setOnClickListener(this);
        ibBack.setVisibility(View.VISIBLE);

        TextView tvRightBtn = (TextView) findViewById(R.id.tv_rightBtn);
        tvRightBtn.setText("");
        // Hidden at first; the network callback makes it visible, so the profile can only be saved
        // after a successful server load.
        tvRightBtn.setVisibility(View.GONE);
        tvRightBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Offline users see cached data plus a no-network toast; the save button then stays
        // hidden.
        if (ConnectionUtil.isConnected(this)) {
            getUserInfoFromNet();
        } else {
            getUserInfoFromLocal();
            ToastUtil.showNoNetwork(this);
        }
    }

    /**
     * 从本地获取导购数据
     */
    private void getUserInfoFromLocal() {
        this.customer = AppConfig.guider;
        setPageData(customer);
    }

    /**
     * 从网络获取导购数据
     */
    public void getUserInfoFromNet() {
        GuiderApi.getInstance().getGuiderPrivateInfo(AppConfig.guider.getGuiderId(), mStandardCallback);
    }

    /**
     * Handles the profile fetch. Any exception while parsing goes to onError, which falls back to
     * the cached guider.
     */
    ResultCallback mStandardCallback = new ResultCallback(MyInfoActivity.this) {

        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            try {
                // Before the bean is parsed, the response is handed to
                // AfterSaleFeature.saveConfig, and the H5 base URL taken from it is stored in
                // AppConfig.
                JsonBeanParser mJsonBeanParser = new JsonBeanParser<MyInfoBean>();
                if (!StringUtils2.isEmpty(apiResult.getResult())) {
                    AfterSaleFeature.saveConfig(apiResult);
                    String appBaseUrl = apiResult.getString("");
                    AppConfig.setH5Url(appBaseUrl);
                    MyInfoBean mybean = (MyInfoBean) mJsonBeanParser.fromJson(apiResult.getResult(), MyInfoBean.class);
                    // Copies each server field into the working bean; a field that the form does
                    // not edit still reaches the next update this way.
                    customer.setName(mybean.getName());
                    customer.setUserNick(mybean.getNick());
                    customer.setGuiderNick(mybean.getGuiderNick());
                    customer.setMobile(mybean.getMobilePhone());
                    customer.setGender(mybean.getSex());
                    customer.setGuiderShopBack(mybean.getGuiderBack());
                    customer.setProvice(mybean.getProvince());
                    customer.setCity(mybean.getCity());
                    customer.setDistrict(mybean.getDistrict());
                    customer.setAddress(mybean.getAddress());
                    customer.setCardNo(mybean.getCardNo());
                    customer.setGuiderLogo(mybean.getGuiderLogo());
                    guiderSignature = mybean.getGuiderSignature();
                    setPageData(customer);
                    // Showing the save button only here ensures that any saved profile started
                    // from server data, not from the cache.
                    findViewById(R.id.tv_rightBtn).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(1);
            }
        }

        @Override
        public void onError(int errorCode) {
            getUserInfoFromLocal();
        }
    };

    /**
     * Most fields are written only when non-empty, so values already on screen are kept when the
     * bean has blanks. The real name becomes read-only once one is known.
     */
    private void setPageData(GuiderBean customer) {
        if (!StringUtils2.isEmpty(customer.getName())) {
            tvGuiderRealName.setText(customer.getName());
        }
        if (!StringUtils2.isEmpty(customer.getUserNick())) {
            tvUsernick.setText("" + customer.getUserNick());
        }
        if (!StringUtils2.isEmpty(customer.getMobile())) {
            tvMobile.setText("" + customer.getMobile());
        }
        if (!StringUtils2.isEmpty(customer.getGuiderNick())) {
            etNickname.setText(customer.getGuiderNick());
        }
        if (!StringUtils2.isEmpty(customer.getAddress())) {
            etAddress.setText(customer.getAddress());
        }
        if (!StringUtils2.isEmpty(customer.getCardNo())) {
            etCardNum.setText(customer.getCardNo());
        }

        // 导购名称
        if (StringUtils2.isEmpty(customer.getName())) {
            etName.setFocusable(true);
            etName.setHint("请输入您的姓名");
        } else {
            etName.setText(customer.getName().trim());
            etName.setFocusable(false);
        }

        // 手机号
        if (StringUtils2.isEmpty(customer.getMobile()))
            etPhone.setHint("请输入手机号码");
        else
            etPhone.setText(customer.getMobile());

        // 性别
        if (customer.getGender().toUpperCase().equals("")){
            tvGender.setText("");
        } else if (customer.getGender().toUpperCase().equals("")) {
            tvGender.setText("");
        }

        // 省市县区
        if (!StringUtils2.isEmpty(customer.getProvice()) && !StringUtils2.isEmpty(customer.getCity())
                && !StringUtils2.isEmpty(customer.getProvice()) && !StringUtils2.isEmpty(customer.getCity())) {
            tvCity.setText(customer.getProvice() + " " + customer.getCity() + " " + customer.getDistrict());
        } else
            tvCity.setHint("请输入您所在的省市");

        // 详细地址
        if (StringUtils2.isEmpty(customer.getAddress()))
            etAddress.setHint("请填写您的详细地址");
        else
            etAddress.setText(customer.getAddress());

        // 身份证
        if (StringUtils2.isEmpty(customer.getCardNo())) {
            etCardNum.setHint("");
        } else {
            etCardNum.setText(customer.getCardNo());
        }
        // Records the current logo and background URLs so that saveUserInfoDetail can send them
        // back unchanged.
        if(!StringUtils2.isEmpty(customer.getGuiderLogo())) {
            this.logoImgUrl = customer.getGuiderLogo();
            ImageLoader.getInstance().displayImage(customer.getGuiderLogo(), myInfoImage);
        }
        if(!StringUtils2.isEmpty(customer.getGuiderShopBack())){
            this.backImgUrl = customer.getGuiderShopBack();
        }
    }

    /**
     * popup窗口选择城市
     */
    public void showCityChoosePopWindow() {
        // Builds the popup only when none is showing. The CityChoose wheel is created once and
        // reused, but a new PopupWindow wraps it each time, because popupWinDismiss sets popup
        // back to null.
        if (popup == null || !popup.isShowing()) {
            if (cityChoose == null) {
                cityChoose = new CityChoose(this);

                cityChoose.setCityChooseListener(new CityChoose.CityChooseListener() {

                    @Override
                    public void onConfirm(String province, String city, String district, String street) {
                        // The region text is joined with single spaces; saveUserInfoDetail later
                        // splits it on spaces to get province, city and district back.
                        tvCity.setText(province + " " + city + " " + district);
                        popupWinDismiss();
                    }

                    @Override
                    public void onCancel() {
                        popupWinDismiss();
                    }

                });
            }

            popup = new PopupWindow(cityChoose.getView(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
            Drawable dw = getResources().getDrawable(R.color.viewfinder_mask);
            popup.setBackgroundDrawable(dw);

            // 设置软键盘不影响布局
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            popup.setAnimationStyle(R.style.PopupAnimation);
            popup.showAtLocation(findViewById(R.id.my_info_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // 长按菜单响应函数
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids match those added in onCreateContextMenu; any other id is ignored, but true is
        // still returned.
        switch (item.getItemId()) {
            case 1:
                tvGender.setText("");
                break;
            case 2:
                tvGender.setText("");
                break;
        }
        return true;
    }

    // 长按菜单显示函数
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, "");
        menu.add(0, 2, 0, "");
    }

    /**
     * 保存用户信息修改
     */
    private void saveUserInfoDetail() {

        // Reads every form value first. The nickname check is done before anything is written, so
        // a rejected nickname leaves customer unchanged.
        String custNickName = etNickname.getText().toString().trim();
        String custName = etName.getText().toString().trim();

        String custPhone = etPhone.getText().toString().trim();
        String custGender = "";
        if (tvGender.getText().toString().trim().equals(""))
            custGender = "";
        else
            custGender = "";
        if (!custNickName.equals("") && !PhoneUtils.isChineseOrAlphanumeric(custNickName)) {
            ToastUtil.showToast(this, "昵称仅支持中文、数字、大小写字母");
        }else {
            customer.setMobile(custPhone);
            customer.setGender(custGender);
            customer.setName(custName);
            customer.setGuiderNick(custNickName);
            // 导购省市县
            if (!StringUtils2.isEmpty(tvCity.getText().toString().trim())) {
                // Example: "A B C" splits into A, B and C; with "A B" the district becomes an
                // empty string.
                String iptProCityArea[] = tvCity.getText().toString().trim().split(" ");
                customer.setProvice(iptProCityArea[0]);
                customer.setCity(iptProCityArea[1]);
                customer.setDistrict(iptProCityArea.length > 2 ? iptProCityArea[2] : "");// 无区县时只有省市
                Logger.debug(TAG, iptProCityArea[0] + iptProCityArea[1] + customer.getDistrict());
            }

            // 详细地址
            String custAddress = etAddress.getText().toString().trim();
            // A blank address keeps the value already in customer rather than clearing it.
            if (!StringUtils2.isEmpty(custAddress))
                customer.setAddress(custAddress);

            //身份证
            String custCardNum = etCardNum.getText().toString().trim();
            // A non-blank but invalid card number stops the save here, after mobile, gender, name,
            // nickname, region and address have already been written into customer; nothing is
            // sent. A blank card number clears the stored one.
            if (!StringUtils2.isEmpty(custCardNum)) {
                if(MobileUtils.isIdCard(custCardNum)){
                    customer.setCardNo(custCardNum);
                }else{
                    ToastUtil.show(this, "");
                    return;
                }
            }else {
                customer.setCardNo("");
            }

            // Written back from the fields, so a finished avatar upload in this session replaces
            // the logo URL.
            customer.setGuiderLogo(logoImgUrl);
            customer.setGuiderShopBack(backImgUrl);

            updateBeeAgentInfo(customer);
        }
    }

    /**
     * 更新导购信息
     */
    public void updateBeeAgentInfo(GuiderBean customer) {
        // Blocks the request while an avatar upload is still running, so the saved logo URL is not
        // left pointing at the old image.
        if (isUploading) {
            ToastUtil.showToast(this, "头像还在上传请稍候再保存！");
        } else {
            // Turns off the callback's generic error toast; error messages are shown by
            // onError(ApiResult) instead.
            mUpdateInfoStandardCallback.setEnableToastError(false);
            GuiderApi.getInstance().updateGuiderInfo(AppConfig.guider.getGuiderId(), customer.getGuiderLogo(),
                    customer.getName(), customer.getGender(),
                    customer.getMobile(), customer.getProvice(), customer.getCity(),
                    customer.getDistrict(), customer.getAddress(), customer.getGuiderShopBack(), customer.getGuiderNick(), guiderSignature, customer.getCardNo(),
                    mUpdateInfoStandardCallback);
        }
    }

    /**
     * Handles the save response. On a non-empty result it returns RESULT_OK, stores the bean
     * locally and closes the screen.
     */
    ResultCallback mUpdateInfoStandardCallback = new ResultCallback(MyInfoActivity.this, false) {
        public void onResult(ApiResult apiResult) throws Exception {
            try {
                if (!StringUtils2.isEmpty(apiResult.getResult())) {
                    ToastUtil.show(MyInfoActivity.this, "");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    // Must run before finishAnimation, so that AppConfig.guider and the chat
                    // contact already reflect the saved data when the caller resumes.
                    uploadGuiderLogoToLocal();
                    finishAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(1);
            }
        }

        public void onError(int errorCode) {
        }

        // Shows the server message for every error code other than "000".
        public void onError(ApiResult apiError) {
            if (!apiError.getCode().equals("000")) {
                ToastUtil.show(MyInfoActivity.this, apiError.getMessage());
            }
        }
    };

    /**
     * 导购信息更改成功后，更新数据库中的导购数据
     */
    private void uploadGuiderLogoToLocal() {
        if (customer != null) {
            // Writes the bean to the local database, then reloads AppConfig.guider from it, so
            // later screens read the updated profile.
            LocalDbCache.getInstance(this).updateCustomerInfo(customer);
            AppConfig.loadGuider(this);

            ChatContactManager.getInstance().updateGuiderContact();
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        switch (v.getId()) {
            case R.id.my_info_image:
            case R.id.iv_guiderLogo:
                updateLogo(imm);
                break;
            case R.id.rtlt_gender:
                popupWinDismiss();// 关闭城市选择窗口

                // getCurrentFocus is called before hiding the keyboard, so at least one view must
                // have focus at this point.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
                v.showContextMenu();
                break;
            case R.id.rtlt_city:
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
                showCityChoosePopWindow();
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_taobao_login:
                // Starts Taobao login for this guider; the result arrives in onLoginTaobaoSucess
                // or onLoginTaobaoFailure.
                TBaoAuthUtil.loginByUserId(this, AppConfig.guider.getGuiderId(),this);
                break;
            case R.id.tv_rightBtn:
                saveUserInfoDetail();
                break;
            default:
                break;
        }
    }

    /**
     * 修改头像
     */
    public void updateLogo(InputMethodManager imm) {
        // Logs an analytics event each time the avatar editor is opened.
        MobclickAgent.onEvent(this, "MyInfoEditViewEvent");

        popupWinDismiss();// 关闭城市选择窗口

        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
        showPicturePickDialog();
    }

    public void showPicturePickDialog() {
        // The dialog is created once and reused; it shares the single pictureTaker, so its crop
        // setting and listener apply.
        if (pictureTakeDialog == null) {
            pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
        }
        pictureTakeDialog.show();
    }

    @Override
    public void onLoginTaobaoSucess(int methodId, int retCode, String nick) {
        // Only methodId 1 updates the screen. The nick is shown, saved into the cached guider and
        // reloaded through AppConfig, without calling the update API.
        if (methodId == 1) {
            tvUsernick.setText("" + nick);
            tvUsernick.setVisibility(View.VISIBLE);

            GuiderBean guider = AppConfig.guider;
            if (guider != null) {
                guider.setUserNick(nick);
                LocalDbCache.getInstance(this).updateCustomerInfo(guider);
                AppConfig.loadGuider(this);
            }
        }

    }

    @Override
    public void onLoginTaobaoFailure() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open city popup, otherwise it finishes with the screen's animation.
        // true is returned for every key code, so no key event reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            } else {
                finishAnimation();
            }
        }
        return true;
    }

    // 关闭地址选择popup窗口
    public void popupWinDismiss() {
        // Clearing the reference makes the next showCityChoosePopWindow call build a fresh
        // PopupWindow.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                // Every request code goes to pictureTaker, which handles the camera, gallery and
                // crop results and then calls onPictureTaked.
                pictureTaker.handleResult(data, requestCode);
                break;
        }
    }

    private void saveData(String key, String value) {
        isUploading = true;
        // Uploads the compressed image under the given key with a loading dialog. isUploading
        // stays true until one of the two callbacks below runs.
        GuiderApi.getInstance().uploadGuiderImage(new ActivityJsonListener(new LoadingDialog(this)) {
            @Override
            public void onSuccess(JSONObject response) {
                isUploading = false;
                Logger.info(TAG, "" + response.toString());
                try {
                    // A Code of 0 means success. Result holds a JSON string that is parsed again;
                    // its "half" URL becomes the new logo.
                    if (NumberUtil.parseInt(response.getString("Code")) == 0) {
                        ToastUtil.showToast(MyInfoActivity.this, "头像上传成功！");
                        JSONObject result = new JSONObject(response.getString("Result"));
                        String half = result.getString("half");
                        // getString throws JSONException when "all" is missing, so such a response
                        // skips the assignment to logoImgUrl and ends in the catch block.
                        result.getString("all");
                        logoImgUrl = half;
                    } else {
                        ToastUtil.showToast(MyInfoActivity.this, "" + response.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // On a network failure the flag is cleared and logoImgUrl keeps its previous
                // value, although the avatar view already shows the new bitmap.
                isUploading = false;
                ToastUtil.show(MyInfoActivity.this, "");
            }
        }, key, value, "0");
    }
}
