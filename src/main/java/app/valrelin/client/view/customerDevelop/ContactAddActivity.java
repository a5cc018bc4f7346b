/*
 * Lets the guider pick phone contacts to add. It reads the device address book and the SIM cards,
 * filtered by the search box's text, into CustomerBean rows. initData fills customerBeen and the
 * phones de-duplication list. SortContactsTask then sorts the list with PinyinComparator off the
 * main thread, hands it to ContactAdapter and starts a server check of which numbers are
 * registered. The side bar jumps the list to the first row for a touched letter while an overlay
 * shows that letter for one second, and the done button stores the adapter's selection in the App
 * context and finishes with result code 9 and the search text.
 */
package app.valrelin.client.view.customerDevelop;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.client.model.javabean.customerDevelop.MobileIsRegisterBean;
import app.valrelin.a15715.util.PinyinComparator;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.view.customView.MySideBar;

import com.sylarix.androidframe.common.util.PhoneUtils;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.androidframe.customView.ClearEditText;
import com.sylarix.businessframe.common.permission.PermissionManager;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactAddActivity extends ValrelinBaseActivity implements View.OnClickListener, MySideBar.OnTouchingLetterChangedListener {
    private ListView listView;
    private ContactAdapter contactAdapter;
    private MySideBar sideBar;
    private TextView overlayTv;
    private ClearEditText searchCet;
    /**
     * Contacts for the current load; initData replaces the list, and each SortContactsTask keeps
     * the list object that existed when it was created.
     */
    private ArrayList<CustomerBean> customerBeen = new ArrayList<>();
    /**
     * Numbers exactly as read from the cursors, spaces included; indexOf makes each duplicate
     * check a linear scan over this list.
     */
    private ArrayList<String> phones = new ArrayList<>();

    private TextView confirmTv, titleTv;
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private OverlayDismisser overlayThread = new OverlayDismisser();
    private Handler handler = new Handler();
    /**
     * Column order matters: both cursor loops read the name at index 0, the number at 1 and the
     * contact id at 2.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
    private Pattern pattern = Pattern.compile("[A-Z]+");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_add_contact, R.layout.title_default);

    }

    @Override
    public void initView() {
        // initTitle must run before the adapter is built, because the ContactAdapter constructor
        // writes the count into titleTv.
        super.initView();

        initTitle();
        initSideBar();
        listView = (ListView) findViewById(R.id.activity_add_contact_lv);
        initSearchView();
        contactAdapter = new ContactAdapter(this, titleTv);
        listView.setAdapter(contactAdapter);
    }

    private void initSearchView() {
        searchCet = (ClearEditText) findViewById(R.id.activity_add_contact_cet);
        // The text is cleared before the watcher is attached, so this call does not start a load.
        searchCet.setText("");
        searchCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change reruns the whole load, including the content queries, on the
                // calling thread.
                initData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchCet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.debug(TAG, "onEditorAction:" + actionId);
                // Reloads on the send action or an Enter key; returning false lets the editor's
                // default handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    initData();
                    hideSoftInputFromWindow(searchCet);
                }
                return false;
            }
        });
    }

    private void hideSoftInputFromWindow(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(
                INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }

    private void initSideBar() {
        sideBar = (MySideBar) findViewById(R.id.activity_add_contact_side_bar);
        overlayTv = (TextView) findViewById(R.id.activity_add_contact_overlay_tv);
        // Hidden until a letter is touched; OverlayDismisser later sets it to GONE.
        overlayTv.setVisibility(View.INVISIBLE);
        sideBar.setOnTouchingLetterChangedListener(this);
    }

    /**
     * Timestamps used only for timing logs; sim must be set before the sort task runs, since
     * doInBackground measures from it.
     */
    private Date date;
    private Date sim;

    @Override
    public void initData() {
        // customerBeen is replaced and phones cleared first. phones is the de-duplication set for
        // this load, so leftovers from an earlier search would hide the contacts now matching.
        customerBeen = new ArrayList<>();
        phones.clear();
        date = new Date();
        // Device contacts are read inside the permission callback; if READ_CONTACTS is refused,
        // onfail hands the denial to PermissionManager and this pass adds nothing.
        getPhoneContacts();
        Date now = new Date();
        Logger.debug(TAG, "phone contact used time:" + (now.getTime() - date.getTime()));
        try {
            // The SIM card's contacts, under each URI a device may use for them. Numbers already in
            // phones are skipped, so these passes add no duplicates. The try block keeps a failing
            // pass from stopping the load.
            getSIMContacts("content://icc/adn");
            getSIMContacts("content://icc0/adn");
            getSIMContacts("content://icc1/adn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sim = new Date();
        Logger.debug(TAG, "sim contact used time:" + (sim.getTime() - now.getTime()));
        // Created after the SIM passes, so its contacts field captures the list filled by this
        // load.
        SortContactsTask sortContactsTask = new SortContactsTask();
        sortContactsTask.execute();


    }

    /**
     * 根据手机号，判断用户是否注册
     */
    private void isRegisterByMobiles() {
        // When the guider is incomplete no check is sent; every branch here ends in stopLoading,
        // balancing the startLoading in showLoadedContacts.
        if (!AppConfig.isGuiderIncomplete(this)) {
            StringBuilder stringBuilder = new StringBuilder();
            // Builds a comma-separated list of the stored phones, e.g. two contacts 13800000000
            // and 13900000000 give "13800000000,13900000000"; null beans and empty phones are
            // skipped.
            for (int i = 0; i < customerBeen.size(); i++) {
                if (customerBeen.get(i) != null && !StringUtils2.isEmpty(customerBeen.get(i).getPhone())) {
                    stringBuilder.append(customerBeen.get(i).getPhone());
                    if (i != customerBeen.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
            }

            GuiderApi.getInstance().checkRegisterByMobiles(AppConfig.guider.getGuiderId(), stringBuilder.toString(), new ResultCallback(ContactAddActivity.this, false, false) {
                @Override
                public void onResult(ApiResult apiResult) throws Exception {
                    Logger.info("TAG", apiResult.getData() + "");
                    JsonBeanParser<MobileIsRegisterBean> jsonBeanParser = new JsonBeanParser<>();
                    stopLoading();
                    // The mobileList value is parsed into beans and passed to the adapter, which
                    // shows a registered label on matching rows.
                    List<MobileIsRegisterBean> mobileList = jsonBeanParser.parseList(apiResult.getValue("mobileList"), MobileIsRegisterBean.class);
                    contactAdapter.setIsRegisters(mobileList);
                }

                @Override
                public void onError(int i) {
                    stopLoading();
                }
            });
        } else {
            stopLoading();
        }
    }

    private void getPhoneContacts() {
        PermissionManager.getInstance().requestPermission(this, new PermissionCallBack() {
            @Override
            public void onSuccess(String permission) {
                // 得到手机通讯录联系人信息
                ContentResolver resolver = ContactAddActivity.this.getContentResolver();

                // 获取手机联系人
                String keyWord = searchCet.getText().toString();
                Logger.debug(TAG, "keyWord:" + keyWord.isEmpty());
                Cursor phoneCursor;
                // An empty keyword queries every phone row; otherwise the display name must
                // contain the keyword, through a LIKE pattern of %keyword%.
                if (keyWord.isEmpty())
                    phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
                else
                    phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?", new String[]{"%" + keyWord + "%"}, null);

                if (phoneCursor != null) {
                    while (phoneCursor.moveToNext()) {
                        CustomerBean customerBean = new CustomerBean();
                        // 得到手机号码
                        String phoneNumber = phoneCursor.getString(1);
                        // 跳过空号码、重复号码和无效号码
                        if (TextUtils.isEmpty(phoneNumber) || phones.indexOf(phoneNumber) != -1)
                            continue;
                        else if (!PhoneUtils.isPhoneNumber(phoneNumber))
                            continue;
                        // The bean keeps the number without spaces, the form the adapter uses as
                        // its selection key, while phones keeps the raw form for de-duplication.
                        customerBean.setPhone(phoneNumber.replace(" ", ""));
                        phones.add(phoneNumber);
                        String contactName = phoneCursor.getString(0);
                        // A missing or blank name is shown as '#'.
                        if (contactName == null || contactName.trim().isEmpty()) {
                            customerBean.setNickName("#");
                        } else
                            customerBean.setNickName(contactName);
                        int contactId = phoneCursor.getInt(2);
                        customerBean.setContactId(contactId);
                        ContactAddActivity.this.customerBeen.add(customerBean);
                    }
                    phoneCursor.close();
                }
            }

            @Override
            public void onfail(String permission) {
                PermissionManager.getInstance().handlePermissionDenied(ContactAddActivity.this, Manifest.permission.READ_CONTACTS);
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Reads one SIM URI with the same keyword filter, de-duplication and '#' name fallback as the
     * device pass; it shares phones, so numbers already added are skipped, and a null cursor adds
     * nothing.
     */
    private void getSIMContacts(String simUriStr) {
        ContentResolver resolver = getContentResolver();
        Uri simUri = Uri.parse(simUriStr);

        Cursor simCursor = null;
        String keyWord = searchCet.getText().toString();
        if (keyWord.isEmpty())
            simCursor = resolver.query(simUri, PHONES_PROJECTION, null, null, null);
        else
            simCursor = resolver.query(simUri, PHONES_PROJECTION, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?", new String[]{"%" + keyWord + "%"}, null);
        if (simCursor != null) {
            while (simCursor.moveToNext()) {
                CustomerBean customerBean = new CustomerBean();
                // 得到手机号码
                String phoneNumber = simCursor.getString(1);
                if (TextUtils.isEmpty(phoneNumber) || phones.indexOf(phoneNumber) != -1)
                    continue;
                else if (!PhoneUtils.isPhoneNumber(phoneNumber))
                    continue;
                customerBean.setPhone(phoneNumber.replace(" ", ""));
                phones.add(phoneNumber);

                // 得到联系人名称
                String contactName = simCursor.getString(0);

                if (!StringUtils2.isEmpty(contactName))
                    customerBean.setNickName(contactName);
                else
                    customerBean.setNickName("#");
                int contactId = simCursor.getInt(2);
                customerBean.setContactId(contactId);
                customerBeen.add(customerBean);
                Logger.debug(TAG, "phone:" + phoneNumber + "contactName:" + contactName + "contactId:" + contactId);
            }
            simCursor.close();
        }
    }

    /**
     * contact sort task
     *
     */
    private class SortContactsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Captured at construction; a later initData that replaces customerBeen does not change
         * what this task sorts and shows.
         */
        private final ArrayList<CustomerBean> contacts = customerBeen;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background sort starts.
            startLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            PinyinComparator pinyinComparator = new PinyinComparator();
            // Sorts the captured list in place on a background thread.
            Collections.sort(contacts, pinyinComparator);
            Date sort = new Date();
            Logger.debug(TAG, "sort used time:" + (sort.getTime() - sim.getTime()));
            return null;
        }

        @Override
        protected void onPostExecute(Void contactResults) {
            showLoadedContacts(contactResults);
        }

        protected void showLoadedContacts(Void contactResults) {
            super.onPostExecute(contactResults);
            // Stops the sort's loading indicator, then starts another for the registration check,
            // which stops it in each of its outcomes.
            stopLoading();
            // The sorted list object itself becomes the adapter's models.
            contactAdapter.setModels(contacts);
            contactAdapter.notifyDataSetChanged();
            // The done button is shown once any contacts are loaded; this code never hides it
            // again.
            if (!ListUtils.isEmpty(contacts))
                confirmTv.setVisibility(View.VISIBLE);
            startLoading();
            isRegisterByMobiles();
        }
    }

    private void initTitle() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("添加通讯录号码");
        confirmTv = (TextView) findViewById(R.id.tv_rightBtn);
        confirmTv.setText("完成");
        confirmTv.setOnClickListener(this);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                // Writes the adapter's live selection map back to the App context; the caller
                // receives result code 9 and the search text under key_word.
                App.getContext().setSelectedCustomers(contactAdapter.getSelectedCustomers());
                Intent intent = new Intent();
                intent.putExtra("key_word", searchCet.getText().toString());
                setResult(9, intent);
                finishAnimation();
                break;

        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        ArrayList<CustomerBean> customerBeen = (ArrayList) contactAdapter.getModels();

        overlayTv.setText(s);
        overlayTv.setVisibility(View.VISIBLE);
        // Removing the pending hide before posting a new one keeps the overlay up until 1000 ms
        // after the last letter change.
        handler.removeCallbacks(overlayThread);
        handler.postDelayed(overlayThread, 1000);
        if (customerBeen != null) {
            int position = alphaIndexer(s);
            // alphaIndexer returns 0 when no row matches, so an unmatched letter scrolls the list
            // to the top.
            if (position >= 0) {
                Logger.info("coder", "position:" + position);
                listView.setSelection(position);
            }
        }
    }

    /**
     * Returns the index of the first row whose first character equals s, e.g. first characters A,
     * B, B and s = B give 1; no match gives 0. When s is '#', rows whose first character does not
     * match the uppercase pattern are set to '#' during the scan, so they can match.
     */
    public int alphaIndexer(String s) {
        ArrayList<CustomerBean> customerBeen = (ArrayList) contactAdapter.getModels();
        for (int i = 0; i < customerBeen.size(); i++) {
            CustomerBean customerBean = customerBeen.get(i);
            Logger.debug(TAG, "s:" + s + " -- character:" + customerBean.getFirstCharacter());
            if (s.equals("#")) {
                Matcher m = pattern.matcher(customerBean.getFirstCharacter());
                if (!m.matches()) {
                    customerBean.setFirstCharacter("#");
                }
            }
            if (s.equals(customerBean.getFirstCharacter())) {
                return i;
            }

        }
        return 0;
    }

    private class OverlayDismisser implements Runnable {
        @Override
        public void run() {
            // Runs on the main thread through handler, posted from onTouchingLetterChanged.
            overlayTv.setVisibility(View.GONE);
        }
    }

}
