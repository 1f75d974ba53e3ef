package com.brivolix.catv.entity;

/**
 * Posted on EventBus to ask the Me tab to load the account again.
 */
public class RefreshUserInfo {

    private final boolean refresh;

    public RefreshUserInfo(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
