/*
 * Carries the id, name and logo of one black-listed customer as plain get/set pairs with no
 * checks.
 */
package app.valrelin.a15715.model.javabean.comment;

/**
 * A customer on the comment black list.
 */
public class BlackListCustomerBean {

    /**
     * Kept as an int, while VouchersRecordsBean holds its customerId as text, so comparing the two
     * needs a conversion.
     */
    private int customerId;
    private String customerName;
    private String customerLogo;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerLogo() {
        return customerLogo;
    }

    public void setCustomerLogo(String customerLogo) {
        this.customerLogo = customerLogo;
    }
}
