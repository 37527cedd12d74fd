/*
 * Holds the password reply as a status code and a message only; errcode defaults to 0 and msg to
 * null.
 */
package com.ralretro.zhongchou.bean;

/**
 * Answer of /Api/Login/forgotPassword.
 */
public class UpPassWordData {

    private int errcode;
    private String msg;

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
}
