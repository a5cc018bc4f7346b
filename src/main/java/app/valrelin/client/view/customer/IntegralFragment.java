/*
 * Shows a paged, pull-to-refresh list of a customer's point records for one record type. initView
 * reads customerId and the type from the fragment arguments, and the base class calls
 * onDataPrepare for each page, which calls GuiderApi with the page index and size. The shared
 * callback parses the reply into an IntegralBean, broadcasts the available point balance, and
 * hands the page to the base list. onGetView then draws each row with a sign that depends on the
 * type.
 */
package app.valrelin.client.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.customer.IntegralBean;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.http.StandardCallback;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.util.ViewHolder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

public class IntegralFragment extends BaseAbsFragment<PullToRefreshListView> {

    private int customerId = 0;
    private int integralType = 0;
    /**
     * Records whether the current load came from a pull-down, so the callback can pass that back
     * to executeOnLoadDataSuccess.
     */
    private boolean isDrawDown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg0) {
        return super.onCreateView(inflater, container, R.layout.fragment_integral, false, true);
    }

    @Override
    public void initView() {
        super.initView();

        // Without arguments, both customerId and the record type stay 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerId = bundle.getInt("customerId");
            integralType = bundle.getInt("INTEGRAL_LIST_TYPE");
        }

        initAdapter();
    }

    @Override
    protected void onDataPrepare(boolean drawDown) {
        isDrawDown = drawDown;
        GuiderApi.getInstance().getCustomerPointDetails(customerId, AppConfig.guider.getGuiderId(), integralType, getIndexPage(), getPageSize(), mStandardCallback);
    }

    @Override
    public void onRefresh() {

    }

    StandardCallback mStandardCallback = new StandardCallback(this) {
        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            JsonBeanParser<IntegralBean> jsonParser = new JsonBeanParser<IntegralBean>();
            IntegralBean integralBean = jsonParser.parse(apiResult.getData(), IntegralBean.class);

            // The balance is broadcast only when it is present. It is parsed as a number and cast
            // to int before being sent as a string extra under the
            // ACTION_REFRESH_CUSTOMER_INTEGRAL action.
            if (!StringUtils2.isEmpty(integralBean.getAvailablePoint())) {
                Intent intent = new Intent();
                intent.setAction("ACTION_REFRESH_CUSTOMER_INTEGRAL");
                intent.putExtra("availablePoint", (int) NumberUtil.parseNumber(integralBean.getAvailablePoint()) + "");
                getActivity().sendBroadcast(intent);
            }

            // The page of records, the server's total count and the pull-down flag are passed
            // together to the base class.
            executeOnLoadDataSuccess(integralBean.getPointDetailList(), apiResult.getTotal(), isDrawDown);
        }

        @Override
        public void onError(int statusCode) {
            ToastUtil.showError(getActivity());
        }
    };

    @Override
    public View onGetView(int position, View v, ViewGroup parent) {

        if (v == null) {
            v = LayoutInflater.from(getActivity()).inflate(R.layout.item_integral, null);
        }

        IntegralBean.Integral integral = (IntegralBean.Integral) adapter.getModels().get(position);

        TextView title = (TextView) ViewHolder.get(v, R.id.title);
        TextView time = (TextView) ViewHolder.get(v, R.id.time);
        TextView integralNum = (TextView) ViewHolder.get(v, R.id.integral_num);

        if (!StringUtils2.isEmpty(integral.getTitle())) {
            title.setText(integral.getTitle());
        }
        if (!StringUtils2.isEmpty(integral.getCreated())) {
            time.setText(integral.getCreated());
        }

        // Type 1 records are shown as gains with a leading "+", and type 0 records as spends with
        // "-". For any other type the amount text is not set.
        if (integralType == 1) {
            if (!StringUtils2.isEmpty(integral.getPointNum())) {
                integralNum.setText("+" + integral.getPointNum());
            }
        } else if (integralType == 0) {
            if (!StringUtils2.isEmpty(integral.getPointNum())) {
                integralNum.setText("-" + integral.getPointNum());
            }
        }
        return v;
    }
}
