/*
 * Maps a project's comment answer: an int errcode, a msg, and one ResultBean per comment with the
 * commenter's header image, phone, text and time.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Comments of a project, answer of /Api/Item/comment.
 */
public class CommentData {

    private int errcode;
    private String msg;
    /**
     * Null until setResult or the parser fills it.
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

        private String header;
        /**
         * The phone is kept as text and returned as given; nothing here masks it.
         */
        private String phone;
        private String content;
        /** Unix seconds as text. */
        private String time;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns seconds, not milliseconds; for example, "60" is one minute past the epoch and
         * becomes new Date(60 * 1000L) after parsing.
         */
        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
