package app.valrelin.client.model.javabean.order;

import java.io.Serializable;

/**
 * One package of an order shipped in several packages.
 */
public class MultiPackageBean implements Serializable {

    /**
     * Serializable, so a package can be passed on to another screen with only its id.
     */
    private String packageId;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}
