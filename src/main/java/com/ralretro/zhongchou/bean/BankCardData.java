/*
 * Maps the user's bank card answer: an int errcode, a msg, and a result list with one ResultBean
 * per card holding its id, bank name and card number, all as strings.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * The user's bank cards, answer of /Api/MyInfo/getUserBank.
 */
public class BankCardData {

    private int errcode;
    private String msg;
    /**
     * Null until setResult or the parser fills it.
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

        private String user_bank_id;
        private String bank_name;
        /**
         * The card number is kept as text, so leading zeros and long digit runs stay unchanged.
         */
        private String bank_card_numb;

        public String getUser_bank_id() {
            return user_bank_id;
        }

        public void setUser_bank_id(String user_bank_id) {
            this.user_bank_id = user_bank_id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_card_numb() {
            return bank_card_numb;
        }

        public void setBank_card_numb(String bank_card_numb) {
            this.bank_card_numb = bank_card_numb;
        }
    }
}
