/*
 * Lists the current guider's offline store orders page by page in a pull-to-refresh list, with an
 * empty-state image and text. The base fragment calls onDataPrepare, which requests the page given
 * by getIndexPage and getPageSize. The callback parses the storeOrderList value into
 * OrderOffLineBean items and passes them, the server total and the unchanged isRefresh flag to
 * executeOnLoadDataSuccess.
 */
package app.valrelin.client.view.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.order.OrderOffLineBean;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OffLineOrderFragment extends BaseAbsFragment<PullToRefreshListView> {

    private List<OrderOffLineBean> orderBeen;

    @Override
    public void onRefresh() {

    }

    @Override
    public void initView() {
        super.initView();

        ((ImageView) findViewById(R.id.image_nogoods)).setImageResource(R.drawable.ic_no_order);
        ((TextView) findViewById(R.id.textNoneData)).setText("暂时还没有订单");

        // The adapter needs the hosting activity as a BaseActivity, so the cast throws
        // ClassCastException in any other host.
        initAdapter(new OrderOffLineAdapter((BaseActivity) getActivity()));
    }

    @Override
    protected void onDataPrepare(boolean isRefresh) {
        requestStoreOrders(isRefresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_orderlist, false, true);
    }

    @Override
    public View onGetView(int index, View convertView, ViewGroup parent) {
        return null;
    }

    private void requestStoreOrders(final boolean isRefresh)
    {
        GuiderApi.getInstance()
                .getStoreOrderList(AppConfig.guider.getGuiderId(), getIndexPage(), getPageSize(), new ResultCallback(this) {
                    @Override
                    public void onResult(ApiResult apiResult) throws Exception {
                        try {
                            JsonBeanParser<OrderOffLineBean> parser = new JsonBeanParser<OrderOffLineBean>();
                            // With empty data an empty list is passed on.
                            if (!StringUtils2.isEmpty(apiResult.getData())) {
                                // The list is read from the storeOrderList key, while the
                                // emptiness check looks at the whole data payload.
                                orderBeen = parser.parseList(apiResult.getValue("storeOrderList"), OrderOffLineBean.class);
                            } else {
                                orderBeen = new ArrayList<OrderOffLineBean>();
                            }
                            executeOnLoadDataSuccess(orderBeen, apiResult.getTotal(), isRefresh);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(1);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
    }
}
