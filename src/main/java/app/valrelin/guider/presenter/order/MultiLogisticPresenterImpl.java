/*
 * Loads logistics details for one express number of an order through GuiderApi and drives a
 * MultiLogisticView through loading, content and error states. The requesting flag makes the
 * presenter handle one request at a time. The order id stored by setOrderId is sent with every
 * request. A helper also builds a sample response JSON in the shape that LogisticInfoBean parses.
 */
package app.valrelin.guider.presenter.order;

import android.app.Activity;
import android.content.Context;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.order.LogisticInfoBean;
import app.valrelin.client.view.order.MultiLogisticView;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiLogisticPresenterImpl implements MultiLogisticPresenter<LogisticInfoBean>{

    private Context context;
    private MultiLogisticView<LogisticInfoBean> view;
    private String orderId;
    /**
     * True from the start of a request until onResult or onError clears it.
     */
    private boolean requesting;

    public MultiLogisticPresenterImpl(Context context, MultiLogisticView<LogisticInfoBean> view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void requestLogisticInfo(final String expressNo) {
        // A call made while another request is in flight is dropped rather than queued, even for a
        // different express number.
        if (requesting) {
            return;
        }
        requesting = true;
        view.showLoadingView();

        // The context is cast to Activity, so this presenter must be built with an Activity
        // context.
        ResultCallback callback = new ResultCallback((Activity) context) {

            @Override
            public void onResult(ApiResult result) throws Exception {
                view.stopLoadingView();
                // The flag is cleared before parsing, so a parse exception in this method does not
                // block later requests.
                requesting = false;
                LogisticInfoBean bean = new JsonBeanParser<LogisticInfoBean>().fromJson(result.getData(), LogisticInfoBean.class);
                // The express number from the call is passed back so the view knows which shipment
                // the bean belongs to.
                view.showContent(expressNo, bean);
            }

            @Override
            public void onError(int flag) {
                view.stopLoadingView();
                // The view is told which express number failed, and because toasts are disabled
                // below, this is the only error feedback.
                view.showErrorView(expressNo);
                requesting = false;
            }
        };
        //屏蔽错误提示
        callback.setEnableToastError(false);
        // The guider id comes from the global AppConfig guider. If setOrderId was never called,
        // orderId is sent as null.
        GuiderApi.getInstance()
                .getExpressInfoList(String.valueOf(AppConfig.guider.getGuiderId()), orderId, expressNo, callback);
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Builds a fixed sample response with 3 tracking entries and 5 item entries. It returns an
     * empty string if any put throws.
     */
    private String createMockLogisticJson() {
        JSONObject object = new JSONObject();
        String result = "";
        try {
            object.put("expressCompany", "申通快递");
            object.put("expressNo", "1234567890123456");
            JSONArray logisticArray = new JSONArray();
            for (int i = 0; i < 3; i++) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("expressInfo", "到达：福建省 已签收");
                itemObject.put("expressTime", "2017-2-5 06:06:06");
                logisticArray.put(itemObject);
            }
            object.put("expressList", logisticArray);
            JSONArray itemArray = new JSONArray();
            for (int i = 0; i < 5; i++) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("itemOrderId", "123456");
                itemObject.put("picPath", "https://img.alicdn.com/imgextra/i4/627032304/TB269jMsFXXXXcCXXXXXXXXXXXX_!!0-sitemanager.jpg");
                itemObject.put("title", "商品名称");
                itemObject.put("localItemId", "32387592385792302");
                itemObject.put("productSKU", "M码/花色");
                itemObject.put("productPrice", "200");
                itemObject.put("num", "5");
                itemArray.put(itemObject);
            }
            object.put("itemList", itemArray);
            result = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
