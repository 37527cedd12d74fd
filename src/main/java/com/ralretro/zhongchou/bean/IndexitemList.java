/*
 * Models a status code, a message and a list of project rows whose keys carry an item_ prefix,
 * plus state, raising percent, profit day and cover image fields. Every row value is a String, so
 * numbers and fractions reach the reader unparsed.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Answer of /Api/Item/itemList as SearchActivity reads it (other keys than Index_itemList).
 */
public class IndexitemList {

    private int errcode;
    private String msg;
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

        private String item_id;
        private String item_name;
        /**
         * Kept as raw text with no mapping to names or an enum here, so any meaning is decided
         * where it is read.
         */
        private String item_state;
        /**
         * interest and raising_percent are fractions as text; profit_day is a whole number of days
         * as text.
         */
        private String interest;
        /**
         * A fraction as text, so showing it as a percent takes a parse and a multiply by 100; for
         * example "0.35" gives 35.
         */
        private String raising_percent;
        private String profit_day;
        /**
         * Stored exactly as received, and nothing in this class joins it to a host or checks it.
         */
        private String cover_img;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_state() {
            return item_state;
        }

        public void setItem_state(String item_state) {
            this.item_state = item_state;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getRaising_percent() {
            return raising_percent;
        }

        public void setRaising_percent(String raising_percent) {
            this.raising_percent = raising_percent;
        }

        public String getProfit_day() {
            return profit_day;
        }

        public void setProfit_day(String profit_day) {
            this.profit_day = profit_day;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }
    }
}
