/*
 * Holds an opened red packet: lists of won and losing amounts as Doubles, plus an advertisement
 * with a company name. The lists hold boxed Double values, so an element can be null, and unboxing
 * it into a double would throw a NullPointerException.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * An opened red packet, answer of /Api/RedPacket/getRedPacket.
 */
public class OpenRedPacketData {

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

        /** The amount won first; losing_lottery holds the eight amounts of the other cells. */
        private List<Double> won_lottery;
        /**
         * Nothing here fixes the list size, so code that fills a set number of cells should check
         * size() first.
         */
        private List<Double> losing_lottery;
        /**
         * A single nested object, null if absent, holding the ad text and the company name.
         */
        private AdvBean adv;

        public List<Double> getWon_lottery() {
            return won_lottery;
        }

        public void setWon_lottery(List<Double> won_lottery) {
            this.won_lottery = won_lottery;
        }

        public List<Double> getLosing_lottery() {
            return losing_lottery;
        }

        public void setLosing_lottery(List<Double> losing_lottery) {
            this.losing_lottery = losing_lottery;
        }

        public AdvBean getAdv() {
            return adv;
        }

        public void setAdv(AdvBean adv) {
            this.adv = adv;
        }

        public static class AdvBean {

            /**
             * Shares its name with the field that holds it, so the text is reached as
             * getAdv().getAdv().
             */
            private String adv;
            private String corporate_name;

            public String getAdv() {
                return adv;
            }

            public void setAdv(String adv) {
                this.adv = adv;
            }

            public String getCorporate_name() {
                return corporate_name;
            }

            public void setCorporate_name(String corporate_name) {
                this.corporate_name = corporate_name;
            }
        }
    }
}
