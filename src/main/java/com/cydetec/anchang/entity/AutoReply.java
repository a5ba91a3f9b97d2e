package com.cydetec.anchang.entity;

/**
 * The auto-reply setting of the chat: switched on (enable 1), after how many minutes (wait), with what text.
 */
public class AutoReply extends ReplyEntity<AutoReply.DataBean> {
    /** The setting. */
    public static class DataBean {
        /**
         * An int rather than a boolean: 1 is on, as the class comment gives. It is 0, read as off,
         * when the reply leaves the key out.
         */
        private int enable;
        /**
         * Minutes to wait before the reply goes out. It is 0 when the key is missing.
         */
        private int wait;
        private String content;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getWait() {
            return wait;
        }

        public void setWait(int wait) {
            this.wait = wait;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
