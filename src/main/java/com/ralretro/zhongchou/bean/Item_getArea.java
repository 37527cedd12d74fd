/*
 * Describes a two-level place tree: a list of provinces, each with a name and a list of CityBean
 * entries that carry an id and a name. Only cities have an id; a province has a name alone.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Provinces with their cities, answer of /Api/Item/getArea. errcode is a String here ("10000").
 */
public class Item_getArea {

    /**
     * A String, unlike the int errcode of the sibling answer classes, so a success check compares
     * text with equals rather than ints with ==.
     */
    private String errcode;
    private String msg;
    private List<ResultBean> result;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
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

        private String name;
        /**
         * Null for a province with no city key, so code walking provinces and then cities must
         * guard each level.
         */
        private List<CityBean> city;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public static class CityBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
