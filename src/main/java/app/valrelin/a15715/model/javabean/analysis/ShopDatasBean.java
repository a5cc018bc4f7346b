package app.valrelin.a15715.model.javabean.analysis;

/**
 * One point of the shop data chart: a time label and its value.
 */
public class ShopDatasBean {

    private String time;
    private float data;

    /**
     * Both values are fixed here. The class has no setters.
     */
    public ShopDatasBean(String time, float data) {
        this.time = time;
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public float getData() {
        return data;
    }
}
