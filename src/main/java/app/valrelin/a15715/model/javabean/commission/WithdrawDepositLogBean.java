/*
 * One withdrawal record: the amount, time, status, card number, bank name, account holder's name
 * and a tip text. Only the status is converted to a number, through NumberUtil on read. The money
 * and time come back as the exact strings the setters received. This class does not implement
 * Serializable, unlike BankBean in the same package, so it cannot be used where a Serializable is
 * required.
 */
package app.valrelin.a15715.model.javabean.commission;

import com.sylarix.androidframe.common.number.NumberUtil;

public class WithdrawDepositLogBean {
    /**
     * The amount is held and returned as text; no getter parses it.
     */
    private String withDrawMoney;
    private String withDrawTime;
    private String withDrawStatus;
    private String bankCardNo;
    private String bankName;
    private String bankRealName;
    //提现小提示
    private String withDrawTips;

    public String getWithDrawMoney() {
        return withDrawMoney;
    }

    public void setWithDrawMoney(String withDrawMoney) {
        this.withDrawMoney = withDrawMoney;
    }

    public String getWithDrawTime() {
        return withDrawTime;
    }

    public void setWithDrawTime(String withDrawTime) {
        this.withDrawTime = withDrawTime;
    }

    /**
     * Parses the status with NumberUtil.toInt on each call. What each value means is not defined
     * here.
     */
    public int getWithDrawStatus() {
        return NumberUtil.toInt(withDrawStatus);
    }

    public void setWithDrawStatus(String withDrawStatus) {
        this.withDrawStatus = withDrawStatus;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankRealName() {
        return bankRealName;
    }

    public void setBankRealName(String bankRealName) {
        this.bankRealName = bankRealName;
    }

    public String getWithDrawTips() {
        return withDrawTips;
    }

    public void setWithDrawTips(String withDrawTips) {
        this.withDrawTips = withDrawTips;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, using the raw strings.
        return "WithdrawDepositLogBean [withDrawMoney=" + withDrawMoney + ", withDrawTime=" + withDrawTime
                + ", withDrawStatus=" + withDrawStatus + ", bankCardNo="
                + bankCardNo + ", bankName=" + bankName + ", bankRealName=" + bankRealName + ", withDrawTips=" + withDrawTips + "]";
    }

}
