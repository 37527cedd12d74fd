/*
 * Holds income figures as a list of ResultBean. Each entry has yesterday's profit, acquired
 * profit, total investment, annual yield and an order list. Each OrderListBean carries ids, a
 * dividend status code, an end time, a failure note, the invested money as text and the income as
 * a double. Status and money fields are Strings, so tests on them compare text, while incomeMoney
 * reads as 0 when missing.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Income of one project with its orders, answer of /Api/MyItem/itemProfit.
 */
public class MyItem_itemProfit {

    private int errcode;
    private String msg;
    /**
     * A list although it describes one project, so the summary figures sit in an element, and an
     * empty list leaves nothing to show.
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

        private String yesterdayProfit;
        private String acquiredProfit;
        private String totalInvestment;
        /**
         * Text with no percent sign or scale fixed in this class.
         */
        private String annualYield;
        private List<OrderListBean> orderList;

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

        public String getTotalInvestment() {
            return totalInvestment;
        }

        public void setTotalInvestment(String totalInvestment) {
            this.totalInvestment = totalInvestment;
        }

        public String getAnnualYield() {
            return annualYield;
        }

        public void setAnnualYield(String annualYield) {
            this.annualYield = annualYield;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        public static class OrderListBean {

            private String orderId;
            private String itemOrder;
            /** "0" to "5"; "1" allows early redemption, "2" and "4" redemption at the end. */
            private String dividendStatus;
            /**
             * Kept as text; no date parsing or time zone handling happens here.
             */
            private String endTime;
            /** Why a payout failed (status "4"). */
            private String bak;
            /**
             * Text here while incomeMoney is a double, so adding them needs a parse first; for
             * example "1000" plus 12.5 gives 1012.5.
             */
            private String investmentMoney;
            /**
             * A missing key leaves 0.0, which looks the same as a real zero income.
             */
            private double incomeMoney;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getItemOrder() {
                return itemOrder;
            }

            public void setItemOrder(String itemOrder) {
                this.itemOrder = itemOrder;
            }

            public String getDividendStatus() {
                return dividendStatus;
            }

            /**
             * Stores any text, so a code outside "0" to "5" is kept unchanged.
             */
            public void setDividendStatus(String dividendStatus) {
                this.dividendStatus = dividendStatus;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getBak() {
                return bak;
            }

            public void setBak(String bak) {
                this.bak = bak;
            }

            public String getInvestmentMoney() {
                return investmentMoney;
            }

            public void setInvestmentMoney(String investmentMoney) {
                this.investmentMoney = investmentMoney;
            }

            public double getIncomeMoney() {
                return incomeMoney;
            }

            public void setIncomeMoney(double incomeMoney) {
                this.incomeMoney = incomeMoney;
            }
        }
    }
}
