package com.brivolix.catv.entity;

/**
 * Posted by WXEntryActivity once the WeChat openid for paying is stored.
 */
public class MaoMiBusBean {

    private final boolean payXcx;

    public MaoMiBusBean(boolean payXcx) {
        this.payXcx = payXcx;
    }

    public boolean isPayXcx() {
        return payXcx;
    }
}
