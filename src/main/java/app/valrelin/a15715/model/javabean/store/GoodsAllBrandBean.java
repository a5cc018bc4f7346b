/*
 * Holds one brand for the goods filter, with a selection flag that starts unchecked.
 */
package app.valrelin.a15715.model.javabean.store;

/**
 * A brand in the goods filter drawer; checked marks it as selected for filtering.
 */
public class GoodsAllBrandBean {

    private String brandId;
    private String brandName;
    private String brandLogo;
    /**
     * Defaults to false, so every newly built brand starts unselected.
     */
    private boolean checked;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Flips the flag in place, so calling it twice restores the earlier state; setChecked sets the
     * flag directly instead.
     */
    public void toggle() {
        checked = !checked;
    }
}
