package com.wu.simon.zhongke.bean;

/**
 * Common part of every server answer: code 1 means success, msg carries the server's message
 * otherwise. Response beans extend it and add their own data.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
