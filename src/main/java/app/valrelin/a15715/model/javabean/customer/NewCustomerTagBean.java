/*
 * Groups a member's tags into two lists, hasTagList and noHasTagList, each of the inner Tag type.
 * Tag adds a type and a checked flag to the id and name that CustomerTagBean holds. Both classes
 * implement Serializable, so the bean and its lists can go through Java serialization.
 */
package app.valrelin.a15715.model.javabean.customer;

import java.io.Serializable;
import java.util.List;

/**
 * @类名 : NewCustomerTagBean
 * @注释 : 会员标签
 */
public class NewCustomerTagBean implements Serializable {


    /**
     * The setters store the given list references without copying, so callers see later edits made
     * through either reference.
     */
    private List<Tag> noHasTagList;
    private List<Tag> hasTagList;

    public List<Tag> getNoHasTagList() {
        return noHasTagList;
    }

    public void setNoHasTagList(List<Tag> noHasTagList) {
        this.noHasTagList = noHasTagList;
    }

    public List<Tag> getHasTagList() {
        return hasTagList;
    }

    public void setHasTagList(List<Tag> hasTagList) {
        this.hasTagList = hasTagList;
    }


    /**
     * An inner, non-static class, so each Tag holds a reference to its enclosing bean; it is
     * Serializable, so the enclosing bean is written along with it.
     */
    public class Tag implements Serializable {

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

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        /**
         * A primitive flag, so a new Tag starts unchecked (false) until setIschecked changes it.
         */
        public boolean ischecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }

        /**
         * Plain text fields with no parsing, declared after the accessors that use them.
         */
        private String shopTagId;
        private String tagName;
        private String tagType;
        private boolean ischecked;
    }

}
