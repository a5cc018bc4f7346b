/*
 * Shows the guider's customers in a pull-to-refresh swipe list, with a header of shortcuts and a
 * search box and a footer that shows either the customer count or an invite prompt. onDataPrepare
 * requests pages of 20 customers through GuiderApi, passing the current search text. The shared
 * callback hands each page to the base fragment and then fixes up the header, the footer and the
 * invite icon. When some customers have never logged in to the app, the callback inserts one
 * placeholder CustomerBean with isLogin -1 at the point where that group starts. MyCustomerAdapter
 * draws that placeholder as a divider row, and the list and swipe-menu handlers skip it.
 * Broadcasts and the notifications screen's result can trigger a reload or a redraw.
 */
package app.valrelin.client.view.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.PreferenceHelper;
import app.valrelin.a15715.model.response.GuiderCustomerResponse;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.presenter.customertag.CustomerTagNames;
import app.valrelin.a15715.presenter.GuiderNameHelper;
import app.valrelin.customer.sdk.IM.IMSessionManager;
import app.valrelin.client.view.SearchHistoryView;
import app.valrelin.client.view.coupon.VouchersActivity;
import app.valrelin.a15715.view.customerAnalysis.NewCustomerFeatureAnalysisActivity;
import app.valrelin.client.view.customerDevelop.DownShareActivity;
import app.valrelin.client.view.customerGroup.CustomerGroupActivity;
import app.valrelin.a15715.view.message.CustomerNotificationsActivity;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.customView.ClearEditText;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshSwipeListView;
import com.sylarix.module.swipemenulistview.SwipeMenu;
import com.sylarix.module.swipemenulistview.SwipeMenuCreator;
import com.sylarix.module.swipemenulistview.SwipeMenuItem;
import com.sylarix.module.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

/***
 *我的顾客
 */
public class MyCustomerFragment extends BaseAbsFragment<PullToRefreshSwipeListView> implements View.OnClickListener {

    private static final String TAG = "MyCustomerFragment";
    private MyCustomerAdapter customerAdapter;
    private TextView customerCountView;
    private LayoutInflater inflater;
    private SwipeMenuListView listView;
    /**
     * isBindWechatPulic comes from each response and is passed as the "haveWX" extra to
     * DownShareActivity; total holds the last positive customer count shown in the footer.
     */
    private int isBindWechatPulic, total;//是否绑定微信公众号
    /**
     * Kept from onDataPrepare so the callback can pass the same pull-down flag on to
     * executeOnLoadDataSuccess.
     */
    private boolean isDrawDown;
    /**
     * Image options that use the default customer drawable for portraits in every row.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.img_default_customer);
    private View headView;
    private ClearEditText search;
    private ImageView inviteCustomerIv;
    private View borderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_my_customer, true, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Binds against the activity, not the fragment; onDestroy makes the matching unbind call.
        ButterKnife.bind(getActivity());
        inflater = LayoutInflater.from(getActivity());
        initTitle();
        // Must run before the search-history setup below, because it is the step that assigns the
        // search field that bindEditText receives.
        initHeadView();
        initContent();

        searchHisView = (SearchHistoryView) findViewById(R.id.searchHisView);
        searchHisView.setHistoryData(2);//顾客历史
        searchHisView.bindEditText(search);
        searchHisView.setListener(new SearchHistoryView.Listener() {
            @Override
            public void search(String keyword) {
                // The keyword is stored in seachText, which onDataPrepare sends to the API as the
                // filter.
                seachText = keyword;
                getData(true);
            }
        });

        customerAdapter = new MyCustomerAdapter();
        // The customer adapter is created and installed here, after initContent has already run
        // the no-argument initAdapter.
        initAdapter(customerAdapter);
    }

    private void initContent() {
        initAdapter();
        listView = pullToRefreshAdapterViewBase.getRefreshableView();
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The view type comes from MyCustomerAdapter.getItemViewType. Only type 1 (a real
                // customer) gets the details item, so placeholder rows (type -1) get no swipe
                // menu.
                switch (menu.getViewType()) {
                    case 1:

                        // create "open" item
                        SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                        // set item background
                        openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                        // set item width
                        openItem.setWidth(DisplayUtil.dip2px(getActivity(), 94));
                        // set item title
                        openItem.setTitle("详细资料");
                        // set item title fontsize
                        openItem.setTitleSize(15);
                        // set item title font color
                        openItem.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(openItem);

                        break;
                }


            }
        };
        // set creator
        listView.setMenuCreator(creator);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long

                    id) {
                // Position 0 is the header view added in initHeadView, so list positions are
                // shifted by one from model indexes. For example, tapping list position 3 opens
                // the model at index 2.
                int realPosition = position - 1;
                if (realPosition >= 0 && realPosition < getCount()) {
                    CustomerBean bean = (CustomerBean) getModels().get(realPosition);
                    // Placeholder rows have isLogin -1 and have no customer to chat with, so they
                    // are ignored.
                    if (bean != null && bean.getIsLogin() != -1) {
                        IMSessionManager.openChat(bean, getActivity());
                    }
                }
            }
        });
        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item the creator adds ("详细资料"). It opens the customer
                // details screen unless the row is the placeholder.
                switch (index) {
                    case 0:
                        CustomerBean bean = (CustomerBean) getModels().get(position);
                        if (bean.getIsLogin() != -1) {
                            Intent intent = new Intent(getActivity(), CustomerInfoNewActivity.class);
                            intent.putExtra("nickName", bean.getNickName());
                            intent.putExtra("customerId", Integer.valueOf(bean.getCustomerId()));
                            startActivity(intent);
                        }

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initHeadView() {
        // Inflated without a parent and added as a list header. Its three shortcut areas route
        // through this fragment's onClick.
        headView = inflater.inflate(R.layout.head_my_customer, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
        headView.findViewById(R.id.fragment_my_customer_customer_coupon_ll).setOnClickListener(this);
        headView.findViewById(R.id.fragment_my_customer_customer_feature_ll).setOnClickListener(this);
        headView.findViewById(R.id.fragment_my_customer_customer_group_ll).setOnClickListener(this);
        search = (ClearEditText) headView.findViewById(R.id.et_search);
        borderView = headView.findViewById(R.id.fragment_my_customer_border_view);
        // Tapping the search box opens SearchCustomerActivity instead of filtering in place.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的顾客");
        ((TextView) findViewById(R.id.tv_title)).setTextSize(20);
        // The title's left button opens the customer notifications.
        ((ImageView) findViewById(R.id.ibt_back)).setImageResource(R.drawable.ic_notice_noti);
        // The left title button and the invite icon both go through onClick, keyed by view id.
        findViewById(R.id.ibt_back).setOnClickListener(this);
        inviteCustomerIv = (ImageView) findViewById(R.id.iv_share);
        inviteCustomerIv.setVisibility(View.VISIBLE);
        inviteCustomerIv.setImageResource(R.drawable.invite_customer);
        inviteCustomerIv.setOnClickListener(this);
    }

    /**
     * Read and cleared by the adapter, so only the first customer row bound after the fragment is
     * created delays its message lookup.
     */
    private Boolean isFirstIn = true;// 是否第一次进入
    private SearchHistoryView searchHisView;

    @Override
    public void initData() {
        super.initData();

        // The IM login state is read from preferences as a string and converted to an int. A value
        // of 0 forces an IM login.
        isLogin = NumberUtil.toInt(PreferenceHelper.getImLoginState(getActivity()));
        if (isLogin == 0) {
            IMSessionManager.forceLogin(getActivity());
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The base fragment registers this filter. onReceiveBroadCast handles both actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CLOSE_DRAWER");
        filter.addAction("REFRESH_IM_PUSH");
        setIntentFilter(filter);
    }

    private View noMoreView;

    /**
     * Called after each non-empty load. It inflates a new footer and points customerCountView at
     * it, so the count text set in the callback lands on the current footer. It must run before
     * that text is set, because customerCountView stays null until the first call.
     */
    private void setNoMoreView() {
        noMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.list_nodata, null);
        setFooter(noMoreView);
        customerCountView = (TextView) noMoreView.findViewById(R.id.textView1);
        customerCountView.setText("");
        noMoreView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh callback here only rechecks the IM login state through initData.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                // Request code 1 is handled in onActivityResult. The portrait click in the adapter
                // also uses 1.
                startActivityForResult(new Intent(getActivity(), CustomerNotificationsActivity.class), 1, false);
                break;
            case R.id.iv_share:
                startActivity(new Intent(getActivity(), DownShareActivity.class).putExtra("haveWX", isBindWechatPulic), false);
                break;
            // btn_goto is the invite button inside the empty-list footer built by setNoneDataView.
            // It logs an event and opens the same share screen as the title icon.
            case R.id.btn_goto:
                MobclickAgent.onEvent(getActivity(), "MyCustomersInviteCustomerEvent");
                startActivity(new Intent(getActivity(), DownShareActivity.class).putExtra("haveWX", isBindWechatPulic), false);
                break;
            case R.id.fragment_my_customer_customer_group_ll:
                MobclickAgent.onEvent(getActivity(), "MyCustomersGroupEvent");
                startActivity(new Intent(getActivity(), CustomerGroupActivity.class), false);
                break;
            case R.id.fragment_my_customer_customer_feature_ll:
                MobclickAgent.onEvent(getActivity(), "MyCustomersCustomerCharacteristicsEvent");
                startActivity(new Intent(getActivity(), NewCustomerFeatureAnalysisActivity.class), false);
                break;
            case R.id.fragment_my_customer_customer_coupon_ll:
                MobclickAgent.onEvent(getActivity(), "MyCustomersSendCouponsEvent");
                startActivity(new Intent(getActivity(), VouchersActivity.class), false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only an OK result clears the search box and reloads. Other result codes leave
                // the list as it is.
                if (resultCode == getActivity().RESULT_OK) {
                    search.setText("");
                    getData(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Returns null because rows are drawn by MyCustomerAdapter, which initView installs.
        return null;
    }

    /**
     * Draws two kinds of rows: a divider for the placeholder bean and a full customer row for
     * every other bean.
     */
    class MyCustomerAdapter extends U1CityAdapter<CustomerBean> {

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final CustomerBean customer = (CustomerBean) getItem(position);
            // Recycled views are reused. Every branch below sets the visibility of both the
            // divider text and the normal layout, so a reused view never shows the wrong row kind.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_customer, null);
            }

            TextView tvNoLogin = ViewFinder.findView(view, R.id.no_login_tips);
            RelativeLayout normalLayout = ViewFinder.findView(view, R.id.normal_item_rl);
            if (customer.getIsLogin() == -1) {
                // noLoginNum comes from the latest response. For example, 3 members who never
                // logged in show "以下为未登录App会员(3)".
                tvNoLogin.setText(String.format("以下为未登录App会员(%s)", noLoginNum + ""));
                tvNoLogin.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
            } else {
                tvNoLogin.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                ImageView imPortrait = ViewFinder.findView(view, R.id.iv_portrait);
                TextView tvName = ViewFinder.findView(view, R.id.tv_name);
                final TextView tvMsgTag = ViewFinder.findView(view, R.id.tv_msg_tag);
                TextView tvTime = ViewFinder.findView(view, R.id.tv_time);
                TextView tvLabel = ViewFinder.findView(view, R.id.tv_label);
                TextView tv_no_label = ViewFinder.findView(view, R.id.tv_no_label);
                final TextView tvMessage = ViewFinder.findView(view, R.id.tv_message);

                String avatarUrl = customer.getPicUrl();
                // The portrait is tagged with its URL only when the URL is non-empty. Display is
                // requested either way, and options provide the default image.
                if (!StringUtils2.isEmpty(avatarUrl)) {
                    imPortrait.setTag(avatarUrl);
                }
                ImageLoader.getInstance().displayImage(avatarUrl, imPortrait, options);
                // Remark, customer name and nick name are passed in that order to
                // GuiderNameHelper.firstNonEmpty.
                tvName.setText(GuiderNameHelper.firstNonEmpty(customer.getRemark(), customer.getCustomerName(), customer.getNickName()));
                tvTime.setText(formatTime(customer.getLastMesTime()));

                // The delayed lookup uses a Handler created on the thread calling getView and runs
                // 5000 ms later against the TextViews captured now.
                if (isFirstIn) {
                    // 首次加载时延迟5秒再获取最新消息
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMsg(tvMsgTag, tvMessage, customer);
                        }
                    }, 5000);
                    isFirstIn = false;
                } else {
                    getMsg(tvMsgTag, tvMessage, customer);
                }

                // A null or empty tag list shows the no-label text. Otherwise the tag names are
                // joined by CustomerTagNames.
                if (customer.getTagList() == null || customer.getTagList().size() == 0) {
                    tv_no_label.setVisibility(View.VISIBLE);
                    tvLabel.setVisibility(View.GONE);
                } else {
                    tvLabel.setText(CustomerTagNames.formatTagNames(customer.getTagList()));
                    tv_no_label.setVisibility(View.GONE);
                    tvLabel.setVisibility(View.VISIBLE);
                }
                imPortrait.setOnClickListener(new

                          View.OnClickListener() {

                              @Override
                              public void onClick(View v) {
                                  Intent intent = new Intent(getActivity(), CustomerInfoNewActivity.class);
                                  intent.putExtra("nickName", customer.getNickName());
                                  intent.putExtra("customerId", Integer.valueOf(customer.getCustomerId()));
                                  // Started with request code 1, so an OK result from the details
                                  // screen clears the search and reloads the list.
                                  MyCustomerFragment.this.startActivityForResult(intent, 1);
                              }
                          });

                tvMessage.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns -1 for the placeholder and 1 for customers. The swipe-menu creator switches
            // on these values.
            CustomerBean customerBean = (CustomerBean) getItem(position);
            if (customerBean.getIsLogin() == -1) {
                return -1;
            }

            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * Always hides the message tag. It shows the newest IM content stored for this customer id, or
     * a prompt to contact a new customer when there is none.
     */
    private void getMsg(TextView tvMessageTag, TextView tvMessage, CustomerBean customer) {

        tvMessageTag.setVisibility(View.GONE);

        String msg = IMSessionManager.getLatestContentFor(customer.getCustomerId());

        if (!StringUtils2.isEmpty(msg)) {
            tvMessage.setText(msg);
        } else {
            tvMessage.setText("新增顾客，试着联系下他吧");
        }
    }

    private String formatTime(String time) {
        // Takes characters 5 to 7 and 8 to 10, so a "yyyy-MM-dd..." value becomes "MM-dd". Null or
        // anything shorter than 10 characters gives an empty string.
        return time != null && time.length() >= 10 ? time.substring(5, 7) + "-" + time.substring(8, 10) : "";
    }

    /**
     * Replaces the footer with an invite layout, sized so it fills the rest of the visible window
     * under the header.
     */
    private void setNoneDataView() {
        // 把没有 更多 顾客这个footView 改成用没有数据时候的布局
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.emptyview_my_customer, null);
        setFooter(emptyView);

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int footLineHeight = DisplayUtil.dip2px(getActivity(), 105);
        // The height is the visible frame minus the header minus 105 dp. For example, a 1800 px
        // frame, a 400 px header and 105 dp at density 3 (315 px) give 1800 − 400 − 315 = 1085 px.
        emptyView.getLayoutParams().height = frame.height() - headView.getHeight() - footLineHeight;
        Logger.debug(MyCustomerFragment.class.getSimpleName(), "displayFrame:" + frame.height() + " -- headView:" + headView.getHeight());
        TextView button = (TextView) emptyView.findViewById(R.id.btn_goto);
        button.setText("邀请顾客");
        // The invite button's id is btn_goto, so onClick logs the invite event and opens the share
        // screen.
        button.setOnClickListener(this);
    }

    private String seachText;
    /**
     * noLoginNum is refreshed by every response. isLogin holds the IM state that initData reads
     * from preferences.
     */
    private int noLoginNum = 0, isLogin = 0;

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // Requests page indexPage with 20 customers per page, filtered by seachText, which stays
        // null until a search or a pull-down sets it.
        GuiderApi.getInstance().getGuiderCustomers(AppConfig.guider.getGuiderId(), indexPage, 20, seachText, 0, callback);
    }

    private ResultCallback callback = new ResultCallback(this) {

        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            // Loading stops before parsing, so the indicator is cleared even if parsing throws.
            stopLoading();
            GuiderCustomerResponse customerResponse = new GuiderCustomerResponse(apiResult);
            isBindWechatPulic = customerResponse.getBindWechatPublic();
            noLoginNum = customerResponse.getNoLoginNum();
            customerResponse.getUnreadMessageTips();
            // The base fragment receives the customer page and the total before the placeholder
            // logic below runs, so the models already include this page.
            executeOnLoadDataSuccess(customerResponse.getCustomers(), customerResponse.getTotal(), isDrawDown);
            // A total of zero or less switches to the empty layout and hides the divider border
            // and the invite icon.
            if (customerResponse.getTotal() <= 0) {
                borderView.setVisibility(View.GONE);
                inviteCustomerIv.setVisibility(View.GONE);
                setNoneDataView();
            } else {
                inviteCustomerIv.setVisibility(View.VISIBLE);
                setNoMoreView();
                borderView.setVisibility(View.VISIBLE);
                total = customerResponse.getTotal();
                customerCountView.setText("你一共邀请了" + total + "名顾客");
                if (noLoginNum != 0) {
                    // Logged-in customers come first, so the placeholder belongs at total −
                    // noLoginNum. For example, with total 25 and noLoginNum 5 the index is 20.
                    // After the first page of 20, the size is 20, so the placeholder is inserted
                    // at 20 and the size becomes 21. When the next page arrives, the item at 20 is
                    // already the placeholder, so it is not inserted twice.
                    int index = total - noLoginNum;
                    if (customerAdapter.getModels().size() >= index
                            && !(customerAdapter.getModels().size() > index
                            && ((CustomerBean) customerAdapter.getModels().get(index)).getIsLogin() == -1)) {
                        CustomerBean bean = new CustomerBean();
                        bean.setIsLogin(-1);
                        customerAdapter.getModels().add(index, bean);
                        customerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onError(int code) {
            ((PullToRefreshSwipeListView) pullToRefreshAdapterViewBase).onRefreshComplete();

        }
    };


    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        String action = intent.getAction();
        // Closing the drawer only redraws the rows. An IM push reruns initData to recheck the IM
        // login.
        if (action.equals("ACTION_CLOSE_DRAWER")) {
            customerAdapter.notifyDataSetChanged();
        } else if (action.equals("REFRESH_IM_PUSH")) {
            initData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshBase) {
        // Copies the search box text into seachText so the next onDataPrepare request filters by
        // what the box shows.
        seachText = search.getText().toString();
        super.onPullDownToRefresh(refreshBase);
    }

}
