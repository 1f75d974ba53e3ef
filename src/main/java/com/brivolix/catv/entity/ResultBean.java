package com.brivolix.catv.entity;

/**
 * The server's answer: code 200 is success, 1000 a dropped session, else message says what went wrong; data is
 * the cmd's own answer.
 */
public class ResultBean<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
