/*
 * Models the goods category tree as three nested static classes. The root holds first levels, each
 * first level holds second levels, and each second level holds third levels. Every child list
 * starts as an empty ArrayList, so a freshly built node can be walked without null checks until a
 * setter stores null. isThirdLevel is a plain int flag and is not checked against whether the
 * third-level lists are filled.
 */
package app.valrelin.a15715.model.javabean.store;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's goods category tree, three levels deep.
 */
public class GoodsCategoryBean {

    /**
     * Replaced wholesale by setFirstLevelList. The getter returns the live list, so adding to it
     * changes this tree.
     */
    private List<FirstLevel> firstLevelList = new ArrayList<FirstLevel>();

    public List<FirstLevel> getFirstLevelList() {
        return firstLevelList;
    }

    public void setFirstLevelList(List<FirstLevel> firstLevelList) {
        this.firstLevelList = firstLevelList;
    }

    /**
     * Ids are text. The isThirdLevel flag and the contents of secondLevelList are set
     * independently of each other.
     */
    public static class FirstLevel {

        private String firstLevelId;
        private String firstLevelName;
        /** 1 when the second levels carry third levels. */
        private int isThirdLevel;
        /**
         * Empty by default, so a first level with no children reads as an empty list, not null.
         */
        private List<SecondLevel> secondLevelList = new ArrayList<SecondLevel>();

        public String getFirstLevelId() {
            return firstLevelId;
        }

        public void setFirstLevelId(String firstLevelId) {
            this.firstLevelId = firstLevelId;
        }

        public String getFirstLevelName() {
            return firstLevelName;
        }

        public void setFirstLevelName(String firstLevelName) {
            this.firstLevelName = firstLevelName;
        }

        /**
         * Returned as stored, and 0 unless set.
         */
        public int getIsThirdLevel() {
            return isThirdLevel;
        }

        public void setIsThirdLevel(int isThirdLevel) {
            this.isThirdLevel = isThirdLevel;
        }

        public List<SecondLevel> getSecondLevelList() {
            return secondLevelList;
        }

        public void setSecondLevelList(List<SecondLevel> secondLevelList) {
            this.secondLevelList = secondLevelList;
        }
    }

    /**
     * A middle node with its own picUrl; its thirdLevelList starts empty.
     */
    public static class SecondLevel {

        private String secondLevelId;
        private String secondLevelName;
        private String picUrl;
        /**
         * Stays the empty default until setThirdLevelList is called.
         */
        private List<ThirdLevel> thirdLevelList = new ArrayList<ThirdLevel>();

        public String getSecondLevelId() {
            return secondLevelId;
        }

        public void setSecondLevelId(String secondLevelId) {
            this.secondLevelId = secondLevelId;
        }

        public String getSecondLevelName() {
            return secondLevelName;
        }

        public void setSecondLevelName(String secondLevelName) {
            this.secondLevelName = secondLevelName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public List<ThirdLevel> getThirdLevelList() {
            return thirdLevelList;
        }

        public void setThirdLevelList(List<ThirdLevel> thirdLevelList) {
            this.thirdLevelList = thirdLevelList;
        }
    }

    /**
     * secondLevelIds is not from the server: the list filled it with its parent's id when shown.
     */
    public static class ThirdLevel {

        private String thirdLevelId;
        private String thirdLevelName;
        private String picUrl;
        /**
         * Holds whatever text setSecondLevelIds stored. Nothing in this class links it to the
         * owning SecondLevel's id, so whoever fills it must keep the two in step.
         */
        private String secondLevelIds;

        public String getThirdLevelId() {
            return thirdLevelId;
        }

        public void setThirdLevelId(String thirdLevelId) {
            this.thirdLevelId = thirdLevelId;
        }

        public String getThirdLevelName() {
            return thirdLevelName;
        }

        public void setThirdLevelName(String thirdLevelName) {
            this.thirdLevelName = thirdLevelName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getSecondLevelIds() {
            return secondLevelIds;
        }

        public void setSecondLevelIds(String secondLevelIds) {
            this.secondLevelIds = secondLevelIds;
        }
    }
}
