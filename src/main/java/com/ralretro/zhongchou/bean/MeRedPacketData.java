/*
 * Holds a red-packet answer whose result is one object split into a header of totals and a footer
 * list of records. The header carries the total amount, total number, withdrawable money and
 * minimum withdrawal, all as text. Each footer record holds a date part, a time part and an
 * amount. A withdrawal check therefore means parsing withdraw_money and minMoney and comparing
 * them.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Red-packet balance (header) and records (footer), answer of /Api/MyRedPacket/MyRedPacket.
 */
public class MeRedPacketData {

    private int errcode;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A single object, so a missing header leaves no totals at all rather than zeros.
         */
        private HeaderBean header;
        private List<FooterBean> footer;

        public HeaderBean getHeader() {
            return header;
        }

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public List<FooterBean> getFooter() {
            return footer;
        }

        public void setFooter(List<FooterBean> footer) {
            this.footer = footer;
        }

        public static class HeaderBean {

            private String total_amount;
            private String total_number;
            /** What can be withdrawn; minMoney is the least one withdrawal may take. */
            private String withdraw_money;
            /**
             * Text like withdraw_money, so compare only after parsing. For example, 5.00 available
             * against a minimum of 10 falls short, while 12.50 passes.
             */
            private String minMoney;

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getTotal_number() {
                return total_number;
            }

            public void setTotal_number(String total_number) {
                this.total_number = total_number;
            }

            public String getWithdraw_money() {
                return withdraw_money;
            }

            public void setWithdraw_money(String withdraw_money) {
                this.withdraw_money = withdraw_money;
            }

            public String getMinMoney() {
                return minMoney;
            }

            public void setMinMoney(String minMoney) {
                this.minMoney = minMoney;
            }
        }

        public static class FooterBean {

            /**
             * Date and time arrive as two separate strings, so showing one timestamp means joining
             * them, and no parsing happens here.
             */
            private String yearMonthDay;
            private String minutesSeconds;
            /**
             * The amount of one record as text. It is separate from total_amount in the header,
             * and nothing here checks that the records add up to that total.
             */
            private String money;

            public String getYearMonthDay() {
                return yearMonthDay;
            }

            public void setYearMonthDay(String yearMonthDay) {
                this.yearMonthDay = yearMonthDay;
            }

            public String getMinutesSeconds() {
                return minutesSeconds;
            }

            public void setMinutesSeconds(String minutesSeconds) {
                this.minutesSeconds = minutesSeconds;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
