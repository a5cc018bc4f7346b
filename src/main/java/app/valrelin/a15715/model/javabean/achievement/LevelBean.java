/*
 * Holds one level entry: a level value, a tips text, an excitation percent in two text forms and
 * an excitation value. Only levelValue is parsed, to an int through NumberUtil, when read; the
 * other getters return the strings as stored.
 */
package app.valrelin.a15715.model.javabean.achievement;

import com.sylarix.androidframe.common.number.NumberUtil;

public class LevelBean {
    private String levelValue;//档案等级上下两个相连的等级值
    private String levelTips;//等级文案 如：升级公式：无
    private String levelExcitationPercentValue;//等级激励百分比
    private String levelExcitationValue;//等级激励值数
    /**
     * A second text field beside levelExcitationPercentValue. No code here derives one from the
     * other, so each must be set on its own.
     */
    private String levelExcitationPercentValueStr;

    public int getLevelValue() {
        return NumberUtil.parseInt(levelValue);
    }

    public void setLevelValue(String levelValue) {
        this.levelValue = levelValue;
    }

    public String getLevelTips() {
        return levelTips;
    }

    public void setLevelTips(String levelTips) {
        this.levelTips = levelTips;
    }

    public String getLevelExcitationPercentValue() {
        return levelExcitationPercentValue;
    }

    public void setLevelExcitationPercentValue(String levelExcitationPercentValue) {
        this.levelExcitationPercentValue = levelExcitationPercentValue;
    }

    /**
     * Returns the raw text, unlike HistoryArchiveBean, whose getter for the same-named field
     * parses it to an int.
     */
    public String getLevelExcitationValue() {
        return levelExcitationValue;
    }

    public void setLevelExcitationValue(String levelExcitationValue) {
        this.levelExcitationValue = levelExcitationValue;
    }

    public String getLevelExcitationPercentValueStr() {
        return levelExcitationPercentValueStr;
    }

    public void setLevelExcitationPercentValueStr(String levelExcitationPercentValueStr) {
        this.levelExcitationPercentValueStr = levelExcitationPercentValueStr;
    }

    @Override
    public String toString() {
        return "LevelBean{" +
                "levelValue=" + levelValue +
                ", levelTips='" + levelTips + '\'' +
                ", levelExcitationPercentValue='" + levelExcitationPercentValue + '\'' +
                ", levelExcitationValue='" + levelExcitationValue + '\'' +
                ", levelExcitationPercentValueStr='" + levelExcitationPercentValueStr + '\'' +
                '}';
    }
}
