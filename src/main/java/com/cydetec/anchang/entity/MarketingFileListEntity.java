/*
 * Types the reply payload as a list of FileBean, each filled from snake_case keys that match its
 * field names. All counts, the file size and the time arrive as strings; check is the only field
 * that is not a string. FileBean is Serializable, so a file can be written whole with Java
 * serialization, its picked state included.
 */
package com.cydetec.anchang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The marketing files of a project (pictures and documents).
 */
public class MarketingFileListEntity extends ReplyEntity<List<MarketingFileListEntity.FileBean>> {
    /** One file; check marks it as picked on the screen. */
    public static class FileBean implements Serializable {
        private String id;
        private String name;
        private String ext_name;
        private String file_url;
        private String forward_tag;
        /**
         * check has no JSONField or transient mark, so it is an ordinary property and its state
         * goes along when the bean is serialized. It starts false until setCheck(true), and its
         * getter takes the getCheck form rather than isCheck.
         */
        private boolean check;
        /**
         * view_count, like_count and forward_count are strings. Adding one means parse, increment
         * and set back, as "5" becomes "6"; Integer.parseInt throws on null or an empty string.
         */
        private String view_count;
        private String like_count;
        private String forward_count;
        /**
         * file_size is stored as text exactly as sent, with no unit conversion done here.
         */
        private String file_size;
        private String operator_name;
        /**
         * operator_name and ctime are plain strings, so any date formatting or sorting by time has
         * to parse ctime first.
         */
        private String ctime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExt_name() {
            return ext_name;
        }

        public void setExt_name(String ext_name) {
            this.ext_name = ext_name;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getForward_tag() {
            return forward_tag;
        }

        public void setForward_tag(String forward_tag) {
            this.forward_tag = forward_tag;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getView_count() {
            return view_count;
        }

        public void setView_count(String view_count) {
            this.view_count = view_count;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getForward_count() {
            return forward_count;
        }

        public void setForward_count(String forward_count) {
            this.forward_count = forward_count;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getOperator_name() {
            return operator_name;
        }

        public void setOperator_name(String operator_name) {
            this.operator_name = operator_name;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
