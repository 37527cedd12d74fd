/*
 * Carries a status code, a message and a list of ResultBean rows. Each row holds an id, name,
 * image, lowest money, amount, supporter and interest, every one kept as a String. The class only
 * stores what it is given, and no field is parsed, validated or defaulted beyond Java's own null
 * and 0.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Answer of /Api/Item/itemList as HomeFragment reads it.
 */
public class Index_itemList {

    private int errcode;
    private String msg;
    /**
     * Null when the answer had no result or the field was never filled, so an empty list and a
     * missing one are separate cases for a reader.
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

        private String id;
        private String name;
        private String img;
        /**
         * Kept as text like the rest of the row, so any arithmetic on it first needs a parse, and
         * a missing key leaves it null.
         */
        private String lowest_money;
        private String amount;
        private String supporter;
        /** A fraction as text, e.g. "0.08". */
        private String interest;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLowest_money() {
            return lowest_money;
        }

        public void setLowest_money(String lowest_money) {
            this.lowest_money = lowest_money;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSupporter() {
            return supporter;
        }

        public void setSupporter(String supporter) {
            this.supporter = supporter;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }
    }
}
