package com.brivolix.catv.entity;

import java.util.List;

/**
 * A list of community posts or of materials. address holds file names (comma-separated for a post's images),
 * read against the stored img_url or video_url.
 */
public class CircleBean extends ResultBean<List<CircleBean.DataBean>> {

    public static class DataBean {
        private int id;
        private String name;
        private String image;
        // epoch milliseconds as text
        private String createTime;
        private String content;
        private String address;
        // materials: 0 video, 1 image
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public int getType() {
            return type;
        }
    }
}
