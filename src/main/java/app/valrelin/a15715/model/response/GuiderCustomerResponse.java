/*
 * Reads a guider's customer page from an ApiResult. The counts come from getTotal and
 * getResultInt, and the customer list comes from JsonBeanParser on "guiderCustomerList". An
 * exception is printed and stops the reads that follow it, while fields read before it keep their
 * values.
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.customer.CustomerBean;

import java.util.ArrayList;
import java.util.List;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;

public class GuiderCustomerResponse {
    /**
     * If anything in the constructor throws before the assignment, this stays the empty list
     * created here.
     */
    private List<CustomerBean> customers = new ArrayList<>();

    private int total;
    private int noLoginNum;
    private int unreadMessageTips;
    private int bindWechatPublic;

    public List<CustomerBean> getCustomers(){
        return customers;
    }

    /**
     * Also copies each non-empty customer name into setNamePy on the same bean objects, so the
     * change is visible through getCustomers as well. The array holds those beans in list order.
     */
    public CustomerBean[] getCustomerArray() {
        CustomerBean[] array = new CustomerBean[getCustomers().size()];
        for (int i = 0; i < customers.size(); i++) {
            if (!StringUtils2.isEmpty(customers.get(i).getCustomerName())) {
                customers.get(i).setNamePy(customers.get(i).getCustomerName());
            }
            array[i] = customers.get(i);
        }
        return array;
    }

    /**判断是否关注导购公众号*/
    public int getBindWechatPublic() {
        return bindWechatPublic;
    }

    public int getTotal() {
        return total;
    }

    /**未读消息数目*/
    public int getUnreadMessageTips() {
        return unreadMessageTips;
    }

    //未登陆的数目
    public int getNoLoginNum() {
        return noLoginNum;
    }

    public GuiderCustomerResponse(ApiResult result){
        try {
            total = result.getTotal();
            noLoginNum = result.getResultInt("noLoginNum");
            unreadMessageTips = result.getResultInt("unReadMessageTips");
            bindWechatPublic = result.getResultInt("isBindWechatPulic");
            // Parsed last, so a failure on one of the counts above leaves the list empty.
            JsonBeanParser<CustomerBean> parser=new JsonBeanParser<>();
            customers=parser.parseList(result.getResultString("guiderCustomerList"), CustomerBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
