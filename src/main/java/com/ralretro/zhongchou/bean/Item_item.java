/*
 * Holds a project detail answer as a list of ResultBean. Each entry has a name, interest, return,
 * raising figures, profit day, address, a percent and a collection flag. Most values are Strings,
 * but raising_percent is a double and collection an int. For those two, a missing key reads as 0
 * and cannot be told apart from a real 0.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Answer of /Api/Item/item, read by DetailsActivity.
 */
public class Item_item {

    private int errcode;
    private String msg;
    /**
     * A list, so a single project's detail sits at an index, and an empty or null list means there
     * is nothing to show.
     */
    private List<ResultBean> result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String item_name;
        /**
         * Interest stays text here while raising_percent beside it is numeric, so the two need
         * different handling before any arithmetic.
         */
        private String item_interest;
        private String item_return;
        /**
         * raising_lowest and raising_target are whole numbers of yuan as text; DetailsActivity
         * parses them.
         */
        private String raising_lowest;
        private String raising_target;
        private String raising_finish;
        private String raising_share;
        private String profit_day;
        private String address;
        /** A fraction, e.g. 0.35. */
        private double raising_percent;
        /** 1 collected, 0 not. */
        private int collection;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_interest() {
            return item_interest;
        }

        public void setItem_interest(String item_interest) {
            this.item_interest = item_interest;
        }

        public String getItem_return() {
            return item_return;
        }

        public void setItem_return(String item_return) {
            this.item_return = item_return;
        }

        public String getRaising_lowest() {
            return raising_lowest;
        }

        public void setRaising_lowest(String raising_lowest) {
            this.raising_lowest = raising_lowest;
        }

        public String getRaising_target() {
            return raising_target;
        }

        public void setRaising_target(String raising_target) {
            this.raising_target = raising_target;
        }

        public String getRaising_finish() {
            return raising_finish;
        }

        public void setRaising_finish(String raising_finish) {
            this.raising_finish = raising_finish;
        }

        public String getRaising_share() {
            return raising_share;
        }

        public void setRaising_share(String raising_share) {
            this.raising_share = raising_share;
        }

        public String getProfit_day() {
            return profit_day;
        }

        public void setProfit_day(String profit_day) {
            this.profit_day = profit_day;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getRaising_percent() {
            return raising_percent;
        }

        /**
         * Takes any double with no range check, so values above 1 or below 0 are stored as given.
         */
        public void setRaising_percent(double raising_percent) {
            this.raising_percent = raising_percent;
        }

        /**
         * Returns the raw int. A test for "collected" should compare with 1, since 0 also results
         * from a missing key.
         */
        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }
    }
}
