/*
 * Describes one customer group by its name, id, type, customer count and list of condition
 * strings. Type and count are kept as text and parsed to int with Integer.parseInt on each read. A
 * group whose type or count was never set therefore throws NumberFormatException from those
 * getters.
 */
package app.valrelin.client.model.javabean.customerGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户分组列表 List<CustomerGroupBean> list
 */
public class CustomerGroupBean implements Serializable{
    private String groupName;//	 客户分组名称
    private String groupType;// 	客户分组类型
    private String groupCustomerNum;// 	该分组客户数量
    private String groupId;// 	客户分组 id
    /**
     * Starts as an empty list, so the getter returns non-null until a setter passes null. The
     * getter hands out this same list, so changes made through it change the bean.
     */
    private List<String> groupConditionList = new ArrayList<String>();// 	客户分组包含的条件列表

    public String getGroupName(){
        return groupName;
    }

    public void setGroupName(String groupName){
        this.groupName = groupName;
    }

    public int getGroupType(){
        return Integer.parseInt(groupType);
    }

    public void setGroupType(String groupType){
        this.groupType = groupType;
    }

    public int getGroupCustomerNum(){
        return Integer.parseInt(groupCustomerNum);
    }

    public void setGroupCustomerNum(String groupCustomerNum){
        this.groupCustomerNum = groupCustomerNum;
    }

    public String getGroupId(){
        return groupId;
    }

    public void setGroupId(String groupId){
        this.groupId = groupId;
    }

    public List<String> getGroupConditionList(){
        return groupConditionList;
    }

    public void setGroupConditionList(List<String> groupConditionList){
        this.groupConditionList = groupConditionList;
    }

    @Override
    public String toString(){
        return "CustomerGroupBean{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupType=" + groupType +
                ", groupCustomerNum=" + groupCustomerNum +
                ", groupConditionList=" + groupConditionList +
                '}';
    }
}
