/*
 * Lets a user bind a bank card: it loads a bank list from the server, lets the user pick a bank
 * and a region from bottom wheel dialogs, formats the card number as it is typed, checks the form
 * and submits it. The bank list callback fills list and the name, code and city collections that
 * both wheel dialogs read, so neither dialog has items until that response arrives. Confirming a
 * bank stores selectedBankIndex, confirming a region stores provinceCode and cityCode, and
 * submitBindBank sends those values with the typed fields. On success a dialog either opens
 * WithdrawalsActivity with the bean received in the intent, or closes the page.
 */
package app.valrelin.client.view.commission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.achievement.PerformanceAndCommissionBean;
import app.valrelin.a15715.model.javabean.commission.BankBean;
import app.valrelin.a15715.model.response.BankListResponse;
import app.valrelin.a15715.model.response.BaseResponse;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.text.TextCheckUtils;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.Component.wheelview.OnWheelChangedListener;
import com.sylarix.businessframe.Component.wheelview.WheelView;
import com.sylarix.businessframe.framework.model.image.loader.ImageLoaderFactory;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ListUtils;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * |页面功能：绑定银行卡
 */
public class BindBankCardActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = BindBankCardActivity.class
            .getSimpleName();
    private TextView bankNameView;
    private EditText bankCardNoText;
    private EditText bankCardUserNameText;
    private TextView bankAddressView;
    /**
     * Shared by the bank logo on the form and the logos in the bank wheel, with img_default02 as
     * the placeholder image.
     */
    private DisplayImageOptions options = ImageLoaderFactory.getDisplayOptions(
            R.drawable.img_default02);

    private BaseDialog dialog;
    private WheelView wheelView;
    private ImageView bankLogoView;
    /**
     * Null until bankCallback succeeds; BankAdapter reads it on every query, so the bank wheel
     * shows nothing before then.
     */
    private List<BankBean> list;
    /**
     * Starts at 0 and changes only when the bank dialog is confirmed with a non-empty list;
     * submitBindBank uses it as the index into list.
     */
    private int selectedBankIndex;
    private BaseDialog bindSuccessDialog;
    private WheelView provinceView;
    private WheelView cityView;
    private BaseDialog addressDialog;
    /**
     * Filled from getBankNames in bankCallback and used as the item list of the first wheel in the
     * address dialog.
     */
    private List<String> provinceNameList;
    /**
     * Keyed by entries of provinceNameList; each value must follow the same order as the matching
     * list in provinceCityNameMap, because both are read with the same wheel index.
     */
    private Map<String, List<String>> provinceCityCodeMap;
    private Map<String, List<String>> provinceCityNameMap;
    /**
     * Null until a region is confirmed; stays at the previous value when the chosen entry has no
     * code list.
     */
    private String cityCode;
    private String provinceCode;
    private Context mContext;
    /**
     * Read with the same index as provinceNameList, so the two lists must line up entry for entry.
     */
    private List<String> provinceCodeList;
    /**
     * Comes from the launching intent and may be null; the success dialog branches on it.
     */
    private PerformanceAndCommissionBean model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before handing off to the base class, which receives both the content layout
        // and the title layout; AddressAdapter instances are built with this context.
        mContext = this;
        super.onCreate(savedInstanceState, R.layout.activity_bind_bank_info,
                R.layout.title_default2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can time this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Then builds the title, form and the two fixed dialogs; the address dialog is not built
        // here but on each tap of the address field.
        setFirstLoading(false);
        initTitleView();
        initContentView();
        initSelectBankDialog();
        initSuccessDialog();

    }

    @Override
    public void initData() {
        super.initData();
        // Read before the bank request so the success dialog can later decide between moving on to
        // withdrawals and just closing.
        model = (PerformanceAndCommissionBean) getIntent().getSerializableExtra("PerformanceAndCommissionBean");
        // Asynchronous; the response is handled by bankCallback, which fills the data both wheels
        // depend on.
        GuiderApi.getInstance().getAllBankList(AppConfig.guider.getGuiderId(),
                bankCallback);
    }

    private void initTitleView() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
        // The right title button doubles as the submit action, handled in onClick under
        // tv_rightBtn.
        rightBtn.setText("提交绑定");
        rightBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("银行卡信息");
    }

    private void initContentView() {
        findViewById(R.id.check_bank_rl).setOnClickListener(this);

        bankLogoView = (ImageView) findViewById(R.id.bank_logo_iv);
        bankNameView = (TextView) findViewById(R.id.bank_name_tv);
        bankCardNoText = (EditText) findViewById(R.id.bank_card_no_et);
        bankCardUserNameText = (EditText) findViewById(R.id.bank_card_username_et);
        bankAddressView = (TextView) findViewById(R.id.bank_card_address_tv);
        bankAddressView.setOnClickListener(this);

        // Groups the card number in blocks of four digits separated by a space while keeping the
        // cursor next to the digit just typed.
        bankCardNoText.addTextChangedListener(new TextWatcher() {

            // State is carried across the three callbacks of one edit: beforeTextChanged records
            // the old length and space count, onTextChanged copies the new text into str,
            // afterTextChanged rewrites it.
            int previousLength = 0;
            int currentLength = 0;
            boolean changed = false;
            int cursorPos = 0;
            private StringBuffer str = new StringBuffer();
            int delSpaceCount = 0;
            private char[] tempChar;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                currentLength = s.length();
                str.append(s.toString());
                // Reformatting is armed only when the length changed and the text is longer than 3
                // characters, so a first block such as "123" is left alone.
                if (currentLength != previousLength && currentLength > 3
                        && !changed) {
                    changed = true;
                } else {
                    // The rewrite in afterTextChanged calls setText, which runs these callbacks
                    // again while changed is still true; this branch clears it so the nested pass
                    // does not reformat a second time.
                    changed = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousLength = s.length();
                if (str.length() > 0) {
                    // str is cleared here because onTextChanged appends, and it must hold only the
                    // newest text.
                    str.delete(0, str.length());
                }
                // Spaces in the old text are counted so the cursor can be moved by the number of
                // spaces the rewrite adds.
                delSpaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        delSpaceCount++;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changed) {
                    cursorPos = bankCardNoText.getSelectionEnd();
                    int index = 0;
                    // Strips every space first; the index advances only when nothing was removed,
                    // so adjacent spaces are all caught.
                    while (index < str.length()) {
                        if (str.charAt(index) == ' ') {
                            str.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    int noSpaceCount = 0;
                    for (int i = 0; i < str.length(); i++) {
                        // Inserting at each index where i % 5 == 4 puts a space after every four
                        // digits, and the loop bound grows with str; "123456789" becomes "1234
                        // 5678 9", while "12345678" gets no trailing space.
                        if (i % 5 == 4) {
                            str.insert(i, ' ');
                            noSpaceCount++;
                        }
                    }

                    // Example: old text "1234" has no spaces; typing 5 leaves the cursor at 5, the
                    // result "1234 5" has one space, so the cursor moves to 6. When spaces are
                    // removed the cursor is not moved back.
                    if (noSpaceCount > delSpaceCount) {
                        cursorPos = cursorPos + (noSpaceCount - delSpaceCount);
                    }

                    tempChar = new char[str.length()];
                    str.getChars(0, str.length(), tempChar, 0);
                    String resultStr = str.toString();
                    // Clamped to the new text so setSelection gets a position inside it.
                    if (cursorPos > resultStr.length()) {
                        cursorPos = resultStr.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    bankCardNoText.setText(resultStr);
                    Selection.setSelection(bankCardNoText.getText(), cursorPos);
                    // Cleared after setText so the next user edit starts fresh.
                    changed = false;
                }
            }
        });
        // Checks only the last character of the trimmed holder name; if TextCheckUtils rejects it,
        // a toast is shown and that character is removed.
        bankCardUserNameText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String resultStr = bankCardUserNameText.getText().toString().trim();
                if(!TextCheckUtils.isValidName(s)){

                }
                if(resultStr.length() > 0){
                    if(!TextCheckUtils.isValidName(resultStr.subSequence(resultStr.length() - 1, resultStr.length()))){
                        ToastUtil.showText(BindBankCardActivity.this, "开户名不能含有其它字符");
                        // setText runs this watcher again on the shortened text, which ends in an
                        // already accepted character.
                        bankCardUserNameText.setText(resultStr.substring(0, resultStr.length() - 1));
                        // Example: "AB#" typed one character at a time gives count 1, so the
                        // cursor lands at 2, the end of "AB".
                        bankCardUserNameText.setSelection(resultStr.length() - count);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void initSelectBankDialog() {
		// Bottom sheet with one wheel of banks; its adapter reads list, so items appear once
		// bankCallback has filled it.
		dialog = new BaseDialog(this, R.layout.dialog_bank_list_check) {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_confirm_select_tv:
					// The confirmed wheel index is kept and used at submit time to pick the bankId,
					// so this dialog's selection decides which bank is bound.
					if (ListUtils.isEmpty(list)) {
						dialog.dismiss();
						break;
					}
					// The confirmed wheel index is also reused to show the logo and name of that
					// same entry.
					selectedBankIndex = wheelView.getCurrentItem();
					ImageLoader.getInstance().displayImage(list.get(wheelView.getCurrentItem()).getBankPic(),
							bankLogoView, options);
					bankNameView.setText(list.get(wheelView.getCurrentItem()).getBankName());
					dialog.dismiss();
					break;
				default:
					break;
				}
			}

            @Override
            public void initView() {
                super.initView();
                findViewById(R.id.dialog_confirm_select_tv).setOnClickListener(
                        this);
                wheelView = (WheelView) findViewById(R.id.bank_wlv);
                wheelView.setBackgroundColor(BindBankCardActivity.this.getResources().getColor(
                        R.color.white));
                wheelView.setDrawShadows(false);
                wheelView.setVisibleItems(5);
                // Starts the wheel at position 3 whatever the loaded list holds; the choice counts
                // only once the confirm button is pressed.
                wheelView.setCurrentItem(3);
                wheelView.setViewAdapter(new BankAdapter(
                        BindBankCardActivity.this));
            }
        };
        // init must run before getWindow is adjusted, so the window exists when gravity and width
        // are set.
        dialog.init();
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog to the bottom at full width, as the address dialog also does.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

    }

    private void initSuccessDialog() {
		// Shown only after the server accepts the binding; its single button ends the page one way
		// or the other.
		bindSuccessDialog = new BaseDialog(this, R.layout.dialog_bind_bank_success) {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_bind_success_btn:
					bindSuccessDialog.dismiss();
					Intent intent = new Intent();
					Bundle b=new Bundle();
					// The bean is put in the intent before the null check; it is only used when
					// the next screen is WithdrawalsActivity.
					b.putSerializable("PerformanceAndCommissionBean", model);
					intent.putExtras(b);
					if (model!=null) {
						intent.setClass(BindBankCardActivity.this,WithdrawalsActivity.class);
						startActivity(intent,true);
					}else {
						finishAnimation();
					}
				default:
					break;
				}

			}

            @Override
            public void initView() {
                super.initView();

                findViewById(R.id.dialog_bind_success_btn).setOnClickListener(
                        this);
            }
        };
        bindSuccessDialog.init();
        // The user cannot dismiss it by tapping outside, so leaving goes through the button
        // handler.
        bindSuccessDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * |功能描述：点击开户行地区弹出窗口
     */
    public void showCityChoosePopWindow() {
        // A new dialog is built on every call, so its wheels always start at the first entry and
        // reflect the current data.
        addressDialog = new BaseDialog(this, R.layout.dialog_bind_bank_address) {
            @Override
            public void initView() {
                super.initView();
                findViewById(R.id.dialog_bank_address_btn)
                        .setOnClickListener(this);
                provinceView = (WheelView) findViewById(R.id.bank_address_province_pv);
                provinceView.setBackgroundColor(BindBankCardActivity.this.getResources().getColor(
                        R.color.white));
                provinceView.setWheelForeground(R.color.white);
                provinceView.setWheelBackground(R.color.white);
                provinceView.setVisibleItems(5);
                cityView = (WheelView) findViewById(R.id.bank_address_city_pv);
                cityView.setBackgroundColor(BindBankCardActivity.this.getResources().getColor(
                        R.color.white));
                cityView.setWheelBackground(R.color.white);
                cityView.setWheelForeground(R.color.white);
                cityView.setVisibleItems(5);

                // The first wheel lists provinceNameList and the second lists the city names
                // mapped to its current entry.
                provinceView.setViewAdapter(new AddressAdapter(mContext,
                        provinceNameList));
                provinceView.setCurrentItem(0);
                if (provinceCityNameMap != null) {
                    cityView.setViewAdapter(new AddressAdapter(mContext,
                            provinceCityNameMap.get(provinceNameList.get(0))));
                    cityView.setCurrentItem(0);
                }
                // 添加change事件
                provinceView
                        .addChangingListener(new OnWheelChangedListener() {
                            @Override
                            public void onChanged(WheelView wheel, int oldValue,
                                                  int newValue) {
                                // 设置市级
                                if (provinceCityNameMap != null) {
                                    // Rebuilds the second wheel for the newly chosen first-wheel
                                    // entry; an entry with no city list gets an empty wheel
                                    // instead of a null list.
                                    List<String> addressList = provinceCityNameMap
                                            .get(provinceNameList
                                                    .get(provinceView
                                                            .getCurrentItem()));
                                    if (addressList == null) {
                                        addressList = new ArrayList<String>();
                                    }
                                    cityView.setViewAdapter(new AddressAdapter(
                                            mContext, addressList));
                                    cityView.setCurrentItem(0);
                                }
                            }
                        });

            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_bank_address_btn:
                        int provinceIndex = provinceView.getCurrentItem();
                        int cityIndex = cityView.getCurrentItem();
                        // Nothing is stored and the dialog stays open when either list is empty,
                        // for example before bankCallback has succeeded.
                        if (!ListUtils.isEmpty(provinceCodeList)
                                && !ListUtils.isEmpty(provinceNameList)) {
                            // Index 3 in the first wheel takes the code at index 3 of
                            // provinceCodeList and the name at index 3 of provinceNameList.
                            provinceCode = provinceCodeList.get(provinceIndex);
                            String provinceName = provinceNameList
                                    .get(provinceIndex);

                            if (provinceCityCodeMap != null
                                    && provinceCityCodeMap.get(provinceName) != null) {
                                cityCode = provinceCityCodeMap.get(provinceName)
                                        .get(cityIndex);
                            }
                            Logger.log(TAG, "provinceCode == " + provinceCode
                                    + ",CityCode == " + cityCode);
                            // A missing city list shows only the first name, because nullToEmpty
                            // turns the null city name into an empty string.
                            String cityName = provinceCityNameMap != null
                                    && provinceCityNameMap.get(provinceName) != null ? provinceCityNameMap
                                    .get(provinceName).get(cityIndex) : null;
                            bankAddressView.setText(provinceName + " "
                                    + StringUtils2.nullToEmpty(cityName));
                            addressDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        addressDialog.init();

        Window dialogWindow = addressDialog.getWindow();
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Assumes showCityChoosePopWindow has already created addressDialog.
     */
    public void popupWinDismiss() {
        addressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_bank_rl:
                dialog.show();
                break;
            case R.id.bank_card_address_tv:
                // The bank label still holds its placeholder text until a bank is confirmed, so
                // the region can only be picked after a bank.
                if(bankNameView.getText().toString().trim().equals("所属银行")){
                    ToastUtil.showText(this,"请先选择开户银行");
                }else{
                    showCityChoosePopWindow();
                    addressDialog.show();
                }
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:// 提交绑定
                String bankCardNo = bankCardNoText.getText().toString().trim();
                String bankCardUserName = bankCardUserNameText.getText().toString().trim();
                // Checks run in order and stop at the first failure: bank, card number, holder
                // name, card length, then region.
                if(bankNameView.getText().toString().trim().equals("所属银行")){
                    ToastUtil.showText(this,"请选择开户银行");
                }else if(StringUtils2.isEmpty(bankCardNo)){
                    ToastUtil.showToast(this, "银行卡号不能为空~");
                }else if(StringUtils2.isEmpty(bankCardUserName)){
                    ToastUtil.showToast(this,"开户人姓名不能为空~");
                }else if(bankCardNo.replace(" ", "").length() < 16
                        || bankCardNo.replace(" ", "").length() > 19){
                    ToastUtil.showToast(this, "请填写正确的银行卡号");
				}else if (bankAddressView.getText().equals("点击选择所属地区")) {
					ToastUtil.showToast(this, "请选择开户行所属地区");
				}else {
					submitBindBank(bankCardNo, bankCardUserName);
				}
				break;

			default:
				break;
		}
	}

    /**
     * |功能描述：请求服务器绑定卡
     */
    private void submitBindBank(String bankCardNo, String bankCardUserName) {
        // The bank is taken from the last confirmed wheel position, not from the displayed name.
        GuiderApi.getInstance().submitBindBank(AppConfig.guider.getGuiderId(),
                list.get(selectedBankIndex).getBankId(), bankCardNo,
                bankCardUserName, provinceCode, cityCode, 0,
                new ActivityJsonListener(this) {
                    // Any HTTP response reaches here; BaseResponse decides success from the body,
                    // and only then is the success dialog shown.
                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger.log(TAG, response.toString());
                        BaseResponse rs = new BaseResponse(response);
                        if (rs.isSuccess()) {
                            bindSuccessDialog.show();
                        } else {
                            ToastUtil.showToast(BindBankCardActivity.this,
                                    "提交绑定失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // Network or transport failures get the generic request-failed toast
                        // instead.
                        ToastUtil.showRequestFailed(BindBankCardActivity.this);
                    }
                });
    }

    /**
     * 〈功能描述〉地址选择
     *
     */
    class AddressAdapter extends com.sylarix.businessframe.Component.wheelview.AbstractWheelTextAdapter {
        /**
         * May be null or empty; getItemsCount returns 0 for both cases.
         */
        private List<String> items;

        protected AddressAdapter(Context context) {
            super(context);
        }

        public AddressAdapter(Context context, List<String> items) {
            super(context, R.layout.item_dialog_bank_address, 0);
            this.items = items;
            setItemTextResource(R.id.bank_address_tv);
        }

        @Override
        public int getItemsCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns null for an empty list; otherwise the index is used directly on items.
            return items.size() != 0 ? items.get(index) : null;
        }
    }

    /**
     * 〈功能描述〉银行选择
     *
     */
    class BankAdapter extends com.sylarix.businessframe.Component.wheelview.AbstractWheelTextAdapter {
        /**
         * The item layout holds both a name text and a logo image; the base adapter fills the
         * text, getItem loads the logo.
         */
        public BankAdapter(Context context) {
            super(context, R.layout.item_dialog_bank, 0);
            setItemTextResource(R.id.bank_name_tv);
        }

        @Override
        public int getItemsCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The base class supplies the view, reusing cachedView when given, and the logo is
            // loaded into it every time because a reused view may still show another bank.
            View view = super.getItem(index, cachedView, parent);
            ImageView iconImageView = (ImageView) view
                    .findViewById(R.id.bank_logo_iv);
            ImageLoader.getInstance().displayImage(list.get(index).getBankPic(), iconImageView,
                    options);
            return view;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index).getBankName();
        }
    }

    /**
     * Runs when the bank list request finishes; on success it replaces all five collections at
     * once, overwriting any earlier load.
     */
    private ResultCallback bankCallback = new ResultCallback(
            this) {

        @Override
        public void onResult(ApiResult result) throws Exception {
            BankListResponse response = new BankListResponse(result);
            if (result.isSuccess()) {
                list = response.getBankList();
                // The names and codes lists and the two maps keyed by name feed the address
                // dialog, while list feeds the bank wheel.
                provinceNameList = response.getBankNames();
                provinceCodeList = response.getBankCodes();
                provinceCityNameMap = response.getCityNamesByBank();
                provinceCityCodeMap = response.getCityCodesByBank();
                Logger.log("省份", provinceNameList.toString() + " "
                        + provinceNameList.size());
                Logger.log("城市",
						provinceCityNameMap.size()
								+ " "
								+ provinceCityNameMap
										.toString());
			} else {
				// On a failed result the collections are left as they were, so the wheels keep any
				// earlier data or stay empty.
				ToastUtil.showLoadFailed(BindBankCardActivity.this);
			}
		}

		@Override
		public void onError(int errorEvent) {
			// Called when the request itself could not complete, and shows the same load-failed
			// toast.
			ToastUtil.showLoadFailed(BindBankCardActivity.this);
		}
	};
}
