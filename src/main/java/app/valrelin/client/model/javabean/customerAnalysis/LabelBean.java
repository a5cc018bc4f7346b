/*
 * Holds one customer tag with a type, id, name, customer count and selected flag, all kept as
 * text. The int setters store Integer.toString of the value and the int getters parse it back with
 * Integer.parseInt, so setTagId(42) followed by getTagId() gives 42.
 */
package app.valrelin.client.model.javabean.customerAnalysis;

import android.text.TextUtils;

public class LabelBean{

    private String tagType;// 	标签类型
    private String tagId;// 	标签id
    private String tagName;// 	标签名称
    private String tagCustNum;//标签数量
    private String selected;//是否选中

    /**
     * Integer.parseInt throws NumberFormatException while tagType is still null or not numeric, as
     * on a fresh bean; the id and count getters behave the same way.
     */
    public int getTagType(){
        return Integer.parseInt(tagType);
    }

    public void setTagType(int layer){
        this.tagType = Integer.toString(layer);
    }

    public int getTagId(){
        return Integer.parseInt(tagId);
    }

    public void setTagId(int tagId){
        this.tagId = Integer.toString(tagId);
    }

    public String getTagName(){
        return tagName;
    }

    public void setTagName(String tagName){
        this.tagName = tagName;
    }

    public int getTagCustNum(){
        return Integer.parseInt(tagCustNum);
    }

    public void setTagCustNum(int tagCustNum){
        this.tagCustNum = Integer.toString(tagCustNum);
    }

    @Override
    public boolean equals(Object o){
        boolean result = false;
        if (o != null){
            if (o == this) {
                result = true;
            } else if (o instanceof LabelBean) {
                LabelBean eq = (LabelBean)o;
                // Only tagId is compared, and TextUtils.equals also treats two null ids as equal.
                result = TextUtils.equals(eq.tagId, this.tagId);
            }
        }
        return result;
    }

    public boolean isSelected() {
        // Boolean.parseBoolean is true only for "true" in any letter case, so null, "1" or "yes"
        // all read as not selected.
        return Boolean.parseBoolean(selected);
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * This overload is chosen for a LabelBean-typed argument, and a null argument throws
     * NullPointerException.
     */
    public boolean equals(LabelBean labelBean) {
        return TextUtils.equals(labelBean.tagId, tagId);
    }

    @Override
    public String toString() {
        return "LabelBean{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", tagCustNum=" + tagCustNum +
                ", selected=" + selected +
                ", tagType=" + tagType +
                '}';
    }
}
