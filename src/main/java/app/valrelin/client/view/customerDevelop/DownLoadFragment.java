/*
 * Shows the current guider's customers, fetched page by page from
 * GuiderApi.getCustomersByWechatPublic, in a pull-to-refresh list with a header that shows the
 * total count. BaseAbsFragment drives the paging. onDataPrepare requests the page given by
 * getPageSize and getIndexPage, parses the reply into a CustomerListResponse, and hands its
 * customers and total to executeOnLoadDataSuccess, whose items the inner Adapter renders row by
 * row. initView builds the header, the empty-state view and the adapter that the load callback and
 * row rendering use.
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
import app.valrelin.core.AppConfig;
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
import com.sylarix.module.util.ViewHolder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;

public class DownLoadFragment extends BaseAbsFragment<PullToRefreshListView> {
    private static final String TAG = "DownLoadFragment";
    
    private View headView;
    private TextView tvPrompt;
    /**
     * Built once and reused for every row's portrait load.
     */
    private DisplayImageOptions options = ImageOptionsFactory.getOptions(R.drawable.img_default_customer);
    
    public DownLoadFragment() {
    }
    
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

        // The header is inflated with no parent. tvPrompt's layout params therefore come from its
        // parent inside the header layout, which is why they can be cast to
        // LinearLayout.LayoutParams.
        headView = (LayoutInflater.from(getActivity())).inflate(R.layout.layout_head_vourcher_notice, null);
        tvPrompt = (TextView) headView.findViewById(R.id.tv_prompt_voucherslist);
        tvPrompt.setText("已有0人已注册会员");
        tvPrompt.setGravity(Gravity.CENTER);
        tvPrompt.setPadding(0, 20, 0, 20);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvPrompt.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        // -1 is MATCH_PARENT, so the prompt fills the header in both directions.
        layoutParams.height = -1;
        layoutParams.width = -1;
        tvPrompt.setLayoutParams(layoutParams);

        // The header is added before initAdapter sets the adapter, which older ListView versions
        // require.
        getPullToRefreshAdapterViewBase().getRefreshableView().addHeaderView(headView);
        initNoneDataView();

        adapter = new Adapter(getActivity());
        initAdapter(adapter);
    }
    
    /**
     * Fills the empty-state image and text that the fragment's layout shows when there are no
     * rows.
     */
    private void initNoneDataView() {
        ImageView image = (ImageView) findViewById(R.id.image_nogoods);
        image.setImageResource(R.drawable.ic_no_user);
        TextView textNoneData = (TextView) findViewById(R.id.textNoneData);
        textNoneData.setText("暂时还没有用户");
    }
    
    /**
     * Its items are the CustomerBean objects handed to executeOnLoadDataSuccess, so the cast in
     * getView assumes that element type.
     */
    class Adapter extends U1CityAdapter {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomerBean customerBean = (CustomerBean) getItem(position);
            Logger.e(TAG, "getRealView:" + customerBean.toString());
            
            View resultView = convertView;
            // Reuses the recycled row when there is one and inflates a new one only otherwise.
            if (resultView == null) {
                resultView = inflater.inflate(R.layout.item_focus_customers, null);
            }
            
            ImageView ivPortrait = (ImageView) ViewHolder.get(resultView, R.id.iv_portrait);
            TextView tvName = (TextView) ViewHolder.get(resultView, R.id.tv_name);
            TextView tvTime = (TextView) ViewHolder.get(resultView, R.id.tv_time);
            
            String url = customerBean.getPortrait();
            ivPortrait.setTag(url);
            ImageLoader.getInstance().displayImage(url, ivPortrait, options);
            // A non-empty remark wins over the nickname. For example, remark "VIP" with nickname
            // "Tom" shows "VIP", and an empty remark shows "Tom".
            if (!StringUtils2.isEmpty(customerBean.getRemark())) {
                tvName.setText(customerBean.getRemark());
            } else {
                tvName.setText(customerBean.getNickName());
                
            }
            tvTime.setText(customerBean.getLastMesTime());
            
            return resultView;
        }
        
    }
    
    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // ActivityJsonListener needs a BaseActivity, so the host activity must be one or this cast
        // throws. The fourth argument is passed as given.
        GuiderApi.getInstance().getCustomersByWechatPublic(AppConfig.guider.getGuiderId(), getPageSize(), getIndexPage(), 1, new ActivityJsonListener((BaseActivity)getActivity()) {
            @Override
            public void onSuccess(JSONObject result) {
                Logger.e(TAG, "getCustomerListByWechatPulic:" + result.toString());
                CustomerListResponse response = new CustomerListResponse(result);
                // A positive total shows the header with that count, for example a total of 12
                // puts 12 into the prompt. A total of 0 hides the header.
                if (response.getTotal() > 0) {
                    headView.setVisibility(View.VISIBLE);
                    tvPrompt.setText(String.format("已有%d人已注册会员", response.getTotal()));
                } else {
                    headView.setVisibility(View.GONE);
                }
                
                // isRefresh is passed through unchanged from the base class's call, and the total
                // goes with the page so the base class can handle the paging.
                executeOnLoadDataSuccess(response.getCustomers(), response.getTotal(), isRefresh);
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    /**
     * Rows are built by Adapter.getView, which overrides getView directly, so this hook returns
     * nothing.
     */
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
