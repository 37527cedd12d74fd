/*
 * Maps a project's purchase records: an int errcode, a msg, and one ResultBean per purchase with
 * the buyer's phone, the creation time and the amount, all as strings.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Purchase records of a project, answer of /Api/Item/purchaseLog.
 */
public class DetailMoneyData {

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

        private String phone;
        /** Unix seconds as text. */
        private String create_time;
        private String money;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Seconds as text; after parsing, multiply by 1000 before building a java.util.Date, which
         * expects milliseconds.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * The amount is text; parse it with BigDecimal rather than double to add amounts such as
         * "0.1" and "0.2" without rounding drift.
         */
        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
