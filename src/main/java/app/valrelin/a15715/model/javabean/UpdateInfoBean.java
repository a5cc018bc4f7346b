/*
 * Holds the version info returned by the server for an update check. The two flags are stored as
 * the raw text received and become booleans only when read, through one shared parser. Every other
 * field is returned exactly as it was set.
 */
package app.valrelin.a15715.model.javabean;

/**
 * Version info from the server. The flags arrive as text ("1"/"true") and are read as booleans.
 */
public class UpdateInfoBean {

    private String updateFlag;
    private String forceUpdate;
    private String versionCode;
    private String updateUrl;
    private String description;
    private String title;
    private String appName;
    private String appLogo;

    /** True when a newer version exists. */
    public boolean getUpdateFlag() {
        // Goes through isTrue, so a flag that is null or unrecognised reads as no update.
        return isTrue(updateFlag);
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public boolean isForceUpdate() {
        return isTrue(forceUpdate);
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    /**
     * Accepts exactly "1", or "true" in any letter case. So "TRUE" gives true, while "0", "yes", "
     * 1" and null give false, because neither comparison matches null.
     */
    private static boolean isTrue(String flag) {
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }
}
