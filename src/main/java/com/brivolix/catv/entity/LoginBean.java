package com.brivolix.catv.entity;

/**
 * wxLogin's answer: the account (as getAccount answers it) and the values the app stores at login.
 */
public class LoginBean extends ResultBean<LoginBean.DataBean> {

    public static class DataBean extends UserInfoBean.DataBean {
        private String token;
        private String imgUrl;
        private String videoUrl;
        private String contactPhone;
        private int isShowJh;

        public String getToken() {
            return token;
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
