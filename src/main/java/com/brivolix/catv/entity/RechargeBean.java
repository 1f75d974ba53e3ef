/*
 * Wraps the server's list of recharge products in ResultBean's code and message. Each product has
 * an id, a name, a price kept as text, a type and a state, all read-only after Gson fills them.
 */
package com.brivolix.catv.entity;

import java.util.List;

public class RechargeBean extends ResultBean<List<RechargeBean.DataBean>> {

    public static class DataBean {
        private String productId;
        private String name;
        /**
         * Kept as a String, so it is shown as the server wrote it and is never parsed as a number
         * here.
         */
        private String price;
        private int type;
        private int state;

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }
    }
}
