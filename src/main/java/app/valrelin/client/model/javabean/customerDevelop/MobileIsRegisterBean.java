/*
 * Pairs a mobile number with its registration flag, which is kept as text and converted through
 * NumberUtil.toInt on read.
 */
package app.valrelin.client.model.javabean.customerDevelop;

import com.sylarix.androidframe.common.number.NumberUtil;

public class MobileIsRegisterBean{
    private String mobile;// 手机号
    private String isRegister;// 是否已注册 1已注册

    public int getIsRegister(){
        return NumberUtil.toInt(isRegister);
    }

    public boolean isRegister(){
        // True only when that conversion yields 1.
        return getIsRegister() == 1;
    }

    public void setIsRegister(String isRegister){
        this.isRegister = isRegister;
    }

    public String getMobile(){
        return mobile;
    }

    public void setMobile(String mobile){
        this.mobile = mobile;
    }

}
