/*
 * Lists, page by page, the customers who follow the guider's official account. BaseAbsFragment
 * calls onDataPrepare with its page size and index. The request asks for type 0, the success
 * response is wrapped in CustomerListResponse, the header count is updated from its total, and the
 * page goes back to the base class. A failure only ends the loading state. Rows are drawn by the
 * inner Adapter, which shows a portrait, the remark or nickname, and the last message time.
 */
package app.valrelin.client.view.customerDevelop;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.a15715.model.response.CustomerListResponse;
import app.valrelin.core.AppConfig;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ViewFinder;

import org.json.JSONObject;

/**
 * First tab of the WeChat user screen: customers who follow the guider's official account, with
 * a header showing how many there are (hidden when there are none).
 */
public class FocusFragment extends BaseAbsFragment<PullToRefreshListView> {

    /** ChangType of GetCustomerListByWechatPulic for followers. */
    private static final int TYPE_FOCUSED = 0;

    /**
     * Placeholder portrait used while a row's image loads or when it has none.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.img_default_customer);
    private View headView;
    private TextView tvPrompt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_focuslist, false, true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void initView() {
        super.initView();

        // The header is inflated without a parent. The cast of tvPrompt's layout params below
        // therefore relies on tvPrompt sitting inside a LinearLayout in that layout file.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_vourcher_notice, null);
        tvPrompt = (TextView) headView.findViewById(R.id.tv_prompt_voucherslist);
        // Initial text shown before the first response arrives.
        tvPrompt.setText("已有0人关注公众账号");
        tvPrompt.setPadding(0, 20, 0, 20);
        tvPrompt.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvPrompt.getLayoutParams();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        tvPrompt.setLayoutParams(params);

        // The header goes in before the adapter is set.
        getPullToRefreshAdapterViewBase().getRefreshableView().addHeaderView(headView);

        // Empty-state views from the fragment layout, shown by the base class when the list has no
        // rows.
        ImageView imageView = (ImageView) findViewById(R.id.image_nogoods);
        imageView.setImageResource(R.drawable.ic_no_user);
        TextView tvHint = (TextView) findViewById(R.id.textNoneData);
        tvHint.setText("暂时还没有用户");

        // Assigns the inherited adapter field, then hands it to the base class, which fills it
        // from executeOnLoadDataSuccess.
        adapter = new Adapter(getActivity());
        initAdapter(adapter);
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // The page size comes before the page index in this call's arguments.
        GuiderApi.getInstance().getCustomersByWechatPublic(AppConfig.guider.getGuiderId(), getPageSize(), getIndexPage(),
                TYPE_FOCUSED, new ActivityJsonListener(getActivity()) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        CustomerListResponse response = new CustomerListResponse(jsonObject);
                        // Example: a total of 12 shows "已有12人关注公众账号", while a total of 0 hides the
                        // whole header.
                        if (response.getTotal() > 0) {
                            headView.setVisibility(View.VISIBLE);
                            tvPrompt.setText(String.format("已有%d人关注公众账号", response.getTotal()));
                        } else {
                            headView.setVisibility(View.GONE);
                        }
                        // Hands the page's customers, the total and the refresh flag to the base
                        // class, which appends the page or replaces the list.
                        executeOnLoadDataSuccess(response.getCustomers(), response.getTotal(), isRefresh);
                    }

                    @Override
                    public void onFailure(VolleyError volleyError) {
                        // A failure ends the loading state without touching the list or the
                        // header.
                        executeOnLoadFinish();
                    }
                });
    }

    /**
     * Rows come from the Adapter below.
     */
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    class Adapter extends U1CityAdapter {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Items must be CustomerBean, which holds for lists filled from CustomerListResponse.
            CustomerBean customer = (CustomerBean) getItem(position);
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_focus_customers, null);
            }
            ImageView ivPortrait = ViewFinder.findView(convertView, R.id.iv_portrait);
            TextView tvName = ViewFinder.findView(convertView, R.id.tv_name);
            TextView tvTime = ViewFinder.findView(convertView, R.id.tv_time);

            String url = customer.getPortrait();
            ivPortrait.setTag(url);
            ImageLoader.getInstance().displayImage(url, ivPortrait, options);
            // The guider's remark takes priority over the nickname.
            if (!StringUtils2.isEmpty(customer.getRemark())) {
                tvName.setText(customer.getRemark());
            } else {
                tvName.setText(customer.getNickName());
            }
            // The last message time is shown exactly as the server sent it.
            tvTime.setText(customer.getLastMesTime());
            return convertView;
        }
    }
}
