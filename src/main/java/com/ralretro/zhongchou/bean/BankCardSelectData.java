/*
 * Maps the bank list answer: an int errcode, a msg, and one ResultBean per bank with its id and
 * display name. BankCardSelectAdapter shows bank_name, and bank_id identifies the bank.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Banks to choose from, answer of /Api/MyInfo/getBank.
 */
public class BankCardSelectData {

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
         * Typed as String, so compare it with equals.
         */
        private String bank_id;
        private String bank_name;

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }
    }
}
