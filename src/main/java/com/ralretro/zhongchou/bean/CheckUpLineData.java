/*
 * Maps the go-live check answer: an int errcode, a msg, and a result list whose entries carry only
 * the int live flag that StartActvity branches on.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Answer of /Api/System/checkVersion, read by StartActvity.
 */
public class CheckUpLineData {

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

    public static class ResultBean {

        /** 1 normal start, 3 the mock login, anything else the normal start too. */
        private int live;

        /**
         * Defaults to 0 when unset, which the rule on the field treats as a normal start.
         */
        public int getLive() {
            return live;
        }

        public void setLive(int live) {
            this.live = live;
        }
    }
}
