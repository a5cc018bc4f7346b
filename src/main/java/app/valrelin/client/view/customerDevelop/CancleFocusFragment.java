/*
 * Shows a pageable list of customers who unfollowed the guider's official account, fetched from
 * GuiderApi. onDataPrepare requests one page using the base fragment's page size and index. It
 * updates a header line with the reported total, then hands the customers and total to
 * executeOnLoadDataSuccess. The inner Adapter renders each customer row with a portrait, a display
 * name and a last-message time. initView must run before any load, because the success callback
 * writes to headView and tvPrompt.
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
import app.valrelin.a15715.model.response.CustomerListResponse;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

public class CancleFocusFragment extends BaseAbsFragment<PullToRefreshListView> {

    private static final String TAG = "CancleFocusFragment";
    /**
     * Image options shared by every row, built from the default customer drawable, used when
     * loading each portrait.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.img_default_customer);
    private View headView;
    private TextView tvPrompt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_focuslist through the base class, whose list view type is
        // PullToRefreshListView.
        return super.onCreateView(inflater, container, R.layout.fragment_focuslist, false, true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void initView() {
        super.initView();

        // The header is inflated without a parent and added to the list below; its text shows a
        // zero count until the first response arrives.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_vourcher_notice, null);
        tvPrompt = (TextView) headView.findViewById(R.id.tv_prompt_voucherslist);
        tvPrompt.setText("已有0人取消关注公众账号");
        tvPrompt.setPadding(0, 20, 0, 20);
        tvPrompt.setGravity(Gravity.CENTER);
        // The cast requires tv_prompt's layout params in layout_head_vourcher_notice to be
        // LinearLayout params, otherwise it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvPrompt.getLayoutParams();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        tvPrompt.setLayoutParams(params);

        // The header is added before initAdapter runs on the next lines.
        getPullToRefreshAdapterViewBase().getRefreshableView().addHeaderView(headView);

        initNoneDataView();
        adapter = new Adapter(getActivity());
        initAdapter(adapter);
    }

    private void initNoneDataView() {
        ImageView imageView = (ImageView) findViewById(R.id.image_nogoods);
        imageView.setImageResource(R.drawable.ic_no_user);
        TextView tvHint = (TextView) findViewById(R.id.textNoneData);
        tvHint.setText("暂时还没有用户");
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Passes the current guider id, the base fragment's page size and page index, and the
        // constant 2 to the customer query; isRefresh is final so the callback can forward it.
        GuiderApi.getInstance().getCustomersByWechatPublic(AppConfig.guider.getGuiderId(), getPageSize(), getIndexPage(), 2, new ActivityJsonListener((BaseActivity) getActivity()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.error(TAG, "getCustomerListByWechatPulic:" + jsonObject.toString());
                CustomerListResponse response = new CustomerListResponse(jsonObject);
                // A positive total shows the header with the count, e.g. a total of 5 puts 5 into
                // the prompt text; zero or less hides the header, and the customers are still
                // passed on either way.
                if (response.getTotal() > 0) {
                    headView.setVisibility(View.VISIBLE);
                    tvPrompt.setText(String.format("已有%d人取消关注公众账号", response.getTotal()));
                } else {
                    headView.setVisibility(View.GONE);
                }

                executeOnLoadDataSuccess(response.getCustomers(), response.getTotal(), isRefresh);
            }

            @Override
            public void onFailure(VolleyError volleyError) {

            }
        });
    }

    @Override
    public View onGetView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    class Adapter extends U1CityAdapter {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Items are cast to CustomerBean, so this adapter's data must hold only customer
            // beans.
            CustomerBean customer = (CustomerBean) getItem(position);
            Logger.error(TAG, "getRealView:" + customer.toString());

            // A recycled row is reused as is; every view in it is looked up and overwritten below,
            // so no data from an earlier customer stays visible.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_focus_customers, null);
            }

            ImageView iv_portrait = ViewFinder.findView(convertView, R.id.iv_portrait);
            TextView tv_name = ViewFinder.findView(convertView, R.id.tv_name);
            TextView tv_time = ViewFinder.findView(convertView, R.id.tv_time);

            String url = customer.getPortrait();
            iv_portrait.setTag(url);
            ImageLoader.getInstance().displayImage(url, iv_portrait, options);

            // A non-empty remark takes precedence over the nickname.
            if (!StringUtils2.isEmpty(customer.getRemark())) {
                tv_name.setText(customer.getRemark());
            } else {

                tv_name.setText(customer.getNickName());
            }
            tv_time.setText(customer.getLastMesTime());
            return convertView;
        }
    }

}
