/*
 * Holds a list of collected buildings, each a ResultBean with an id, image, name, position, price
 * and acreage, alongside errcode and msg. All six row values are Strings, and nothing converts
 * price or acreage, so any sort or sum has to parse them first.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Collected buildings, answer of /Api/MyItem/myCollect.
 */
public class MeCollectZhaoFangBean {

    private int errcode;
    private String msg;
    /**
     * Null, not empty, when never set.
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
         * Identifies the row, but nothing here stops two rows from sharing it.
         */
        private String building_id;
        private String building_img;
        private String building_name;
        private String building_position;
        /**
         * Text, so sorting rows on this field as Strings orders them by character; for example
         * "900" lands after "1200".
         */
        private String building_price;
        /**
         * Like price, held as text with no unit attached in this class.
         */
        private String building_acreage;

        public String getBuilding_id() {
            return building_id;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public String getBuilding_img() {
            return building_img;
        }

        public void setBuilding_img(String building_img) {
            this.building_img = building_img;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public String getBuilding_position() {
            return building_position;
        }

        public void setBuilding_position(String building_position) {
            this.building_position = building_position;
        }

        public String getBuilding_price() {
            return building_price;
        }

        public void setBuilding_price(String building_price) {
            this.building_price = building_price;
        }

        public String getBuilding_acreage() {
            return building_acreage;
        }

        public void setBuilding_acreage(String building_acreage) {
            this.building_acreage = building_acreage;
        }
    }
}
