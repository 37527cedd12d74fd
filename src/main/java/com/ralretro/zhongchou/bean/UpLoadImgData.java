/*
 * Holds the head-image upload reply: a status code, a message and a list of entries, each with the
 * image address as text.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Answer of the /Api/Tool/updateHead upload.
 */
public class UpLoadImgData {

    private int errcode;
    private String msg;
    /**
     * Null until set. getResult hands back the stored list itself, so changes made through it
     * change this object.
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

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
