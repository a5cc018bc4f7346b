/*
 * Describes one store where a coupon is valid. SubbranchInfoBean extends it without adding fields,
 * so both share these accessors and this Serializable form.
 */
package app.valrelin.a15715.model.javabean.coupon;

import java.io.Serializable;

/**
 * A store where a coupon can be used. The distance is kept as the server's text.
 */
public class StoreBean implements Serializable {

    private String storeName;
    private String address;
    /**
     * Kept as text and never parsed here, unlike the numeric lat and lng.
     */
    private String distance;
    /**
     * The coordinates read 0.0 until set, which cannot be told apart from a real position at 0,0.
     */
    private double lat;
    private double lng;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
