/*
 * Wraps one account in ResultBean's code and message. LoginBean's data extends this DataBean, so
 * the login answer and the account answer share these fields and getters.
 */
package com.brivolix.catv.entity;

public class UserInfoBean extends ResultBean<UserInfoBean.DataBean> {

    public static class DataBean {
        private int uid;
        private String name;
        private String image;
        private int vipType;
        // epoch milliseconds
        private long vipTime;
        /**
         * WXEntryActivity stores this as total_count at login, next to the vip fields.
         */
        private int totalCount;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getVipType() {
            return vipType;
        }

        public long getVipTime() {
            return vipTime;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
