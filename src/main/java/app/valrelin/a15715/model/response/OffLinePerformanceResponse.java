/*
 * Parses offline store order performance. The total and the total amount are read from Result with
 * opt readers. The "storeOrderList" array is then turned back into text and given to
 * JsonBeanParser, which builds OffLinePerformanceBean objects.
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.achievement.OffLinePerformanceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sylarix.module.common.JsonBeanParser;

public class OffLinePerformanceResponse extends BaseResponse {

    private int total;
    private double totalOutlineAmount;
    /**
     * Package-private, and it starts empty; a successful parse replaces it with the parser's list.
     */
    List<OffLinePerformanceBean> performances = new ArrayList<OffLinePerformanceBean>();

    public OffLinePerformanceResponse(JSONObject json) {
        super(json);
        try {
            JSONObject result = new JSONObject(json.getString("Result"));

            // optInt gives 0 and optDouble gives NaN when the key is absent, so neither line fails
            // on a missing key.
            total = result.optInt("total");
            totalOutlineAmount = result.optDouble("totalOutlineAmount");
            JSONArray jsonArray = result.getJSONArray("storeOrderList");
            JsonBeanParser<OffLinePerformanceBean> parser=new JsonBeanParser<>();
            // When "storeOrderList" is missing, getJSONArray throws JSONException,
            // which the catch below handles, leaving performances empty.
            performances=parser.parseList(jsonArray.toString(), OffLinePerformanceBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public int getTotal() {
        return total;
    }

    public List<OffLinePerformanceBean> getPerformances() {
        return performances;
    }


    public double getTotalOutlineAmount() {
        return totalOutlineAmount;
    }

}
