package com.brivolix.catv.entity;

/**
 * wxLogin's answer: the account and the values the app stores at login.
 */
public class LoginBean extends ResultBean<LoginBean.DataBean> {

    public static class DataBean {
        private int uid;
        private String token;
        private String image;
        private int vipType;
        private long vipTime;
        private String imgUrl;
        private String videoUrl;
        private String contactPhone;
        private int isShowJh;

        public int getUid() {
            return uid;
        }

        public String getToken() {
            return token;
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

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public int getIsShowJh() {
            return isShowJh;
        }
    }
}
