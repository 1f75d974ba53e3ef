/*
 * Wraps the server's list of pay types in ResultBean's code and message. Each entry carries its
 * type, name, show order and openAppId, plus a check flag that the screen flips to mark the chosen
 * type.
 */
package com.brivolix.catv.entity;

import java.util.List;

/**
 * getDeploy's answer: the pay types (1 Alipay, 2 WeChat, 3 秒到), shown in order of show.
 */
public class PayParamsBean extends ResultBean<List<PayParamsBean.DataBean>> {

    public static class DataBean {
        private int type;
        private String name;
        private int show;
        private String openAppId;
        /**
         * The only mutable field. setCheck changes it after parsing, so it holds the current
         * selection rather than anything fixed by the server.
         */
        private boolean check;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getShow() {
            return show;
        }

        public String getOpenAppId() {
            return openAppId;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
