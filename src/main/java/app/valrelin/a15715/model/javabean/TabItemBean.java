/*
 * Describes one tab as an icon resource id, a type code, an info string, a display name and a
 * Class, all held in plain fields with getters and setters and no checks.
 */
package app.valrelin.a15715.model.javabean;

public class TabItemBean {
    private int iconRes;
    private int type;
    private String info = "";
    private String tabName;


    /**
     * Holds a raw Class with no type parameter; nothing here limits which class is stored.
     */
    private Class aClass;


    public TabItemBean() {
    }

    /**
     * Overwrites the "" initializer of info with the argument, which may be null.
     */
    public TabItemBean(int iconRes, int type, String info, String tabName, Class aClass) {
        this.iconRes = iconRes;
        this.type = type;
        this.info = info;
        this.tabName = tabName;
        this.aClass = aClass;
    }

    /**
     * Sets only the icon, name and class, so type stays 0 and info keeps its "" default.
     */
    public TabItemBean(int iconRes, Class aClass, String tabName) {
        this.iconRes = iconRes;
        this.tabName = tabName;
        this.aClass = aClass;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public Class getaClass() {
        return aClass;
    }

    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }
}
