package app.valrelin.customer.sdk.IM;

import android.app.Activity;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;

/**
 * Fetches a chat contact's customer details (GetGuiderCustomerDetailInfo) for the chat title.
 */
public class CustomerDetailInfoPresenter {

    /** Shown for a chat partner the server has no customer for. */
    private static final String GUEST_NAME = "游客";

    private Activity activity;
    private CustomerDetailInfoListener listener;

    public interface CustomerDetailInfoListener {
        void afterSuccess(CustomerBean customerDetailBean);

        /**
         * @param customerBean a stand-in holding only the id and the guest name
         */
        void afterFail(CustomerBean customerBean);
    }

    public CustomerDetailInfoPresenter(Activity activity, CustomerDetailInfoListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param customerId the customer id, either plain ("123") or as an IM user id ("ldy_123")
     */
    public void fetchCustomerDetail(String customerId) {
        // The id sent to the server and given to the listener is the stripped one.
        final String id = stripPrefix(customerId);
        // With no guider or no id, the guest record is reported at once and no request is sent.
        if (AppConfig.guider == null || StringUtils2.isEmpty(id)) {
            fail(id);
            return;
        }
        // No error toast: a chat partner without a customer record is an ordinary guest.
        GuiderApi.getInstance().getCustomerDetailInfo(AppConfig.guider.getGuiderId(), id, new ResultCallback(activity, false, false) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                CustomerBean customer = new JsonBeanParser<CustomerBean>().fromJson(result.getResult(), CustomerBean.class);
                // A result body that parses to nothing is handled like a failed request.
                if (customer == null) {
                    fail(id);
                    return;
                }
                // When the server leaves out the customer id, it is filled with the requested id
                // so the listener can always tell which contact the result is for.
                if (StringUtils2.isEmpty(customer.getCustomerId())) {
                    customer.setCustomerId(id);
                }
                // With a null listener the result is dropped.
                if (listener != null) {
                    listener.afterSuccess(customer);
                }
            }

            @Override
            public void onError(int code) {
                fail(id);
            }
        });
    }

    private void fail(String id) {
        if (listener == null) {
            return;
        }
        // The guest record carries only the id and the guest nickname; every other field keeps its
        // default.
        CustomerBean guest = new CustomerBean();
        guest.setCustomerId(id);
        guest.setNickName(GUEST_NAME);
        listener.afterFail(guest);
    }

    private static String stripPrefix(String customerId) {
        if (customerId == null) {
            return "";
        }
        // Everything up to and including the first underscore is dropped. For example, "ldy_123"
        // gives "123" and "a_b_c" gives "b_c". An id without an underscore is kept whole.
        int index = customerId.indexOf('_');
        return index >= 0 ? customerId.substring(index + 1) : customerId;
    }
}
