/*
 * Wraps the fields that the WeChat SDK's PayReq needs. Gson fills them from the server's answer,
 * and the pay screen reads them back only through the getters.
 */
package com.brivolix.catv.entity;

/**
 * wxAppPay's and miaoDaoPay's answer: the fields of the WeChat PayReq.
 */
public class WxPayBean extends ResultBean<WxPayBean.DataBean> {

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Gson maps fields by name when they have no annotation, so the JSON key must be
         * packageValue. The name package itself is a Java keyword and cannot be a field name.
         */
        private String packageValue;
        private String noncestr;
        /**
         * Kept as text, in the same form the server sends it.
         */
        private String timestamp;
        private String paySign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPaySign() {
            return paySign;
        }
    }
}
