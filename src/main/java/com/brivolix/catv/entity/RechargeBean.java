package com.brivolix.catv.entity;

import java.util.List;

public class RechargeBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String productId;
        private String name;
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
