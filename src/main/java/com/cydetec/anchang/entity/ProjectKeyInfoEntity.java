/*
 * Holds a parsed key-info response for a project. An error code, an error message and a request id
 * wrap a data object. Its online section carries price strings, a store phone, a price display
 * config, and lists of frame and permit entries. Field names are the snake_case JSON keys, so a
 * field-based mapper fills the nested static classes in the same nesting as the JSON. Every value
 * is a plain field behind a getter and setter with no validation, so nulls and malformed numbers
 * pass straight through to callers. Frame, permit and enum model entries also carry an isChecked
 * flag that starts false and is never derived from the other fields.
 */
package com.cydetec.anchang.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ProjectKeyInfoEntity {
    /**
     * Hook for the Robust hot-patch library. Each nested class declares its own, and none of the
     * methods in this class consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Numeric status of the response. An unset int reads as 0, so a missing key and an explicit
     * zero code look the same.
     */
    private int errno;
    private String error;
    private String request_id;
    /**
     * Stays null when the response has no data object, so callers must check it before reading
     * online_data.
     */
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the response: the online section as a typed object and the enums section kept as
     * a raw string.
     */
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OnlineDataBean online_data;
        /**
         * Kept as an unparsed string; nothing in this class converts it into EnumsBean.Model
         * entries.
         */
        private String enums;

        public OnlineDataBean getOnline_data() {
            return online_data;
        }

        public void setOnline_data(OnlineDataBean online_data) {
            this.online_data = online_data;
        }

        public String getEnums() {
            return enums;
        }

        public void setEnums(String enums) {
            this.enums = enums;
        }

        /**
         * Online project figures together with the frame and permit lists that belong to them.
         */
        public static class OnlineDataBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Prices are strings, so callers must parse them and handle null, empty or non-numeric
             * text themselves. Compared as text, "80" sorts after "120".
             */
            private String avg_price;
            private String total_price_min;
            private String total_price_max;

            /**
             * The accessors for price_show_config sit above its field declaration; Java resolves
             * the field regardless of declaration order.
             */
            public String getPrice_show_config() {
                return price_show_config;
            }

            public void setPrice_show_config(String price_show_config) {
                this.price_show_config = price_show_config;
            }

            private String store_tel;
            private String price_show_config;
            /**
             * With a field-based parser, both lists stay null rather than empty when the JSON
             * omits them.
             */
            private List<FrameInfoBean> frame_info;
            private List<PermitInfoBean> permit_info;

            public String getAvg_price() {
                return avg_price;
            }

            public void setAvg_price(String avg_price) {
                this.avg_price = avg_price;
            }

            public String getTotal_price_min() {
                return total_price_min;
            }

            public void setTotal_price_min(String total_price_min) {
                this.total_price_min = total_price_min;
            }

            public String getTotal_price_max() {
                return total_price_max;
            }

            public void setTotal_price_max(String total_price_max) {
                this.total_price_max = total_price_max;
            }

            public String getStore_tel() {
                return store_tel;
            }

            public void setStore_tel(String store_tel) {
                this.store_tel = store_tel;
            }

            public List<FrameInfoBean> getFrame_info() {
                return frame_info;
            }

            public void setFrame_info(List<FrameInfoBean> frame_info) {
                this.frame_info = frame_info;
            }

            public List<PermitInfoBean> getPermit_info() {
                return permit_info;
            }

            public void setPermit_info(List<PermitInfoBean> permit_info) {
                this.permit_info = permit_info;
            }

            /**
             * One frame option with its id, name, sale status and total price, all held as text,
             * plus a local selection flag.
             */
            public static class FrameInfoBean {
                public static ChangeQuickRedirect changeQuickRedirect;

                private String frame_id;
                private String sale_status;
                private String total_price;
                private String frame_name;
                /**
                 * Starts false on every new instance. The accessors are isChecked and setChecked,
                 * so accessor-based mappers see the property as checked, while field-based mappers
                 * see isChecked.
                 */
                private boolean isChecked = false;

                public String getFrame_id() {
                    return frame_id;
                }

                public void setFrame_id(String frame_id) {
                    this.frame_id = frame_id;
                }

                public String getSale_status() {
                    return sale_status;
                }

                public void setSale_status(String sale_status) {
                    this.sale_status = sale_status;
                }

                public String getTotal_price() {
                    return total_price;
                }

                public void setTotal_price(String total_price) {
                    this.total_price = total_price;
                }

                public String getFrame_name() {
                    return frame_name;
                }

                public void setFrame_name(String frame_name) {
                    this.frame_name = frame_name;
                }

                public boolean isChecked() {
                    return isChecked;
                }

                public void setChecked(boolean checked) {
                    isChecked = checked;
                }
            }

            /**
             * A permit record holding several parts. It has a type, a number and a time, and an
             * attachment given as path, URL, inline content and extension. It also has a source
             * type, a comment and the buildings it is bound to.
             */
            public static class PermitInfoBean {
                public static ChangeQuickRedirect changeQuickRedirect;

                private String id;
                private String permit_type;
                private String permit_number;
                private String permit_time;
                private String attach_path;
                private String attach_url;
                /**
                 * Attachment text carried inline beside the path and URL; any of the three may be
                 * null independently.
                 */
                private String attach_file_content;
                private String attach_file_extname;
                private String permit_sourcetype;
                private String permit_comment;
                /**
                 * Building identifiers as strings; null rather than an empty list when nothing
                 * assigns them.
                 */
                private List<String> bind_building;
                private boolean isChecked = false;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getPermit_number() {
                    return permit_number;
                }

                public void setPermit_number(String permit_number) {
                    this.permit_number = permit_number;
                }

                public String getPermit_type() {
                    return permit_type;
                }

                public void setPermit_type(String permit_type) {
                    this.permit_type = permit_type;
                }

                public String getPermit_time() {
                    return permit_time;
                }

                public void setPermit_time(String permit_time) {
                    this.permit_time = permit_time;
                }


                public String getAttach_path() {
                    return attach_path;
                }

                public void setAttach_path(String attach_path) {
                    this.attach_path = attach_path;
                }

                public String getAttach_url() {
                    return attach_url;
                }

                public void setAttach_url(String attach_url) {
                    this.attach_url = attach_url;
                }

                public String getAttach_file_content() {
                    return attach_file_content;
                }

                public void setAttach_file_content(String attach_file_content) {
                    this.attach_file_content = attach_file_content;
                }

                public String getAttach_file_extname() {
                    return attach_file_extname;
                }

                public void setAttach_file_extname(String attach_file_extname) {
                    this.attach_file_extname = attach_file_extname;
                }

                public String getPermit_sourcetype() {
                    return permit_sourcetype;
                }

                public void setPermit_sourcetype(String permit_sourcetype) {
                    this.permit_sourcetype = permit_sourcetype;
                }

                public String getPermit_comment() {
                    return permit_comment;
                }

                public void setPermit_comment(String permit_comment) {
                    this.permit_comment = permit_comment;
                }

                public List<String> getBind_building() {
                    return bind_building;
                }

                public void setBind_building(List<String> bind_building) {
                    this.bind_building = bind_building;
                }

                public boolean isChecked() {
                    return isChecked;
                }

                public void setChecked(boolean checked) {
                    isChecked = checked;
                }
            }

        }

        /**
         * Serves only as a namespace for Model and has no fields of its own.
         */
        public static class EnumsBean {
            /**
             * A name and typeNum pair with a checked flag that starts false, the same selection
             * shape as the frame and permit entries.
             */
            public static class Model {
                public static ChangeQuickRedirect changeQuickRedirect;

                private String name;
                private String typeNum;
                private boolean isChecked = false;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTypeNum() {
                    return typeNum;
                }

                public void setTypeNum(String typeNum) {
                    this.typeNum = typeNum;
                }

                public boolean isChecked() {
                    return isChecked;
                }

                public void setChecked(boolean checked) {
                    isChecked = checked;
                }
            }

        }
    }

}
