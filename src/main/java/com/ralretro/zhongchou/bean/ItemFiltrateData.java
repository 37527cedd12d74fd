/*
 * Holds filter choices as one ResultBean with three lists: item statuses, sort orders and cycles.
 * Each entry pairs an id with a display name. Unlike the list answers, result here is a single
 * object, so a missing result leaves all three lists out of reach instead of empty. All ids and
 * names are Strings, and nothing checks that ids are unique within a list.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Filter choices of the project list, answer of /Api/Item/getRequirement.
 */
public class ItemFiltrateData {

    private int errcode;
    private String msg;
    /**
     * A single object, not a list. If the answer lacked it, this is null and
     * getResult().getOrder() throws a NullPointerException.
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

        private List<ItemStatusBean> itemStatus;
        private List<OrderBean> order;
        private List<CycleBean> cycle;

        public List<ItemStatusBean> getItemStatus() {
            return itemStatus;
        }

        public void setItemStatus(List<ItemStatusBean> itemStatus) {
            this.itemStatus = itemStatus;
        }

        public List<OrderBean> getOrder() {
            return order;
        }

        public void setOrder(List<OrderBean> order) {
            this.order = order;
        }

        public List<CycleBean> getCycle() {
            return cycle;
        }

        public void setCycle(List<CycleBean> cycle) {
            this.cycle = cycle;
        }

        /**
         * Each entry keeps its id and label together, so the label shown and the id used come from
         * the same object.
         */
        public static class ItemStatusBean {

            private String item_status_id;
            private String item_status_name;

            public String getItem_status_id() {
                return item_status_id;
            }

            public void setItem_status_id(String item_status_id) {
                this.item_status_id = item_status_id;
            }

            public String getItem_status_name() {
                return item_status_name;
            }

            public void setItem_status_name(String item_status_name) {
                this.item_status_name = item_status_name;
            }
        }

        public static class OrderBean {

            private String order_id;
            /**
             * Camel case, unlike its sibling order_id and the underscored keys of the other entry
             * types, so the two spellings sit side by side in one class.
             */
            private String orderName;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrderName() {
                return orderName;
            }

            public void setOrderName(String orderName) {
                this.orderName = orderName;
            }
        }

        /**
         * Like the other entry types, it has no equals or hashCode, so two entries with the same
         * id are still different objects.
         */
        public static class CycleBean {

            private String cycle_id;
            private String cycle_type_name;

            public String getCycle_id() {
                return cycle_id;
            }

            public void setCycle_id(String cycle_id) {
                this.cycle_id = cycle_id;
            }

            public String getCycle_type_name() {
                return cycle_type_name;
            }

            public void setCycle_type_name(String cycle_type_name) {
                this.cycle_type_name = cycle_type_name;
            }
        }
    }
}
