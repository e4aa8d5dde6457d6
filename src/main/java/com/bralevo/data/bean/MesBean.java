/*
 * Wraps the message row type. DataBean fields have getters only and nothing here assigns them, so
 * rows are read-only once built. is_read and created stay strings, and callers compare or convert
 * them.
 */
package com.bralevo.data.bean;

/**
 * 消息列表
 */
public class MesBean {

    /** 一条消息; is_read为"1"表示已读, created为秒时间戳 */
    public static class DataBean {
        private String id;
        private String pic;
        private String title;
        private String created;
        private String is_read;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated() {
            return created;
        }

        public String getIs_read() {
            return is_read;
        }
    }
}
