/*
 * Wraps one page of remarks in a list that starts empty. Each Remark holds its id, text and
 * creation time as strings. Both classes print their contents through toString.
 */
package app.valrelin.a15715.model.javabean.customer;

import java.util.ArrayList;

/**
 * One page of the guider's remarks on a customer.
 */
public class RemarkBean {

    /**
     * Starts empty, so an unset page iterates as zero remarks; setRemarkList can still store null.
     */
    private ArrayList<Remark> remarkList = new ArrayList<Remark>();

    public ArrayList<Remark> getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(ArrayList<Remark> remarkList) {
        this.remarkList = remarkList;
    }

    @Override
    public String toString() {
        // Relies on ArrayList.toString, which calls Remark.toString on each element, so the output
        // shows the fields of every remark.
        return "RemarkBean [remarkList=" + remarkList + "]";
    }

    /**
     * A single remark with its id and creation time.
     */
    public static class Remark {

        private String remarkId;
        private String customerRemark;
        private String created;

        public String getRemarkId() {
            return remarkId;
        }

        public void setRemarkId(String remarkId) {
            this.remarkId = remarkId;
        }

        public String getCustomerRemark() {
            return customerRemark;
        }

        public void setCustomerRemark(String customerRemark) {
            this.customerRemark = customerRemark;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        @Override
        public String toString() {
            return "Remark [remarkId=" + remarkId + ", customerRemark=" + customerRemark + ", created=" + created + "]";
        }
    }
}
