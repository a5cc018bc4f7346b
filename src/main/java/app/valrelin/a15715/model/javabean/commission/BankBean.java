/*
 * Describes one bank: a numeric id kept as text and parsed on read, a name, two picture
 * references, and a nested list of BankAddressBean entries. The setters store their arguments
 * unchanged, and getters return them as set, except for the id.
 */
package app.valrelin.a15715.model.javabean.commission;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;
import java.util.List;

public class BankBean implements Serializable {

    private String bankId;

    private String bankName;

    private String bankPic;

    private String bankBackPic;
    /**
     * 银行地址列表
     */
    private List<BankAddressBean> bankAddressList;

    /**
     * Parses the stored id with NumberUtil.toInt on every call, while the setter takes the raw
     * String.
     */
    public int getBankId() {
        return NumberUtil.toInt(bankId);
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankPic() {
        return bankPic;
    }

    public void setBankPic(String bankPic) {
        this.bankPic = bankPic;
    }

    public String getBankBackPic() {
        return bankBackPic;
    }

    public void setBankBackPic(String bankBackPic) {
        this.bankBackPic = bankBackPic;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until set, because the field has no
     * initializer.
     */
    public List<BankAddressBean> getBankAddressList() {
        return bankAddressList;
    }

    public void setBankAddressList(List<BankAddressBean> bankAddressList) {
        this.bankAddressList = bankAddressList;
    }

    @Override
    public String toString() {
        // Leaves out bankAddressList and labels the id as bankID.
        return "BankBean [bankID=" + bankId + ", bankName=" + bankName + ", bankPic=" + bankPic + ", bankBackPic="
                + bankBackPic + "]";
    }
}
