/*
 * Shows the guide's bound bank card, or a prompt to bind one. Each resume records the analytics
 * session and requests the bank record. The callback picks one of two layouts by whether a record
 * id came back, and when a card is bound it fills name, masked number, holder and two images. Both
 * the bind and change buttons open the same binding screen, and the request on the next resume
 * picks up the result.
 */
package app.valrelin.client.view.commission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡列表
 **/
public class MyBindBankActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyBindBankActivity.class.getSimpleName();
    private TextView bankNameView;
    private TextView bankNoView;
    private TextView bankRealNameView;
    private LinearLayout hasBankBindLayout;
    private LinearLayout noBindBankLayout;
    /**
     * Placeholder image options: the first for the bank logo, the second for the card background.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.img_default02);
    private DisplayImageOptions options2 = ImageOptionsFactory.create(R.drawable.img_background_0);
    private ImageView bankLogoView;//银行Logo
    private ImageView bankCardBgView;//银行卡背景图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_bankcard_list, R.layout.title_default2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.change_bank_card_btn).setOnClickListener(this);
        findViewById(R.id.go_to_bind_btn).setOnClickListener(this);
        TextView titleTxt = (TextView) findViewById(R.id.tv_title);
        titleTxt.setText("绑定银行卡");
        noBindBankLayout = (LinearLayout) findViewById(R.id.no_bankcard_bind_ll);
        hasBankBindLayout = (LinearLayout) findViewById(R.id.has_bank_bind_ll);
        bankCardBgView = (ImageView) findViewById(R.id.bank_card_bg_iv);
        bankLogoView = (ImageView) findViewById(R.id.bank_logo_iv);
        bankRealNameView = (TextView) findViewById(R.id.bank_username_tv);
        bankNameView = (TextView) findViewById(R.id.bank_name_tv);
        bankNoView = (TextView) findViewById(R.id.bank_no_tv);

    }


    @Override
    public void initData() {
        super.initData();
    }

    private void getBindBankInfo() {
        // The response is handled by callback below rather than by an inline listener.
        GuiderApi.getInstance().getGuiderBankInfo2(AppConfig.guider.getGuiderId(), callback);
    }

    ResultCallback callback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) throws Exception {
            // A failed result or an error status leaves both layouts as the layout file declares
            // them.
            if (result.isSuccess()) {
                    try {
                        String jsonString = result.getResult();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String recordId = jsonObject.optString("recordId");
                        // An empty recordId means no card is bound; any non-empty id switches to
                        // the card view.
                        if (StringUtils2.isEmpty(recordId)) {//为空则没有绑定
                            //未绑定银行卡
                            noBindBankLayout.setVisibility(View.VISIBLE);
                            hasBankBindLayout.setVisibility(View.GONE);

                        } else {
                            //已经绑定银行卡
                            hasBankBindLayout.setVisibility(View.VISIBLE);
                            noBindBankLayout.setVisibility(View.GONE);
                            bankRealNameView.setText(jsonObject.optString("bankRealName"));//银行账户名
                            // The number is masked by bankCardNoReplace before display.
                            bankNoView.setText(bankCardNoReplace(jsonObject.optString("bankCardNo")) + "");//银行卡账号
                            bankNameView.setText(jsonObject.optString("bankName"));//银行名称
                            // Logo and background come from URLs in the record; the options supply
                            // placeholders while they load.
                            ImageLoader.getInstance().displayImage(jsonObject.optString("bankPic"), bankLogoView, options);//银行logo
                            ImageLoader.getInstance().displayImage(jsonObject.optString("bankBackPic"), bankCardBgView, options2);//银行卡背景图
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }

        @Override
        public void onError(int statusCode) {
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.go_to_bind_btn:
                // Binding a first card and changing an existing one open the same screen.
                startActivity(new Intent(this, BindBankCardActivity.class), false);
                break;
            case R.id.change_bank_card_btn:
                startActivity(new Intent(this, BindBankCardActivity.class), false);
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library can time the page; the bank
        // record is fetched again so a card bound in the meantime appears.
        MobclickAgent.onResume(this);
        getBindBankInfo();
    }

    /**
     * 对银行卡号进行加星号展示
     */
    private String bankCardNoReplace(String bankCardNo) {
        // Spaces are removed first, then the mask depends on the digit count: 19 digits keep the
        // last 3 behind four star groups, 16 keep the last 4 behind three groups, and 15, 17 or 18
        // keep the last 3 behind three groups. For example "1234 5678 9012 3456" becomes "****
        // **** **** 3456". An empty number or one of 14 digits or fewer returns null.
        String cardNo = null;
        bankCardNo = bankCardNo.replace(" ", "");
        if (!StringUtils2.isEmpty(bankCardNo)) {


            if (bankCardNo.length() == 19) {
                cardNo = "**** **** **** **** " + bankCardNo.substring(bankCardNo.length() - 3, bankCardNo.length());
            } else if (bankCardNo.length() == 16) {
                cardNo = "**** **** **** " + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
            } else if (bankCardNo.length() > 14) {
                cardNo = "**** **** **** " + bankCardNo.substring(bankCardNo.length() - 3, bankCardNo.length());
            }
        }
        return cardNo;
    }
}
