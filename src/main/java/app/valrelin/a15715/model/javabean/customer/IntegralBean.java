/*
 * Holds a customer's point balance and one page of point records. The balance and each record's
 * point count are both text, and the record list starts empty rather than null.
 */
package app.valrelin.a15715.model.javabean.customer;

import java.util.ArrayList;

/**
 * A customer's points: the available balance and one page of point records.
 */
public class IntegralBean {

    private String availablePoint;
    /**
     * Starts as an empty list, so a reader can iterate before any page is set. setPointDetailList
     * replaces the list outright, and passing null stores null.
     */
    private ArrayList<Integral> pointDetailList = new ArrayList<Integral>();

    public String getAvailablePoint() {
        return availablePoint;
    }

    public void setAvailablePoint(String availablePoint) {
        this.availablePoint = availablePoint;
    }

    public ArrayList<Integral> getPointDetailList() {
        return pointDetailList;
    }

    public void setPointDetailList(ArrayList<Integral> pointDetailList) {
        this.pointDetailList = pointDetailList;
    }

    /**
     * One point record: what it was for, when, and how many points.
     */
    public static class Integral {

        private String title;
        private String created;
        /**
         * Text, not a number, so summing records needs a conversion first.
         */
        private String pointNum;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getPointNum() {
            return pointNum;
        }

        public void setPointNum(String pointNum) {
            this.pointNum = pointNum;
        }
    }
}
