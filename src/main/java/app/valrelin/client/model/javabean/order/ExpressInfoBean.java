/*
 * One step of a parcel's trace: a description and its time, both kept as the received strings.
 */
package app.valrelin.client.model.javabean.order;

/**
 * One step of a parcel's logistics trace.
 */
public class ExpressInfoBean {

    private String expressInfo;
    private String expressTime;

    public String getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(String expressInfo) {
        this.expressInfo = expressInfo;
    }

    public String getExpressTime() {
        return expressTime;
    }

    public void setExpressTime(String expressTime) {
        this.expressTime = expressTime;
    }
}
