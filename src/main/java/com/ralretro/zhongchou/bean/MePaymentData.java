/*
 * Holds the user's orders as a list of ResultBean rows. Each row names the order and its project
 * and carries a status code, progress, percent, day, money and cover image. Every row field is a
 * String, including the status code, so status tests compare text such as "1" with equals, not
 * numbers. No field is linked to another here; the class keeps whatever it is given.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * The user's crowdfunding orders, answer of /Api/MyItem/payMent.
 */
public class MePaymentData {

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

        /**
         * order_id, itemid and itemorder are three separate identifiers, and this class enforces
         * no relation between them.
         */
        private String order_id;
        private String itemid;
        private String itemorder;
        /** "0" unpaid, "1" paid, "2" cancelled. */
        private String order_status_code;
        private String itemname;
        /**
         * Kept alongside raising_percent, and nothing here keeps the two consistent.
         */
        private String item_progress;
        /** raising_percent is a fraction and money yuan, both as text. */
        private String raising_percent;
        /**
         * Plain text with no unit or format fixed in this class.
         */
        private String day;
        private String money;
        private String cover_img;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public String getItemorder() {
            return itemorder;
        }

        public void setItemorder(String itemorder) {
            this.itemorder = itemorder;
        }

        public String getOrder_status_code() {
            return order_status_code;
        }

        /**
         * Accepts any text, so a code other than "0", "1" or "2" is stored unchanged, and a reader
         * switching on it needs a default branch.
         */
        public void setOrder_status_code(String order_status_code) {
            this.order_status_code = order_status_code;
        }

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public String getItem_progress() {
            return item_progress;
        }

        public void setItem_progress(String item_progress) {
            this.item_progress = item_progress;
        }

        public String getRaising_percent() {
            return raising_percent;
        }

        /**
         * A fraction such as "0.5" becomes 50 when multiplied by 100 for display as a percent.
         */
        public void setRaising_percent(String raising_percent) {
            this.raising_percent = raising_percent;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }
    }
}
