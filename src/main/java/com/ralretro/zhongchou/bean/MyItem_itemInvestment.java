/*
 * Holds the user's projects as result.list, one ListBean per project with an id, name, income,
 * lowest money and share, all Strings. An extra result object wraps the list, so reaching the rows
 * takes getResult().getList(), and either step can be null when the answer carried no data.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * The user's crowdfunding projects, answer of /Api/MyItem/itemInvestment (-10011: no data).
 */
public class MyItem_itemInvestment {

    private int errcode;
    private String msg;
    /**
     * An object that wraps the list rather than the list itself, unlike most sibling answers.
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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String itemId;
            private String itemName;
            /**
             * The key itself is named getIncome, so its accessors become getGetIncome and
             * setGetIncome.
             */
            private String getIncome;
            private String lowest_money;
            /**
             * Text with no unit fixed here; this class does not derive it from lowest_money or
             * income.
             */
            private String share;

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getGetIncome() {
                return getIncome;
            }

            public void setGetIncome(String getIncome) {
                this.getIncome = getIncome;
            }

            public String getLowest_money() {
                return lowest_money;
            }

            public void setLowest_money(String lowest_money) {
                this.lowest_money = lowest_money;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }
        }
    }
}
