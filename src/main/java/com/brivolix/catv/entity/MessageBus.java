package com.brivolix.catv.entity;

/**
 * The floating control's commands to the screen recorder (ScreenService to KtRecordActivity, on EventBus).
 */
public class MessageBus {

    public static final String START = "start";
    public static final String PAUSE = "pause";
    public static final String CONTINUES = "continues";
    public static final String STOP = "stop";
    public static final String INIT = "init";

    public String msg;

    public MessageBus(String msg) {
        this.msg = msg;
    }
}
