/*
 * Describes one user who praised a post by type, id, name, logo, time text and VIP level, all kept
 * as text. Type and id are converted through NumberUtil on each read; the other fields are
 * returned as stored.
 */
package app.valrelin.client.model.javabean.guiderStation;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;

/**
 * It implements Serializable with only String fields, so Java serialization writes it without
 * further work.
 */
public class PraiseBean implements Serializable{

    /**
     * praiseType : 点赞用户类型
     * praiseId : 用户 id
     * praiseLogo : 用户头像
     * praiseName : 用户名称
     */

    private String praiseType;
    private String praiseId;
    private String praiseLogo;
    private String praiseName;
    private String praiseTimeInfo;
    /**
     * vipLevel and praiseTimeInfo are the only fields that toString leaves out.
     */
    private String vipLevel;

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPraiseTimeInfo() {
        return praiseTimeInfo;
    }

    public void setPraiseTimeInfo(String praiseTimeInfo) {
        this.praiseTimeInfo = praiseTimeInfo;
    }

    public int getPraiseType() {
        return NumberUtil.toInt(praiseType);
    }

    public void setPraiseType(String praiseType) {
        this.praiseType = praiseType;
    }

    public long getPraiseId() {
        // Read as a long through NumberUtil.toLong, unlike the int ids in ReplyBean.
        return NumberUtil.toLong(praiseId);
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    public String getPraiseName() {
        return praiseName;
    }

    public void setPraiseName(String praiseName) {
        this.praiseName = praiseName;
    }

    public String getPraiseLogo() {
        return praiseLogo;
    }

    public void setPraiseLogo(String praiseLogo) {
        this.praiseLogo = praiseLogo;
    }

    @Override
    public String toString() {
        return "PraiseBean{" +
                "praiseType=" + praiseType +
                ", praiseId=" + praiseId +
                ", praiseName='" + praiseName + '\'' +
                ", praiseLogo='" + praiseLogo + '\'' +
                '}';
    }
}
