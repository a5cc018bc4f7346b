/*
 * Holds one customer-group filter made of a level, a range of trade times, a range of payments and
 * trade or no-trade counts, plus a group name and maxLevel. Each criterion starts at DEFAULT_VALUE
 * (-1) to mean not chosen yet, and neverAdded and allAdded test those markers. It implements
 * Parcelable: writeToParcel writes the fields, and CREATOR rebuilds the bean through the Parcel
 * constructor.
 */
package app.valrelin.client.model.javabean.customerGroup;

import android.os.Parcel;
import android.os.Parcelable;

public class RequirementBean implements Parcelable{

    private int maxLevel;
    /**
     * A real value of -1 cannot be told apart from an unset criterion.
     */
    public static final int DEFAULT_VALUE = -1;

    private String groupName;//	 客户分组名称
    private int level = DEFAULT_VALUE;// 	客户级别
    private int startTimes = DEFAULT_VALUE;// 	开始次数
    private int endTimes = DEFAULT_VALUE;// 	结束次数
    /**
     * The double fields are compared with the int -1 after widening to -1.0, which is exact, so
     * the marker tests work for payments too.
     */
    private double startPayment = DEFAULT_VALUE;// 	开始金额
    private double endPayment = DEFAULT_VALUE;// 	结束金额
    private int noTradeTimes = DEFAULT_VALUE;// 	未成交次数
    private int tradeTimes = DEFAULT_VALUE;// 	成交次数

    public RequirementBean(){}

    public RequirementBean(Parcel in){
        // Reads must follow the exact order and types used in writeToParcel. Moving or adding a
        // field on only one side shifts every later value.
        maxLevel = in.readInt();
        groupName = in.readString();
        level = in.readInt();
        startTimes = in.readInt();
        endTimes = in.readInt();
        startPayment = in.readDouble();
        endPayment = in.readDouble();
        noTradeTimes = in.readInt();
        tradeTimes = in.readInt();
    }

    /**
     * True only when all seven criteria are still -1. groupName and maxLevel are not checked, so a
     * bean with only a name still counts as never added.
     */
    public boolean neverAdded(){
        return (level == DEFAULT_VALUE
                && startTimes == DEFAULT_VALUE
                && endTimes == DEFAULT_VALUE
                && startPayment == DEFAULT_VALUE
                && endPayment == DEFAULT_VALUE
                && noTradeTimes == DEFAULT_VALUE
                && tradeTimes == DEFAULT_VALUE);
    }

    /**
     * Needs the level, both time bounds and both payment bounds set, plus at least one of
     * noTradeTimes or tradeTimes. Example: level 2, times 1 to 5, payments 0 to 100, noTradeTimes
     * -1 and tradeTimes 3 give true, because 0 is a set value. Clearing the level then gives
     * false, while neverAdded also stays false.
     */
    public boolean allAdded(){
        return (level != DEFAULT_VALUE
                && startTimes != DEFAULT_VALUE
                && endTimes != DEFAULT_VALUE
                && startPayment != DEFAULT_VALUE
                && endPayment != DEFAULT_VALUE
                && (noTradeTimes != DEFAULT_VALUE || tradeTimes != DEFAULT_VALUE));
    }

    public int getLevel(){
        return level;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public int getStartTimes(){
        return startTimes;
    }

    public void setStartTimes(int startTimes){
        this.startTimes = startTimes;
    }

    public int getEndTimes(){
        return endTimes;
    }

    public void setEndTimes(int endTimes){
        this.endTimes = endTimes;
    }

    public double getStartPayment(){
        return startPayment;
    }

    public void setStartPayment(double startPayment){
        this.startPayment = startPayment;
    }

    public double getEndPayment(){
        return endPayment;
    }

    public void setEndPayment(double endPayment){
        this.endPayment = endPayment;
    }

    public int getNoTradeTimes(){
        return noTradeTimes;
    }

    public void setNoTradeTimes(int noTradeTimes){
        this.noTradeTimes = noTradeTimes;
    }

    public int getMaxLevel(){
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel){
        this.maxLevel = maxLevel;
    }

    public String getGroupName(){
        return groupName;
    }

    public void setGroupName(String groupName){
        this.groupName = groupName;
    }

    public int getTradeTimes(){
        return tradeTimes;
    }

    public void setTradeTimes(int tradeTimes){
        this.tradeTimes = tradeTimes;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    public static final Parcelable.Creator<RequirementBean> CREATOR = new Parcelable.Creator<RequirementBean>(){
        public RequirementBean createFromParcel(Parcel in){
            return new RequirementBean(in);
        }

        public RequirementBean[] newArray(int size){
            return new RequirementBean[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeInt(maxLevel);
        dest.writeString(groupName);
        dest.writeInt(level);
        dest.writeInt(startTimes);
        dest.writeInt(endTimes);
        dest.writeDouble(startPayment);
        dest.writeDouble(endPayment);
        dest.writeInt(noTradeTimes);
        dest.writeInt(tradeTimes);
    }


}
