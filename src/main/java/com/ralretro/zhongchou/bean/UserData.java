/*
 * Holds the login reply: a status code, a message and a list of user records. Each record carries
 * a token, contact details, a head image, a password marker, an openid, the Alipay binding flag
 * and the verification state. All fields are plain get/set pairs with no checks.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Login answer of /Api/Login/login and /Api/Login/weChatRegister, kept in MyApp.userData; the user
 * is result.get(0).
 */
public class UserData {

    private int errcode;
    private String msg;
    /**
     * Null until set. result.get(0) throws IndexOutOfBoundsException on an empty list and
     * NullPointerException when the list was never set.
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
         * Kept as text, with no expiry or format check here.
         */
        private String token;
        private String phone;
        private String name;
        private String header;
        /** "0" or "null" when no password is set. */
        private String pwd;
        private String openid;
        /** 0 not bound, 1 bound. */
        private int isBinDingAlipay;
        /** "0" to "3", the verification state BasicsAcitivity shows. */
        private String authenticated;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        /**
         * Compare with equals on the text; the marker "null" is a four-letter string, not a Java
         * null.
         */
        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        /**
         * An int, so a record where this was never set reads 0, the same as not bound.
         */
        public int getIsBinDingAlipay() {
            return isBinDingAlipay;
        }

        public void setIsBinDingAlipay(int isBinDingAlipay) {
            this.isBinDingAlipay = isBinDingAlipay;
        }

        /**
         * Kept as text, so comparisons must use the string forms rather than numbers; an unset
         * value is null, not "0".
         */
        public String getAuthenticated() {
            return authenticated;
        }

        public void setAuthenticated(String authenticated) {
            this.authenticated = authenticated;
        }
    }
}
