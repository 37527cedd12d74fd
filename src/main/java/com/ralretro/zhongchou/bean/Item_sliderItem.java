/*
 * Holds an order answer as a list of ResultBean, each with an order number, item name, money, and
 * a name, mobile and IDCard. Only ResultBean implements Serializable, and all its fields are
 * Strings, so an entry can travel as one Serializable object while the outer class cannot.
 */
package com.ralretro.zhongchou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order answer of /Api/Item/sliderItem. DetailsActivity hands result.get(0) to DingdanActivity as
 * the Serializable extra "result".
 */
public class Item_sliderItem {

    private int errcode;
    private String msg;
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

    /**
     * Declares no serialVersionUID, so the JVM derives one from the class shape, and adding or
     * renaming a field changes it.
     */
    public static class ResultBean implements Serializable {

        private String order;
        private String itemName;
        /** Yuan as text; DingdanActivity parses it. */
        private String money;
        private String name;
        private String mobile;
        /**
         * The uppercase name IDCard gives accessors getIDCard and setIDCard, and the spelling is
         * kept as is.
         */
        private String IDCard;

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIDCard() {
            return IDCard;
        }

        public void setIDCard(String IDCard) {
            this.IDCard = IDCard;
        }
    }
}
