/*
 * Pull-to-refresh list of cash coupons, filled one page at a time from the server. initView reads
 * the list type and customer id from the fragment arguments and builds a VouchersAdapter with
 * them; onDataPrepare then requests either the guider's own coupons or a customer's coupons for
 * the current page, parses the couponList field and passes the beans, the total count and the
 * refresh flag to the base class.
 */
package app.valrelin.client.view.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.coupon.CashCouponBean;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class VouchersListHisFragment extends BaseAbsFragment<PullToRefreshListView> {

    private static final String TAG = "VouchersListHisFragment";
    private String customerId;
    /**
     * Defaults to 1, which selects the guider's own coupons in onDataPrepare; every other value
     * requests a customer's coupons.
     */
    private int type = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_voucherslist,false,true);
    }

    @Override
    public View onGetView(int position, View view, ViewGroup parent) {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void initView() {
        super.initView();

        Bundle b = getArguments();
        if (b!=null) {
            // If arguments exist but lack this key, getInt yields 0, so the customer branch is
            // taken.
            type = b.getInt("VOUCHER_LIST_TYPE");
            // Stays null when there are no arguments; a bundle without customerId gives the string
            // "0".
            customerId = b.getInt("customerId") + "";
        }
        VouchersAdapter adapter = new VouchersAdapter(getActivity(), 1, null, customerId);
        adapter.setVoucherListType(type);
        initAdapter(adapter);
        setFooterViewBgColor(R.color.background_color);
    }
    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        if (type == 1) {
            GuiderApi.getInstance().getGuiderCoupons(AppConfig.guider.getGuiderId(), 1, getIndexPage(), getPageSize(),
                    new ResultCallback(this) {
                        @Override
                        public void onResult(ApiResult apiResult) throws Exception {
                            List<CashCouponBean> cashCouponBeanList = new JsonBeanParser<CashCouponBean>().parseList(apiResult.getString("couponList"), CashCouponBean.class);
                            executeOnLoadDataSuccess(cashCouponBeanList, apiResult.getTotal(), isRefresh);
                            // stopLoading runs only after the list is handed over; on error,
                            // executeOnLoadFinish ends the load without adding data.
                            stopLoading();
                        }

                        @Override
                        public void onError(int statusCode) {
                            executeOnLoadFinish();
                        }
                    });
        }else {
            GuiderApi.getInstance().getCustomerCoupons(customerId, AppConfig.guider.getGuiderId(), 1, getIndexPage(), getPageSize(), new ResultCallback(this){
                @Override
                public void onResult(ApiResult apiResult) throws Exception {
                    List<CashCouponBean> cashCouponBeanList = new JsonBeanParser<CashCouponBean>().parseList(apiResult.getString("couponList"), CashCouponBean.class);
                    executeOnLoadDataSuccess(cashCouponBeanList, apiResult.getTotal(), isRefresh);
                    stopLoading();
                }
                @Override
                public void onError(int statusCode) {
                    executeOnLoadFinish();
                }
            });
        }

    }
}
