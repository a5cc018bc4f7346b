/*
 * Holds the customer-feature analysis result for the chosen tags: two percentage and count pairs
 * plus the matching customers. The class is a plain carrier. Each value stays the string the
 * server sent and none is parsed here, so formatting or arithmetic is left to the screen.
 * customerList has no default, so it is null when the response leaves it out.
 */
package app.valrelin.client.model.javabean.customerAnalysis;

import java.util.List;

/**
 * Result of the customer-feature analysis for the selected tags: shares of consumption and of
 * customers, and a few of the matching customers.
 */
public class CustomerFeatureAnalysisBean {

    /**
     * Kept as text, like the other figures, so a value such as "12.5%" or "12.5" reaches the view
     * exactly as received.
     */
    private String consumePercent;// 消费金额占总收入比例
    private String consumeMoney;// 成交金额
    private String custNumPercent;// 选中标签人数占总人数比例
    private String tagNum;// 选中标签人数
    /**
     * Not initialised: callers must handle null as well as an empty list.
     */
    private List<CustomerFeature> customerList;// 对应标签的顾客

    public String getConsumePercent() {
        return consumePercent;
    }

    public void setConsumePercent(String consumePercent) {
        this.consumePercent = consumePercent;
    }

    public String getConsumeMoney() {
        return consumeMoney;
    }

    public void setConsumeMoney(String consumeMoney) {
        this.consumeMoney = consumeMoney;
    }

    public String getCustNumPercent() {
        return custNumPercent;
    }

    public void setCustNumPercent(String custNumPercent) {
        this.custNumPercent = custNumPercent;
    }

    public String getTagNum() {
        return tagNum;
    }

    public void setTagNum(String tagNum) {
        this.tagNum = tagNum;
    }

    public List<CustomerFeature> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<CustomerFeature> customerList) {
        this.customerList = customerList;
    }

    /**
     * Holds only the logo of one matching customer, which is enough to draw an avatar row.
     */
    public static class CustomerFeature {
        private String customerLogo;

        public String getCustomerLogo() {
            return customerLogo;
        }

        public void setCustomerLogo(String customerLogo) {
            this.customerLogo = customerLogo;
        }
    }
}
