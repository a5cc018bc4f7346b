/*
 * Holds a summary of sales, ranking, excitation level and commission figures, plus flags and
 * prompt texts for withdrawing commission. Every value is set as a String. Getters for amounts
 * return double, getters for ranking, levels and flags return int, both through NumberUtil, and
 * the tips come back as stored text. Each value is parsed on every read, so the bean keeps the
 * exact text it was given and a getter always reflects the latest setter. Being Serializable, an
 * instance can be passed as one value.
 */
package app.valrelin.a15715.model.javabean.achievement;

import com.sylarix.androidframe.common.number.NumberUtil;

import java.io.Serializable;

public class PerformanceAndCommissionBean implements Serializable {
    private String daySale;//今日销售额
    private String monthSale;//本月销售额
    private String ranking;//排名数
    /**
     * totalExcitationValue and nextLevelExcitaion are read as double, while currentLevelValue and
     * maxVIPLevel are read as int, so levels compare as whole numbers and excitation amounts may
     * carry fractions.
     */
    private String totalExcitationValue;//总激励数
    private String nextLevelExcitaion;//距下一激励等级
    private String currentLevelValue;//当前等级值
    private String maxVIPLevel;//最大会员等级值
    /**
     * The commission totals are separate fields and none is derived from another. A total of 100
     * with 30 received and 50 not received is stored and returned just as given.
     */
    private String totalCommission;//总佣金
    private String receivedCommission;//已收佣金
    private String notReceivedCommission;//未收佣金
    private String enableWithdrawCommission;//可提现佣金
    private String totalWithdrawCommission;//累计已提现佣金
    private String frozenWithdrawCommission;//已申请提现金额（待打款）
    /**
     * The is* fields are flags kept as text and handed out as int. Nothing here limits them to 0
     * or 1, so a caller testing for 1 treats every other parsed value as off.
     */
    private String isOpenExcitation;//是否开启激励档案
    private String isSelfOrderTrade;//是否能自助购物
    private String isCommission;//是否有佣金权限
    private String isSelfTradeCommission;//佣金是否是自购拿（1：分享拿，0：自购拿）
    private String isBindBank;//是否绑定银行卡
    private String isTaoTradeCommission;//天猫有无佣金
    private String withdrawCommissionTips;//提现提示
    private String withdrawLimitTips;//提现限制提示
    /**
     * The minimum and maximum are only stored and parsed. No code here checks that the minimum
     * does not exceed the maximum or compares either one with enableWithdrawCommission, so any
     * range check on a requested amount is left to callers.
     */
    private String minWithdrawAmount;//最低提现佣金
    private String maxWithdrawAmount;//最大可提现佣金
    /**
     * These three tips fields share one source comment but are separate values with their own
     * accessors, so each must be set on its own.
     */
    private String frozenWithdrawCommissionTips;//申请提现给出的提示语
    private String businessWithdrawCommissionTips;//申请提现给出的提示语
    private String enableWithdrawCommissionTips;//申请提现给出的提示语

    public String getEnableWithdrawCommissionTips() {
        return enableWithdrawCommissionTips;
    }

    public void setEnableWithdrawCommissionTips(String enableWithdrawCommissionTips) {
        this.enableWithdrawCommissionTips = enableWithdrawCommissionTips;
    }

    public String getWithdrawCommissionTips() {
        return withdrawCommissionTips;
    }

    public String getWithdrawLimitTips() {
        return withdrawLimitTips;
    }

    public String getBusinessWithdrawCommissionTips() {
        return businessWithdrawCommissionTips;
    }

    public void setBusinessWithdrawCommissionTips(String businessWithdrawCommissionTips) {
        this.businessWithdrawCommissionTips = businessWithdrawCommissionTips;
    }

    public void setWithdrawLimitTips(String withdrawLimitTips) {
        this.withdrawLimitTips = withdrawLimitTips;
    }

    /**
     * Parsed on every call, so the value follows the latest setMinWithdrawAmount.
     */
    public double getMinWithdrawAmount() {
        return NumberUtil.parseDouble(minWithdrawAmount);
    }

    public void setMinWithdrawAmount(String minWithdrawAmount) {
        this.minWithdrawAmount = minWithdrawAmount;
    }

    public double getMaxWithdrawAmount() {
        return NumberUtil.parseDouble(maxWithdrawAmount);
    }

    public void setMaxWithdrawAmount(String maxWithdrawAmount) {
        this.maxWithdrawAmount = maxWithdrawAmount;
    }

    public void setWithdrawCommissionTips(String withdrawCommissionTips) {
        this.withdrawCommissionTips = withdrawCommissionTips;
    }

    public String getFrozenWithdrawCommissionTips() {
        return frozenWithdrawCommissionTips;
    }

    public void setFrozenWithdrawCommissionTips(String frozenWithdrawCommissionTips) {
        this.frozenWithdrawCommissionTips = frozenWithdrawCommissionTips;
    }

    /**
     * daySale and monthSale are parsed as double and keep fractional amounts, whereas ranking
     * below is parsed as int.
     */
    public double getDaySale() {
        return NumberUtil.parseDouble(daySale);
    }

    public void setDaySale(String daySale) {
        this.daySale = daySale;
    }

    public double getMonthSale() {
        return NumberUtil.parseDouble(monthSale);
    }

    public void setMonthSale(String monthSale) {
        this.monthSale = monthSale;
    }

    public int getRanking() {
        return NumberUtil.parseInt(ranking);
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public double getTotalExcitationValue() {
        return NumberUtil.parseDouble(totalExcitationValue);
    }

    public void setTotalExcitationValue(String totalExcitationValue) {
        this.totalExcitationValue = totalExcitationValue;
    }

    public double getNextLevelExcitaion() {
        return NumberUtil.parseDouble(nextLevelExcitaion);
    }

    public void setNextLevelExcitaion(String nextLevelExcitaion) {
        this.nextLevelExcitaion = nextLevelExcitaion;
    }

    /**
     * Read as an int so it can be compared with getMaxVIPLevel; both parse their own text
     * separately.
     */
    public int getCurrentLevelValue() {
        return NumberUtil.parseInt(currentLevelValue);
    }

    public void setCurrentLevelValue(String currentLevelValue) {
        this.currentLevelValue = currentLevelValue;
    }

    public int getMaxVIPLevel() {
        return NumberUtil.parseInt(maxVIPLevel);
    }

    public void setMaxVIPLevel(String maxVIPLevel) {
        this.maxVIPLevel = maxVIPLevel;
    }

    public double getTotalCommission() {
        return NumberUtil.parseDouble(totalCommission);
    }

    public void setTotalCommission(String totalCommission) {
        this.totalCommission = totalCommission;
    }

    public double getReceivedCommission() {
        return NumberUtil.parseDouble(receivedCommission);
    }

    public void setReceivedCommission(String receivedCommission) {
        this.receivedCommission = receivedCommission;
    }

    public double getNotReceivedCommission() {
        return NumberUtil.parseDouble(notReceivedCommission);
    }

    public void setNotReceivedCommission(String notReceivedCommission) {
        this.notReceivedCommission = notReceivedCommission;
    }

    /**
     * The enabled, total withdrawn and frozen withdrawal amounts are likewise independent; this
     * class does not subtract the frozen amount from the enabled one.
     */
    public double getEnableWithdrawCommission() {
        return NumberUtil.parseDouble(enableWithdrawCommission);
    }

    public void setEnableWithdrawCommission(String enableWithdrawCommission) {
        this.enableWithdrawCommission = enableWithdrawCommission;
    }

    public double getTotalWithdrawCommission() {
        return NumberUtil.parseDouble(totalWithdrawCommission);
    }

    public void setTotalWithdrawCommission(String totalWithdrawCommission) {
        this.totalWithdrawCommission = totalWithdrawCommission;
    }

    public double getFrozenWithdrawCommission() {
        return NumberUtil.parseDouble(frozenWithdrawCommission);
    }

    public void setFrozenWithdrawCommission(String frozenWithdrawCommission) {
        this.frozenWithdrawCommission = frozenWithdrawCommission;
    }

    public int getIsOpenExcitation() {
        return NumberUtil.parseInt(isOpenExcitation);
    }

    public void setIsOpenExcitation(String isOpenExcitation) {
        this.isOpenExcitation = isOpenExcitation;
    }

    public int getIsSelfOrderTrade() {
        return NumberUtil.parseInt(isSelfOrderTrade);
    }

    public void setIsSelfOrderTrade(String isSelfOrderTrade) {
        this.isSelfOrderTrade = isSelfOrderTrade;
    }

    public int getIsCommission() {
        return NumberUtil.parseInt(isCommission);
    }

    public void setIsCommission(String isCommission) {
        this.isCommission = isCommission;
    }

    /**
     * Returns the parsed flag as a bare int, which callers read by the 1 and 0 meanings noted on
     * the field.
     */
    public int getIsSelfTradeCommission() {
        return NumberUtil.parseInt(isSelfTradeCommission);
    }

    public void setIsSelfTradeCommission(String isSelfTradeCommission) {
        this.isSelfTradeCommission = isSelfTradeCommission;
    }

    public int getIsBindBank() {
        return NumberUtil.parseInt(isBindBank);
    }

    public void setIsBindBank(String isBindBank) {
        this.isBindBank = isBindBank;
    }

    /**
     * Same pattern as the other flags: stored as text and parsed to an int on every call.
     */
    public int getIsTaoTradeCommission() {
        return NumberUtil.parseInt(isTaoTradeCommission);
    }

    public void setIsTaoTradeCommission(String isTaoTradeCommission) {
        this.isTaoTradeCommission = isTaoTradeCommission;
    }
}
