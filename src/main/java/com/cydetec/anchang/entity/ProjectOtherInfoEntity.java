/*
 * Parses and holds a project's other-info response. errno, error and request_id wrap a data
 * object. Its online section holds string fields, from property_right_type through decorate_type,
 * plus a remark and frame entries with advantage and disadvantage tags. Each class offers
 * objectFromData. That method first lets the Robust hot-patch proxy supply a result, and otherwise
 * builds a new Gson and parses the string into that class. getMethodMap and setMethodMap map JSON
 * field keys to accessor names on OnlineDataBean, so callers can look up a getter or setter for a
 * key by name.
 */
package com.cydetec.anchang.entity;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectOtherInfoEntity {
    /**
     * Hook for the Robust hot-patch library, passed to PatchProxy.proxy by the static methods of
     * this class; each nested class has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by Gson from the errno key; an absent key leaves it 0.
     */
    private int errno;
    private String error;
    private String request_id;
    private DataBean data;

    /**
     * Returns null for a null or empty string, as Gson does, and throws a Gson syntax exception on
     * malformed JSON. Keys that match no field are ignored.
     */
    public static ProjectOtherInfoEntity objectFromData(String str) {
        // When an installed patch handles this method, isSupported is true and its result replaces
        // the whole body; otherwise the code below runs.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5412, new Class[]{String.class}, ProjectOtherInfoEntity.class);
        if (patchProxyResult.isSupported) {
            return (ProjectOtherInfoEntity) patchProxyResult.result;
        }
        // A fresh Gson is built on each call, so no parser state is shared between calls.
        return new Gson().fromJson(str, ProjectOtherInfoEntity.class);
    }

    /**
     * When unpatched, each call builds a new HashMap from JSON key to getter name, for example
     * "store_otime" to "getStore_otime". Callers can change the returned map without affecting
     * later calls.
     */
    public static Map<String, String> getMethodMap() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5413, new Class[0], Map.class);
        if (patchProxyResult.isSupported) {
            return (Map) patchProxyResult.result;
        }
        // Keys are OnlineDataBean field names. remark and frame_info have no entry here, so a
        // lookup for either returns null.
        Map<String, String> map = new HashMap<>();
        map.put("property_right_type", "getProperty_right_type");
        map.put("construction_type", "getConstruction_type");
        map.put("store_address", "getStore_address");
        map.put("store_otime", "getStore_otime");
        map.put("store_ctime", "getStore_ctime");
        map.put("building_count", "getBuilding_count");
        map.put("house_count", "getHouse_count");
        map.put("estate_company", "getEstate_company");
        map.put("estate_fee_min", "getEstate_fee_min");
        map.put("estate_fee_max", "getEstate_fee_max");
        map.put("estate_water", "getEstate_water");
        map.put("estate_electricity", "getEstate_electricity");
        map.put("estate_heating", "getEstate_heating");
        map.put("decorate_type", "getDecorate_type");
        return map;
    }

    /**
     * Uses the same keys as getMethodMap but maps them to setter names, for example
     * "estate_fee_min" to "setEstate_fee_min". A caller invoking these by reflection must pass the
     * parameter type each setter declares.
     */
    public static Map<String, String> setMethodMap() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5414, new Class[0], Map.class);
        if (patchProxyResult.isSupported) {
            return (Map) patchProxyResult.result;
        }
        Map<String, String> map = new HashMap<>();
        map.put("property_right_type", "setProperty_right_type");
        map.put("construction_type", "setConstruction_type");
        map.put("store_address", "setStore_address");
        map.put("store_otime", "setStore_otime");
        map.put("store_ctime", "setStore_ctime");
        map.put("building_count", "setBuilding_count");
        map.put("house_count", "setHouse_count");
        map.put("estate_company", "setEstate_company");
        map.put("estate_fee_min", "setEstate_fee_min");
        map.put("estate_fee_max", "setEstate_fee_max");
        map.put("estate_water", "setEstate_water");
        map.put("estate_electricity", "setEstate_electricity");
        map.put("estate_heating", "setEstate_heating");
        // Only this map lists frame_info. Its setter takes a List of FrameInfoBean rather than a
        // String, so the value for this key must be such a list.
        map.put("frame_info", "setFrame_info");
        map.put("decorate_type", "setDecorate_type");
        return map;
    }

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
     * Payload of the response, with the online section typed and the enums section left as a raw
     * string.
     */
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OnlineDataBean online_data;
        private String enums;

        /**
         * Parses only the data object's JSON, not the full response, following the same
         * patch-then-Gson path as the outer objectFromData.
         */
        public static DataBean objectFromData(String str) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5415, new Class[]{String.class}, DataBean.class);
            if (patchProxyResult.isSupported) {
                return (DataBean) patchProxyResult.result;
            }
            // Returns null for null or empty input and throws on malformed JSON, like the outer
            // parser.
            return new Gson().fromJson(str, DataBean.class);
        }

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
         * Every scalar here is a string, including counts and fees, so building_count "12" must be
         * parsed to a number before any arithmetic.
         */
        public static class OnlineDataBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String property_right_type;
            private String construction_type;
            private String store_address;
            private String store_otime;
            private String store_ctime;
            private String building_count;
            private String house_count;
            private String estate_company;
            private String estate_fee_min;
            private String estate_fee_max;
            private String estate_water;
            private String estate_electricity;
            private String estate_heating;
            private String decorate_type;
            /**
             * Filled by Gson from a JSON array of frame objects, with each element parsed into a
             * FrameInfoBean.
             */
            private List<FrameInfoBean> frame_info;

            /**
             * Parses just an online section's JSON through the same patch-then-Gson path.
             */
            public static OnlineDataBean objectFromData(String str) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5416, new Class[]{String.class}, OnlineDataBean.class);
                if (patchProxyResult.isSupported) {
                    return (OnlineDataBean) patchProxyResult.result;
                }
                return new Gson().fromJson(str, OnlineDataBean.class);
            }

            /**
             * The remark field is declared below its accessors and is absent from both method
             * maps, so name-based lookup skips it.
             */
            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            private String remark;

            public String getProperty_right_type() {
                return property_right_type;
            }

            public void setProperty_right_type(String property_right_type) {
                this.property_right_type = property_right_type;
            }

            public String getConstruction_type() {
                return construction_type;
            }

            public void setConstruction_type(String construction_type) {
                this.construction_type = construction_type;
            }

            public String getStore_address() {
                return store_address;
            }

            public void setStore_address(String store_address) {
                this.store_address = store_address;
            }

            public String getStore_otime() {
                return store_otime;
            }

            public void setStore_otime(String store_otime) {
                this.store_otime = store_otime;
            }

            public String getStore_ctime() {
                return store_ctime;
            }

            public void setStore_ctime(String store_ctime) {
                this.store_ctime = store_ctime;
            }

            public String getBuilding_count() {
                return building_count;
            }

            public void setBuilding_count(String building_count) {
                this.building_count = building_count;
            }

            public String getHouse_count() {
                return house_count;
            }

            public void setHouse_count(String house_count) {
                this.house_count = house_count;
            }

            public String getEstate_company() {
                return estate_company;
            }

            public void setEstate_company(String estate_company) {
                this.estate_company = estate_company;
            }

            public String getEstate_fee_min() {
                return estate_fee_min;
            }

            public void setEstate_fee_min(String estate_fee_min) {
                this.estate_fee_min = estate_fee_min;
            }

            public String getEstate_fee_max() {
                return estate_fee_max;
            }

            public void setEstate_fee_max(String estate_fee_max) {
                this.estate_fee_max = estate_fee_max;
            }

            public String getEstate_water() {
                return estate_water;
            }

            public void setEstate_water(String estate_water) {
                this.estate_water = estate_water;
            }

            public String getEstate_electricity() {
                return estate_electricity;
            }

            public void setEstate_electricity(String estate_electricity) {
                this.estate_electricity = estate_electricity;
            }

            public String getEstate_heating() {
                return estate_heating;
            }

            public void setEstate_heating(String estate_heating) {
                this.estate_heating = estate_heating;
            }

            public String getDecorate_type() {
                return decorate_type;
            }

            public void setDecorate_type(String decorate_type) {
                this.decorate_type = decorate_type;
            }

            public List<FrameInfoBean> getFrame_info() {
                return frame_info;
            }

            public void setFrame_info(List<FrameInfoBean> frame_info) {
                this.frame_info = frame_info;
            }

            /**
             * A frame entry with id, name and lists of advantage and disadvantage tags; the lists
             * stay null when the JSON omits them.
             */
            public static class FrameInfoBean {
                public static ChangeQuickRedirect changeQuickRedirect;

                private String frame_id;
                private String frame_name;
                private List<String> advantage_tag;
                private List<String> disadvantage_tag;

                /**
                 * Parses a single frame entry's JSON through the same patch-then-Gson path.
                 */
                public static FrameInfoBean objectFromData(String str) {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5417, new Class[]{String.class}, FrameInfoBean.class);
                    if (patchProxyResult.isSupported) {
                        return (FrameInfoBean) patchProxyResult.result;
                    }
                    return new Gson().fromJson(str, FrameInfoBean.class);
                }

                public String getFrame_id() {
                    return frame_id;
                }

                public void setFrame_id(String frame_id) {
                    this.frame_id = frame_id;
                }

                public String getFrame_name() {
                    return frame_name;
                }

                public void setFrame_name(String frame_name) {
                    this.frame_name = frame_name;
                }

                public List<String> getAdvantage_tag() {
                    return advantage_tag;
                }

                public void setAdvantage_tag(List<String> advantage_tag) {
                    this.advantage_tag = advantage_tag;
                }

                public List<String> getDisadvantage_tag() {
                    return disadvantage_tag;
                }

                public void setDisadvantage_tag(List<String> disadvantage_tag) {
                    this.disadvantage_tag = disadvantage_tag;
                }
            }
        }
    }
}
