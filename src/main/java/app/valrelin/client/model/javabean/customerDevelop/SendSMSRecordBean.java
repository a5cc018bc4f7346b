/*
 * Holds a mobile number and its registration flag as text for one SMS record.
 */
package app.valrelin.client.model.javabean.customerDevelop;

public class SendSMSRecordBean{

    private String mobile;
    private String isRegister;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsRegister() {
        // Integer.parseInt throws NumberFormatException when isRegister is null or not numeric.
        return Integer.parseInt(isRegister);
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    @Override
    public String toString() {
        return "SendSMSRecordBean [mobile=" + mobile + ", isRegister=" + isRegister + "]";
    }


}
