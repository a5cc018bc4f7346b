/*
 * Turns a list of applicable coupon categories into one JSON string shaped like
 * {"CategoryInfo":[...]}. It appends one object and a comma for each usable category, then
 * replaces the last comma with "]}".
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.coupon.CouponDetailBean;

import java.util.List;

import com.sylarix.androidframe.common.text.StringUtils2;

public class CouponCategoryJsonBuilder {
    public String buildCategoryInfo(List<CouponDetailBean.ApplicableCategory> applicableCategoryList) {
        StringBuffer result = new StringBuffer();

        if (applicableCategoryList != null) {
            for (CouponDetailBean.ApplicableCategory applicableCategory : applicableCategoryList) {
                // An entry lacking either the first-level or the second-level id is left out
                // entirely.
                if (StringUtils2.isEmpty(applicableCategory.getFirstLevelId()) || StringUtils2.isEmpty(applicableCategory.getSecondLevelId())) {
                    continue;
                }
                String thirdLevelId = applicableCategory.getThirdLevelId();
                if (StringUtils2.isEmpty(thirdLevelId)) {
                    // A missing third level is sent as "0".
                    thirdLevelId = "0";
                }
                result.append("{\"FirstCategoryId\":" + "\"" + applicableCategory.getFirstLevelId() + "\"" + ","
                        + "\"SecondCategoryId\":" + "\"" + applicableCategory.getSecondLevelId() + "\"" + ","
                        + "\"ThirdCategoryId\":" + "\"" + thirdLevelId + "\"" + "},");
            }
        }
        // With no entries appended there is no comma, so the method returns "". Example: one entry
        // with ids 1, 2 and an empty third id gives
        // {"CategoryInfo":[{"FirstCategoryId":"1","SecondCategoryId":"2","ThirdCategoryId":"0"}]}.
        int start = result.lastIndexOf(",");

        String json = "";
        if (start != -1) {
            // Replace the trailing comma with the closing of the array and object
            result.replace(start, start + 1, "]}");

            json = "{\"CategoryInfo\":[" + result.toString();

        }

        return json;
    }
}
