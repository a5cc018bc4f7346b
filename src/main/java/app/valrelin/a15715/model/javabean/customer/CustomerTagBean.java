/*
 * Holds one member tag, an id and a name, both as text, and makes it Parcelable. CustomerBean
 * carries its tag list through writeTypedList and createTypedArrayList using CREATOR.
 */
package app.valrelin.a15715.model.javabean.customer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @类名 : CustomerTagBean
 * @注释 :会员标签Bean类
 */
public class CustomerTagBean implements Parcelable {

    //会员标签ID
    private String shopTagId;
    //会员标签名称
    private String tagName;

    /**
     * Leaves both fields null for filling through the setters.
     */
    public CustomerTagBean() {

    }

    public String getShopTagId() {
        return shopTagId;
    }

    public void setShopTagId(String shopTagId) {
        this.shopTagId = shopTagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        return "CustomerTagBean{" +
                "shopTagId='" + shopTagId + '\'' +
                ", tagName='" + tagName + '\'' +
                '}';
    }

    //parcelable

    protected CustomerTagBean(Parcel in) {
        // Reads the id and then the name, the order writeToParcel writes them; swapping either
        // side swaps the two values.
        shopTagId = in.readString();
        tagName = in.readString();
    }

    /**
     * CustomerBean's Parcel constructor passes this to createTypedArrayList to rebuild each tag.
     */
    public static final Creator<CustomerTagBean> CREATOR = new Creator<CustomerTagBean>() {
        @Override
        public CustomerTagBean createFromParcel(Parcel in) {
            return new CustomerTagBean(in);
        }

        @Override
        public CustomerTagBean[] newArray(int size) {
            return new CustomerTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopTagId);
        dest.writeString(tagName);
    }
}
