/*
 * Parses a guider sales ranking. total, currentRange, the two money values and todayRange come
 * from Result. Each "guiderRangeList" entry then becomes a BaseBean carrying its rank id, logo,
 * name and sale amount as text.
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuiderRangeResponse extends BaseResponse {

    private ArrayList<BaseBean> rangeList = new ArrayList<>();
    /**
     * total and currentRange stay 0, and todayRange stays 1, whenever parsing stops before they
     * are read.
     */
    private int total = 0, currentRange = 0;
    private double currentSaleMoney = 0;
    private double farFormerMoney = 0;
    private int todayRange = 1;

    public ArrayList<BaseBean> getRangeList() {
        return rangeList;
    }

    public int getCurrentRange() {
        return currentRange;
    }

    public double getCurrentSaleMoney() {
        return currentSaleMoney;
    }
    public double getFarFormerMoney() {
        return farFormerMoney;
    }
    public int getTodayRange() {
        return todayRange;
    }

    public int getTotal() {
        return total;
    }


    public GuiderRangeResponse(JSONObject json) {
        super(json);
        try {
            JSONObject result = new JSONObject(json.getString("Result").toString());
            // getInt throws for a missing total, currentRange or "todyRange", and the catch below
            // stops parsing there. Example: a missing currentRange leaves total set, currentRange
            // 0, both amounts 0, todayRange 1 and an empty list.
            total = result.getInt("total");
            currentRange = result.getInt("currentRange");
            // optDouble gives NaN, not 0, when the key is absent.
            currentSaleMoney = result.optDouble("currentSaleMoney");
            farFormerMoney = result.optDouble("farFormerMoney");
            todayRange = result.getInt("todyRange");
            JSONArray range_array = result.getJSONArray("guiderRangeList");
            for(int i = 0;i<range_array.length();i++){
                BaseBean guider_range = new BaseBean();
                JSONObject obj = (JSONObject) range_array.opt(i);
                // A missing rangeId throws and ends the loop, keeping the entries already added.
                guider_range.setId(obj.getInt("rangeId"));
                guider_range.setPicUrl(obj.optString("guiderLogo"));
                guider_range.setTitle(obj.optString("guiderName"));
                // The sale amount is kept as text from optString, so its formatting is whatever
                // the reply sends.
                guider_range.setContent(obj.optString("guiderSaleMoney"));
                rangeList.add(guider_range);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
