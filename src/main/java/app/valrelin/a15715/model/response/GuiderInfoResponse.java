/*
 * Parses the current guider's profile from the reply's Result object into a GuiderBean. Text
 * fields are read with optString, so an absent key gives "" instead of an exception. Each value
 * then goes into a setter that often has a different name. Only a missing or unparsable Result
 * throws, and in that case guider stays null.
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.login.GuiderBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;

/**
 * Function:我的个人信息
 */
public class GuiderInfoResponse extends BaseResponse {
    /**
     * Null if the constructor could not parse Result; otherwise a bean whose text fields are at
     * worst "".
     */
    private GuiderBean guider;


    public GuiderBean getGuider() {
        return guider;
    }


    public GuiderInfoResponse(JSONObject json) {
        super(json);
        try {
            JSONObject result = new JSONObject(json.getString("Result"));

            // Created only after Result parses. A malformed reply therefore leaves getGuider null,
            // while absent keys still produce a bean.
            guider = new GuiderBean();

            // Keys map to setters as follows: phone to setMobile, fullName to setName, taobaoNick
            // to setUserNick, remark to setRefreshToken, and district to setDistrict.
            String logo = result.optString("logo");
            String sex = result.optString("sex");
            String phone = result.optString("phone");
            String nickName = result.optString("nickName");
            String customerName = result.optString("customerName");
            String fullName = result.optString("fullName");
            String remark = result.optString("remark");
            String address = result.optString("address");
            String taobaoNick = result.optString("taobaoNick");
            String province = result.optString("province");
            String city = result.optString("city");
            String birthDay = result.optString("birthDay");
            String birthDatistrictDay = result.optString("district");
            // The key is spelled "isEditBrithday" here. optInt gives 0 when it is absent or not a
            // number.
            int isEditBirthday = result.optInt("isEditBrithday");

            guider.setLogourl(logo);

            // Every field below follows the same pattern: a non-empty value is stored as read and
            // an empty one as "", so none of these setters receives null.
            if (!StringUtils2.isEmpty(sex)) {
                guider.setGender(sex);
            } else {
                guider.setGender("");
            }

            if (!StringUtils2.isEmpty(phone)) {
                guider.setMobile(phone);
            } else {
                guider.setMobile("");
            }
            if (!StringUtils2.isEmpty(nickName)) {
                guider.setNickName(nickName);
            } else {
                guider.setNickName("");
            }

            if (!StringUtils2.isEmpty(fullName)) {
                guider.setName(fullName);
            } else {
                guider.setName("");
            }

            if (!StringUtils2.isEmpty(address)) {
                guider.setAddress(address);
            } else {
                guider.setAddress("");
            }

            if (!StringUtils2.isEmpty(taobaoNick)) {
                guider.setUserNick(taobaoNick);
            } else {
                guider.setUserNick("");
            }

            Logger.error("GuiderCustomerAnalysis","remark1:"+remark);
            if (!StringUtils2.isEmpty(remark)) {
                Logger.error("GuiderCustomerAnalysis","remark2:"+remark);
                // The remark value is stored as the bean's refresh token.
                guider.setRefreshToken(remark);
            } else {
                guider.setRefreshToken("");
            }

            if (!StringUtils2.isEmpty(city)) {
                guider.setCity(city);
            } else {
                guider.setCity("");
            }

            if (!StringUtils2.isEmpty(province)) {
                // The province value goes to setProvice.
                guider.setProvice(province);
            } else {
                guider.setProvice("");
            }
            if (!StringUtils2.isEmpty(birthDay)) {
                guider.setBirthDay(birthDay);
            } else {
                guider.setBirthDay("");
            }

            if (!StringUtils2.isEmpty(birthDatistrictDay)) {
                guider.setDistrict(birthDatistrictDay);
            } else {
                guider.setDistrict("");
            }

            // Stored as read, which means 0 when the key was missing.
            guider.setIsEditBrithday(isEditBirthday);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
