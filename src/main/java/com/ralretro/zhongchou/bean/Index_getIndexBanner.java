/*
 * Holds a status code, a message and a list of banner entries, each an image, a link type and a
 * url. Every value sits in a plain field with one getter and one setter, and nothing is checked or
 * converted. A field that is never set keeps its Java default: null for the strings and the list,
 * 0 for errcode.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Answer of /Api/Index/getIndexBanner.
 */
public class Index_getIndexBanner {

    private int errcode;
    private String msg;
    /**
     * Stays null, not empty, when never set, so a reader must check it before iterating.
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

        private String img;
        /** "1" or "2" opens url in WebViewActivity. */
        private String link_type;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
