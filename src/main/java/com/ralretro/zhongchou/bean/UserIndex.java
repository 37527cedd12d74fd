/*
 * Holds the user-assets reply: a status code, a message and a list of entries with total
 * investment, yesterday's profit and acquired profit, each as text.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * The user's assets that MeFragment shows, answer of /Api/User/index.
 */
public class UserIndex {

    private int errcode;
    private String msg;
    /**
     * Null until set. The figures sit inside the list's entries, so a reader must check the list
     * before taking an element.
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

        /**
         * Amounts stay as the text that was set, so formatting or sums need parsing first. A value
         * that fails to parse is not caught here.
         */
        private String totalInvestment;
        private String yesterdayProfit;
        private String acquiredProfit;

        public String getTotalInvestment() {
            return totalInvestment;
        }

        public void setTotalInvestment(String totalInvestment) {
            this.totalInvestment = totalInvestment;
        }

        public String getYesterdayProfit() {
            return yesterdayProfit;
        }

        public void setYesterdayProfit(String yesterdayProfit) {
            this.yesterdayProfit = yesterdayProfit;
        }

        public String getAcquiredProfit() {
            return acquiredProfit;
        }

        public void setAcquiredProfit(String acquiredProfit) {
            this.acquiredProfit = acquiredProfit;
        }
    }
}
