/*
 * Parses a customer list reply. The base reads Code and Message, the Result text is parsed, and
 * total is taken from it. "customerList" is read as text, parsed into an array, and each entry
 * becomes a CustomerBean in order.
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.customer.CustomerBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sylarix.androidframe.common.text.StringUtils2;

public class CustomerListResponse extends BaseResponse {

    private ArrayList<CustomerBean> customers = new ArrayList<CustomerBean>();
    private int total;

    public CustomerListResponse(JSONObject json) {
        super(json);
        try {
            JSONObject result = new JSONObject(json.getString("Result").toString());
            total = result.getInt("total");
            JSONArray customer_array = new JSONArray(result.getString("customerList"));
            for(int i = 0;i<customer_array.length();i++){
                CustomerBean customer = new CustomerBean();
                JSONObject obj = (JSONObject) customer_array.opt(i);
                // getString throws for a missing key. The catch below then ends the loop, keeping
                // the customers already added and the total already read.
                String logo = obj.getString("logo");
                String nick = obj.getString("nick");
                String remark = obj.getString("remark");
                String time = obj.getString("time");
                customer.setNickName(nick);
                // A logo that is blank or the literal text "null" is stored as "", so callers get
                // an empty portrait instead of that word.
                customer.setPortrait(("null".equals(logo) || StringUtils2.isBlank(logo)) ? "" : logo);
                customer.setLastMesTime(time);
                customer.setRemark(remark);
                customers.add(customer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public ArrayList<CustomerBean> getCustomers() {
        return customers;
    }

    public int getTotal() {
        return total;
    }
}
