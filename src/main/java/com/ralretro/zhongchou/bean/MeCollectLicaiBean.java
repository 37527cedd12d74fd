/*
 * Holds the collection-list response: an int status code, a message and a list of item entries.
 * Each entry keeps amounts, counts and percentages as display text, e.g. "10000" or "0%". Any
 * arithmetic therefore needs suffixes stripped and the text parsed first.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

public class MeCollectLicaiBean {
    /**
     * errcode : 0
     * msg : 查询成功
     * result : [{"itemname":"2017非借贷众筹系列产品第3期","lowest_money":"10000","raising_amount":"100000","itemid":"129","Supporter":"667人","raising_percent":"0%"}]
     */

    private int errcode;
    private String msg;
    private List<ResultBean> result;

    /**
     * Typed int here, so a check against 0 uses ==; Building_buildingItem holds the same key as a
     * String.
     */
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
         * itemname : 2017非借贷众筹系列产品第3期
         * lowest_money : 10000
         * raising_amount : 100000
         * itemid : 129
         * Supporter : 667人
         * raising_percent : 0%
         */

        private String itemname;
        /**
         * Not in the sample entry above; stays null unless set.
         */
        private String cover_img;
        /**
         * Numeric text, e.g. "10000" here and "100000" for raising_amount; compare after parsing,
         * since string order ranks "9000" above "10000".
         */
        private String lowest_money;
        private String raising_amount;
        private String itemid;
        /**
         * The value carries a suffix, e.g. "667人", so Integer.parseInt fails until the trailing
         * character is removed, leaving 667.
         */
        private String Supporter;
        /**
         * Percent text such as "0%"; strip the '%' before parsing, which gives 0.
         */
        private String raising_percent;

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getLowest_money() {
            return lowest_money;
        }

        public void setLowest_money(String lowest_money) {
            this.lowest_money = lowest_money;
        }

        public String getRaising_amount() {
            return raising_amount;
        }

        public void setRaising_amount(String raising_amount) {
            this.raising_amount = raising_amount;
        }

        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public String getSupporter() {
            return Supporter;
        }

        public void setSupporter(String Supporter) {
            this.Supporter = Supporter;
        }

        public String getRaising_percent() {
            return raising_percent;
        }

        public void setRaising_percent(String raising_percent) {
            this.raising_percent = raising_percent;
        }
    }
}
