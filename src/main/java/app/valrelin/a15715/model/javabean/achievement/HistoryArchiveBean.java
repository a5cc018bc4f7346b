/*
 * Holds one month's archive entry: the year and month, that month's commission and excitation
 * values, and the level data. Every field is a String. Only levelValue and levelExcitationValue
 * are parsed to int by their getters, through NumberUtil; the rest are returned as stored text. It
 * carries the same level fields as LevelBean but has no link to it, so the two are filled
 * separately.
 */
package app.valrelin.a15715.model.javabean.achievement;

import com.sylarix.androidframe.common.number.NumberUtil;

public class HistoryArchiveBean {
    private String archiveYear;//档案年
    private String archiveMoth;//档案月
    private String thisMothCommission;//当月佣金数
    private String thisMothExcitationValue;//当月激励值数
    /**
     * Stored as text but read back only as an int. With no String getter, the original text shows
     * only in toString.
     */
    private String levelValue;//档案等级上下两个相连的等级值
    private String levelTips;//等级文案 如：升级公式：无
    /**
     * Kept and returned as text, unlike levelExcitationValue below, which its getter turns into an
     * int.
     */
    private String levelExcitationPercentValue;//等级激励百分比
    private String levelExcitationValue;//等级激励值数
    private String thisMothArchiveValue;// 档案中激励值数

    public String getArchiveYear() {
        return archiveYear;
    }

    public void setArchiveYear(String archiveYear) {
        this.archiveYear = archiveYear;
    }

    public String getArchiveMoth() {
        return archiveMoth;
    }

    public void setArchiveMoth(String archiveMoth) {
        this.archiveMoth = archiveMoth;
    }

    public String getThisMothCommission() {
        return thisMothCommission;
    }

    public void setThisMothCommission(String thisMothCommission) {
        this.thisMothCommission = thisMothCommission;
    }

    public String getThisMothExcitationValue() {
        return thisMothExcitationValue;
    }

    public void setThisMothExcitationValue(String thisMothExcitationValue) {
        this.thisMothExcitationValue = thisMothExcitationValue;
    }

    /**
     * Parses on each call with nothing cached, so a later setLevelValue is reflected at once.
     */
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
     * Same pattern as getLevelValue: the stored text goes through NumberUtil.parseInt on every
     * read.
     */
    public int getLevelExcitationValue() {
        return NumberUtil.parseInt(levelExcitationValue);
    }

    public void setLevelExcitationValue(String levelExcitationValue) {
        this.levelExcitationValue = levelExcitationValue;
    }

    public String getThisMothArchiveValue() {
        return thisMothArchiveValue;
    }

    public void setThisMothArchiveValue(String thisMothArchiveValue) {
        this.thisMothArchiveValue = thisMothArchiveValue;
    }

    @Override
    public String toString() {
        return "HistoryArchiveBean [archiveYear=" + archiveYear + ", archiveMoth=" + archiveMoth
                + ", thisMothCommission=" + thisMothCommission + ", thisMothExcitationValue=" + thisMothExcitationValue
                + ", levelValue=" + levelValue + ", levelTips=" + levelTips + ", levelExcitationPercentValue="
                + levelExcitationPercentValue + ", levelExcitationValue=" + levelExcitationValue + "]";
    }
}
