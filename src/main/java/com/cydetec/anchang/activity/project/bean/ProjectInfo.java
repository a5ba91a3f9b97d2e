/*
 * Serializable data holder for one project entry: ids, name, contract and cooperation fields,
 * property details, price, a nested head image and a list of tags with background colour and text.
 */
package com.cydetec.anchang.activity.project.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectInfo implements Serializable {

    public String id;
    public String project_name;
    public int contract_status;
    public String cooperation_start;
    public String cooperation_end;
    public boolean idcard_register;
    public int has_docs;
    public int property_code;
    public String property_type;
    public HeadImageBean head_image;
    public int city_id;
    public String price;
    public List<PropertyTagBean> property_tag;

    /**
     * Both nested types implement Serializable, so a ProjectInfo can be serialized together with
     * its image and tags.
     */
    public static class HeadImageBean implements Serializable {

        public String ext_name;
        public String image_url;
    }

    public static class PropertyTagBean implements Serializable {

        public String tag_bgcolor;
        public String tag_text;
    }
}
