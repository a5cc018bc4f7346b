/*
 * Searches a guide's customers and lists the matches in a swipeable list under a search box built
 * in code. Each edit or Enter in the box goes through searchListener to searchCustomer, which
 * clears the list and hands the keyword to SearchTasker; SearchTasker runs requests one at a time
 * and keeps only the newest waiting keyword. The response callback loads the rows through the base
 * class. When there are no matches, a footer empty view is sized to fill the screen, and it is
 * rebuilt whenever a global layout listener sees the soft keyboard appear or vanish. Tapping a row
 * opens a chat, and tapping the swipe action or the portrait opens the customer details; each of
 * these finishes this screen.
 */
package app.valrelin.client.view.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.response.GuiderCustomerResponse;
import app.valrelin.a15715.presenter.GuiderNameHelper;
import app.valrelin.a15715.presenter.customertag.CustomerTagNames;
import app.valrelin.customer.sdk.IM.IMSessionManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshSwipeListView;
import com.sylarix.module.swipemenulistview.SwipeMenu;
import com.sylarix.module.swipemenulistview.SwipeMenuCreator;
import com.sylarix.module.swipemenulistview.SwipeMenuItem;
import com.sylarix.module.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 顾客搜索
 */

public class SearchCustomerActivity extends BaseAbsActivity<PullToRefreshSwipeListView> {
    /**
     * Points at this activity so anonymous listeners can use it as a Context or finish it.
     */
    private SearchCustomerActivity self;
    /**
     * One options object shared by every row, so portraits use the same placeholder drawable.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.img_default_customer);//默认图片

    /**
     * 这里面不要做耗时操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_search_customer, 0);
        self = this;
        // onGetView inflates rows with this inflater, so it must be set before the list renders.
        inflater = LayoutInflater.from(this);
    }

    private LayoutInflater inflater;

    /**
     * Root layout whose height is compared with the visible window frame to detect the soft
     * keyboard.
     */
    private LinearLayout searchCustomerLl;

    @Override
    public void initView() {
        super.initView();
        searchCustomerLl = (LinearLayout) findViewById(R.id.activity_search_customer_ll);
        searchCustomerLl
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // If the root layout is taller than the visible frame, something covers
                        // its bottom, which is taken as the keyboard; e.g. a layout of 1800 px and
                        // a frame of 1100 px give 700 > 0, so keyboard shown. Equal heights give
                        // 0, so no keyboard.
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int rootViewHeight = searchCustomerLl.getHeight();
                        int heightDifference = rootViewHeight - (r.bottom - r.top);

                        hasSoftKeyBoard = heightDifference > 0;

                        // The empty view's height depends on keyboard state, so it is rebuilt only
                        // while the no-results footer is showing and the state has flipped; the
                        // old state is recorded only in this branch.
                        if (isNotData && hasSoftKeyBoard != oldHasSoftKeyBoard) {
                            onNotSearchCustomers();
                            oldHasSoftKeyBoard = hasSoftKeyBoard;
                        }

                    }
                });
        // Pull-to-refresh is off; rows arrive only from searches.
        pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);

        initAdapter();

        addSearchView();

        //添加一个空 footer
        setFooter(new View(this));

        SwipeMenuListView mListView = pullToRefreshAdapterViewBase.getRefreshableView();

        // Adds one swipe action, which is index 0 in the menu click handler below; its 94 dp width
        // is converted to pixels for the current screen.
        mListView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem toUserCenterItem = new SwipeMenuItem(self);
                toUserCenterItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                toUserCenterItem.setWidth(DisplayUtil.dip2px(self, 94));
                // set item title
                toUserCenterItem.setTitle("详细资料");
                toUserCenterItem.setTitleSize(15);
                toUserCenterItem.setTitleColor(0xFFFFFFFF);
                menu.addMenuItem(toUserCenterItem);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the loaded models are ignored, so the cast below only sees
                // real customers.
                if (position < 0 || position >= getCount()) {
                    return;
                }
                CustomerBean item = (CustomerBean) getModels().get(position);
                if (item != null) {
                    IMSessionManager.openChat(item, self);
                    // Finishing after opening the chat means Back does not return to the search.
                    self.finish();
                }
            }
        });

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only swipe item, the details action created above.
                switch (index) {
                    case 0:
                        //跳转到用户首页
                        CustomerBean customerBean = (CustomerBean) getModels().get(position);
                        Intent toCustomrCenterItent = new Intent(self, CustomerInfoNewActivity.class);
                        toCustomrCenterItent.putExtra("nickName", customerBean.getNickName());
                        toCustomrCenterItent.putExtra("customerId", Integer.valueOf(customerBean.getCustomerId()));
                        startActivity(toCustomrCenterItent);
                        self.finish();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * The search box is built in code rather than in the layout; searchListener is a field
     * initializer, so it is already set when this runs.
     */
    private void addSearchView() {
        FrameLayout searchContain = (FrameLayout) findViewById(R.id.search_view_container);
        SearchView searchView = new SearchView(this);
        searchView.setSearchListener(searchListener);
        searchContain.addView(searchView);
    }

    /**
     * Search box with an input, a clear icon and a cancel button; it turns edits, Enter, clear and
     * cancel into calls on one SearchListener.
     */
    static final class SearchView extends FrameLayout implements View.OnClickListener {

        private View clear;
        private View cancel;
        private EditText etInput;

        /**
         * Last trimmed term sent to onSearch; clear and cancel pass it on to their callbacks.
         */
        private String keyWord = "";

        public interface SearchListener {
            public void onSearch(String keyWord);

            public void onCancel(String keyWord);

            public void onClear(String keyWord);
        }

        private SearchListener listener;

        public SearchView(Context context) {
            super(context);
            // Captured for the focus listener, which shows the keyboard on focus and hides it on
            // blur.
            final InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_search_view, this);
            clear = view.findViewById(R.id.iv_clear);
            cancel = view.findViewById(R.id.tv_cancel);
            etInput = (EditText) view.findViewById(R.id.et_search_input);

            etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v == etInput) {
                        if (hasFocus) {
                            // Shows the keyboard only when the input method is not already serving
                            // this field.
                            if (!imm.isActive(v)) {
                                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                            }
                        } else {
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }
                }
            });

            // 监听搜索框
            etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // A search starts on the Send action or on an Enter key event. The same text
                    // was usually already sent by afterTextChanged, and SearchTasker copes with
                    // the repeat.
                    if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        keyWord = etInput.getText().toString().trim();
                        if (listener != null) {
                            keyWord = keyWord.trim();
                            listener.onSearch(keyWord);
                        }
                    }

                    // Returning false leaves the editor's default action handling in place.
                    return false;
                }
            });

            // 文字改变事件
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit searches at once. Text that is exactly empty becomes a clear
                    // instead. Text such as "  " trims to "", which onSearch ignores, so the
                    // current list stays.
                    if (listener != null) {
                        if (s.toString().equals("")) {
                            listener.onClear(s.toString());
                        } else {
                            keyWord = s.toString().trim();
                            listener.onSearch(keyWord);
                        }
                    }
                }
            });
            clear.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_clear:
                    // setText("") already fires afterTextChanged with empty text, so the listener
                    // gets onClear before the explicit call below.
                    etInput.setText("");
                    if (listener != null) {
                        listener.onClear(keyWord);
                    }
                    break;
                case R.id.tv_cancel:
                    // Empties the box first, then onCancel closes the screen.
                    etInput.setText("");
                    if (listener != null) {
                        listener.onCancel(keyWord);
                    }
                    break;
            }
        }

        public void setSearchListener(SearchListener listener) {
            this.listener = listener;
        }
    }

    SearchView.SearchListener searchListener = new SearchView.SearchListener() {

        @Override
        public void onSearch(String keyWord) {
            // A null or empty keyword starts no request and leaves the list as it is.
            if (keyWord != null && !keyWord.equals("")) {
                searchCustomer(keyWord);
            }
        }

        @Override
        public void onCancel(String keyWord) {
            self.finish();
        }

        @Override
        public void onClear(String keyWord) {
            clearSearchRecord();
        }
    };

    /**
     * Resets to the idle state: no rows, a blank footer in place of any empty view, and the
     * no-data flag off so the keyboard listener stops resizing.
     */
    private void clearSearchRecord() {
        getAdapter().clear();
        setFooter(new View(this));
        isNotData = false;
    }

    /**
     * Set by the global layout listener on every layout pass.
     */
    private boolean hasSoftKeyBoard;

    /**
     * Keyboard state when the empty view was last rebuilt by the layout listener.
     */
    private boolean oldHasSoftKeyBoard;

    /**
     * True only while the last search returned a total of zero or less.
     */
    private boolean isNotData;

    @Override
    protected void onDataPrepare(boolean isHint) {
        // Reports a load with a null list and total 0, so nothing is requested at startup and data
        // only comes from searches.
        executeOnLoadDataSuccess(null, 0, isHint);
    }

    private SearchTasker tasker = new SearchTasker(this);

    /**
     * Receives each search response; failures are ignored, so the list stays as searchCustomer
     * cleared it.
     */
    private ResultCallback callback = new ResultCallback(this) {

        @Override
        public void onError(int stauts) {
        }

        @Override
        public void onResult(ApiResult result) throws Exception {
            // 清除搜索的历史记录
            clearSearchRecord();
            // Clearing again just before the load makes each response replace the rows rather than
            // append to them.
            GuiderCustomerResponse res = new GuiderCustomerResponse(result);
            int total = res.getTotal();
            // 分页中的总页码
            executeOnLoadDataSuccess(res.getCustomers(), total, false);
            // A total of zero or less swaps in the sized empty view; otherwise the blank footer
            // returns.
            isNotData = total <= 0;
            if (isNotData) {
                onNotSearchCustomers();
            } else {
                setFooter(new View(self));
            }
        }
    };

    private void searchCustomer(String keyWord) {
        // The old rows go at once, before the new request finishes.
        clearSearchRecord();
        tasker.search(keyWord, callback);
    }

    /**
     * 串行执行搜索请求，请求进行中时只保留最新的一次搜索
     */
    static final class SearchTasker {
        /**
         * Supplies the current page index and the Context for the wrapped callback.
         */
        private SearchCustomerActivity activity;

        public SearchTasker(SearchCustomerActivity activity) {
            this.activity = activity;
        }

        /**
         * The one waiting search; a newer call overwrites it. E.g. typing "a", "ab", "abc" while
         * "a" is in flight leaves only "abc" waiting, so "ab" is never sent.
         */
        private SearchRequest request;

        /**
         * True from sending a request until a response arrives and nothing is waiting.
         */
        private boolean searching = false;

        class SearchRequest {
            String keyword;
            ResultCallback callback;
        }

        public void search(String keyword, ResultCallback callback) {
            if (keyword == null || keyword.equals("")) {
                return;
            }

            if (callback == null) {
                return;
            }

            this.request = new SearchRequest();
            this.request.callback = callback;
            this.request.keyword = keyword;

            // While a request is in flight the new one only waits; searchNext sends it when the
            // response comes back.
            if (!searching) {
                executeRequest(request);
            }
        }

        /**
         * Runs after each response or error: it sends whatever is waiting, or marks the tasker
         * idle.
         */
        private void searchNext() {
            if (request != null) {
                executeRequest(request);
            } else {
                searching = false;
            }
        }

        private void executeRequest(final SearchRequest request) {
            // Clearing the slot before sending means any search set during the flight is a new
            // one.
            this.request = null;
            this.searching = true;
            // Asks for 20 customers per page at the activity's current page, filtered by the
            // keyword.
            GuiderApi.getInstance().getGuiderCustomers(AppConfig.guider.getGuiderId(),
                    activity.getIndexPage(), 20, request.keyword,
                    0, new ResultCallback(activity) {
                        @Override
                        public void onResult(ApiResult result) throws Exception {
                            // The caller's callback runs before the next waiting request is sent.
                            request.callback.onResult(result);
                            searchNext();
                        }

                        @Override
                        public void onError(int status) {
                            // Errors also move on to the waiting request, so one failure does not
                            // stop later searches.
                            request.callback.onError(status);
                            searchNext();
                        }
                    });
        }
    }

    /**
     * Shows the no-results footer, sized to fill the space below the search box less 21 dp. E.g. a
     * 1100 px frame, a 150 px box and 21 dp at 3x density (63 px) give 887 px.
     */
    private void onNotSearchCustomers() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.emptyview_my_customer, null);
        // The layout params are read below after setFooter, because inflating with a null root
        // leaves them unset until the view has a parent.
        setFooter(emptyView);
        FrameLayout searchContain = (FrameLayout) findViewById(R.id.search_view_container);

        // With the keyboard up, the visible frame is the height to fill; without it, the root
        // layout height is used.
        if (hasSoftKeyBoard) {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //高度
            emptyView.getLayoutParams().height = r.height() - searchContain.getHeight() - DisplayUtil.dip2px(this, 21);
            Logger.d(SearchCustomerActivity.class.getSimpleName(), "displayFrame:" + r.height() + " -- searchContain:" + searchContain.getHeight());
        } else {
            emptyView.getLayoutParams().height = searchCustomerLl.getHeight() - searchContain.getHeight() - DisplayUtil.dip2px(this, 21);
            Logger.d(SearchCustomerActivity.class.getSimpleName(), "searchCustomerLl:" + searchCustomerLl.getHeight() + " -- searchContain:" + searchContain.getHeight());
        }
        TextView textNoneText = (TextView) emptyView.findViewById(R.id.textNoneData);
        textNoneText.setText("没有搜索到任何顾客哦~");
        TextView textBtnGoto = (TextView) emptyView.findViewById(R.id.btn_goto);
        // The action button in the shared empty layout is hidden on this screen.
        textBtnGoto.setVisibility(View.GONE);
    }

    /**
     * 获取真正的 view
     */
    @Override
    @SuppressWarnings("deprecation")
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view state below is set again for each customer.
        final CustomerBean bean = (CustomerBean) getModels().get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_customer, null);
        }
        //头像
        ImageView iv_portrait = ViewFinder.findView(convertView, R.id.iv_portrait);

        final TextView tv_name = ViewFinder.findView(convertView, R.id.tv_name);

        final TextView tv_label = ViewFinder.findView(convertView, R.id.tv_label);

        final TextView tv_nolabel = ViewFinder.findView(convertView, R.id.tv_no_label);

        final TextView tv_message = ViewFinder.findView(convertView, R.id.tv_message);

        final String picName = bean.getPicUrl();
        // Tags the image view with its URL while the loader fills it.
        iv_portrait.setTag(picName);
        ImageLoader.getInstance().displayImage(picName, iv_portrait, options);
        // Passes remark, customer name and nick name, in that order, to
        // GuiderNameHelper.firstNonEmpty.
        tv_name.setText(GuiderNameHelper.firstNonEmpty(bean.getRemark(), bean.getCustomerName(), bean.getNickName()));


        // Both visibilities are set in each branch, because a recycled row may still show the
        // other state.
        if (bean.getTagList() == null || bean.getTagList().size() == 0) {
            tv_nolabel.setVisibility(View.VISIBLE);
            tv_label.setVisibility(View.GONE);
        } else {
            String labelStr = CustomerTagNames.formatTagNames(bean.getTagList());

            tv_label.setText(labelStr);
            tv_nolabel.setVisibility(View.GONE);
            tv_label.setVisibility(View.VISIBLE);
        }

        //点击跳转详细资料
        iv_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到用户首页
                Intent toCustomrCenterItent = new Intent(self, CustomerInfoNewActivity.class);
                toCustomrCenterItent.putExtra("nickName", bean.getNickName());
                toCustomrCenterItent.putExtra("customerId", Integer.valueOf(bean.getCustomerId()));
                startActivity(toCustomrCenterItent);
                self.finish();
            }
        });

        // The message line is always hidden in search results.
        tv_message.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause, paired with the resume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 导购信息丢失时重新初始化
        if (AppConfig.guider == null) {
            AppConfig.loadGuider(this);
        }
    }

}
