/*
 * Maps the update check answer: an int errcode, a msg, and a result list of version entries. Each
 * entry holds a code, an address, a description and a state, all as strings. HomeActivity reads
 * it, and the code and state carry the meanings noted on their fields.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Answer of /Api/System/updateVersion, read by HomeActivity.
 */
public class CheckData {

    private int errcode;
    private String msg;
    /**
     * A list of entries; reading entry 0 needs a non-null, non-empty list first.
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

        /** A number as text; HomeActivity parses it. */
        private String version_code;
        private String version_url;
        private String version_des;
        /** "2" hides the cancel button. */
        private String version_state;

        /**
         * Returns text; a null or non-numeric value makes Integer.parseInt throw
         * NumberFormatException.
         */
        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getVersion_url() {
            return version_url;
        }

        public void setVersion_url(String version_url) {
            this.version_url = version_url;
        }

        public String getVersion_des() {
            return version_des;
        }

        public void setVersion_des(String version_des) {
            this.version_des = version_des;
        }

        /**
         * Compare with "2".equals(...), so a null state is handled without a NullPointerException.
         */
        public String getVersion_state() {
            return version_state;
        }

        public void setVersion_state(String version_state) {
            this.version_state = version_state;
        }
    }
}
