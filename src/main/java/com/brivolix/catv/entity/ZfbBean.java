package com.brivolix.catv.entity;

/**
 * aliAppPay's answer: data is the order info handed to Alipay.
 */
public class ZfbBean {

    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
