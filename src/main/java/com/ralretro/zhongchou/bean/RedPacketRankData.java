/*
 * Holds the leaderboard reply as plain get/set pairs: a status code and a message at the top, and
 * a result that pairs one head entry with the user's totals and a list of ranked entries. Nothing
 * here parses or checks values. Every field starts as null or 0 and changes only through its
 * setter.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Red-packet leaderboard with the user's own figures in leaderboard_head, answer of
 * /Api/RedPacket/leaderboard.
 */
public class RedPacketRankData {

    /**
     * Stays 0 until setErrcode is called, so a reply whose code was never set looks the same as
     * one with a code of 0.
     */
    private int errcode;
    private String msg;
    /**
     * Null until set, so callers must check it before reaching leaderboard_head or leaderboard.
     */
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
         * The user's own count, money and proportion, kept apart from the ranked list; null until
         * set.
         */
        private LeaderboardHeadBean leaderboard_head;
        /**
         * Ranked entries in the order the list holds them. Nothing here sorts or indexes them, and
         * the getter returns the stored list itself.
         */
        private List<LeaderboardBean> leaderboard;

        public LeaderboardHeadBean getLeaderboard_head() {
            return leaderboard_head;
        }

        public void setLeaderboard_head(LeaderboardHeadBean leaderboard_head) {
            this.leaderboard_head = leaderboard_head;
        }

        public List<LeaderboardBean> getLeaderboard() {
            return leaderboard;
        }

        public void setLeaderboard(List<LeaderboardBean> leaderboard) {
            this.leaderboard = leaderboard;
        }

        public static class LeaderboardHeadBean {

            /**
             * Count, money and proportion are all text, so any sum or comparison needs parsing
             * first. A value that does not parse is not caught here.
             */
            private String number;
            private String money;
            /** A fraction as text. */
            private String userProportion;

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            /**
             * Returned exactly as set; turning the fraction text into a number or a percentage is
             * left to the reader.
             */
            public String getUserProportion() {
                return userProportion;
            }

            public void setUserProportion(String userProportion) {
                this.userProportion = userProportion;
            }
        }

        public static class LeaderboardBean {

            /**
             * Header, phone, number and money of one ranked entry, all kept as text exactly as
             * set.
             */
            private String header;
            private String phone;
            private String number;
            private String money;

            public String getHeader() {
                return header;
            }

            public void setHeader(String header) {
                this.header = header;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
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
