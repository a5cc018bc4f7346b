/*
 * Parses the guider's own profile from the reply's Result object into a MyInfoBean. It reads
 * twelve keys in order with getString.
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.guider.MyInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:我的信息
 */
public class MyInfoResponse extends BaseResponse {

    private MyInfoBean myInfo = null;

    public MyInfoBean getMyInfo() {
        return myInfo;
    }

    public MyInfoResponse(JSONObject json) {
        super(json);

        try {
            // Created before Result is parsed, so getMyInfo is non-null once construction ends. A
            // missing key throws at its setter, which leaves that field and all later ones unset
            // while earlier fields keep their values.
            myInfo = new MyInfoBean();
            JSONObject result = new JSONObject(json.getString("Result"));
            myInfo.setName(result.getString("name"));
            myInfo.setGuiderLogo(result.getString("guiderLogo"));
            myInfo.setNick(result.getString("nick"));
            myInfo.setSex(result.getString("sex"));
            myInfo.setMobilePhone(result.getString("mobilePhone"));
            myInfo.setProvince(result.getString("province"));
            myInfo.setCity(result.getString("city"));
            myInfo.setDistrict(result.getString("district"));
            myInfo.setAddress(result.getString("address"));
            myInfo.setGuiderBack(result.getString("guiderBack"));
            myInfo.setGuiderNick(result.getString("guiderNick"));
            myInfo.setGuiderSignature(result.getString("guiderSignature"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
