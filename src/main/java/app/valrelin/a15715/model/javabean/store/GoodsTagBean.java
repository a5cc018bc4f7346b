/*
 * Describes two optional icons for a goods item, each with a show flag, an image URL, and a width
 * and height kept as text. The show checks parse the flag and return true only for 1. The size
 * getters take an Android Context, parse the stored number, halve it with integer division and
 * pass it through DisplayUtil.dpToPx, so each size is returned in pixels.
 */
package app.valrelin.a15715.model.javabean.store;

import android.content.Context;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.number.NumberUtil;

public class GoodsTagBean {
    private String isShowDirectMailIcon;
    private String isShowBondedIcon;
    private String directMailIconUrl;
    private String bondedIconUrl;
    private String directMailIconWidth;
    private String directMailIconHeight;
    private String bondedIconWidth;
    private String bondedIconHeight;

    /**
     * Returns true only when the stored flag parses to exactly 1; any other value gives false.
     */
    public boolean isShowDirectMailIcon() {
        return NumberUtil.toInt(isShowDirectMailIcon) == 1;
    }

    public void setIsShowDirectMailIcon(String isShowDirectMailIcon) {
        this.isShowDirectMailIcon = isShowDirectMailIcon;
    }

    /**
     * Same rule as isShowDirectMailIcon, applied to the bonded flag.
     */
    public boolean isShowBondedIcon() {
        return NumberUtil.toInt(isShowBondedIcon) == 1;
    }

    public void setIsShowBondedIcon(String isShowBondedIcon) {
        this.isShowBondedIcon = isShowBondedIcon;
    }

    public String getDirectMailIconUrl() {
        return directMailIconUrl;
    }

    public void setDirectMailIconUrl(String directMailIconUrl) {
        this.directMailIconUrl = directMailIconUrl;
    }

    public String getBondedIconUrl() {
        return bondedIconUrl;
    }

    public void setBondedIconUrl(String bondedIconUrl) {
        this.bondedIconUrl = bondedIconUrl;
    }

    /**
     * Converts first and halves the pixel result afterwards, so the integer division drops at most
     * one pixel.
     */
    public int getDirectMailIconWidth(Context cxt) {
        return DisplayUtil.dpToPx(cxt, NumberUtil.toInt(directMailIconWidth)) / 2;
    }

    public void setDirectMailIconWidth(String directMailIconWidth) {
        this.directMailIconWidth = directMailIconWidth;
    }

    /**
     * Halves the parsed value before converting, so an odd value such as "45" becomes 22 before
     * dpToPx runs. The two bonded size getters use the same order.
     */
    public int getDirectMailIconHeight(Context cxt) {
        return DisplayUtil.dpToPx(cxt, NumberUtil.toInt(directMailIconHeight) / 2);
    }

    public void setDirectMailIconHeight(String directMailIconHeight) {
        this.directMailIconHeight = directMailIconHeight;
    }

    public int getBondedIconWidth(Context cxt) {
        return DisplayUtil.dpToPx(cxt, NumberUtil.toInt(bondedIconWidth) / 2);
    }

    public void setBondedIconWidth(String bondedIconWidth) {
        this.bondedIconWidth = bondedIconWidth;
    }

    public int getBondedIconHeight(Context cxt) {
        return DisplayUtil.dpToPx(cxt, NumberUtil.toInt(bondedIconHeight) / 2);
    }

    public void setBondedIconHeight(String bondedIconHeight) {
        this.bondedIconHeight = bondedIconHeight;
    }
}
