/*
 * Describes a foldable card: a header, intro, label, footer, fold settings and business ids around
 * a list of items. Each item mixes fields taken from the message (type, id, action, payload) with
 * view state kept on the same object, such as selection, divider and position. An item may nest
 * further items in associatedItems.
 */
package com.cydetec.sdk.chatui.conv.bean;

import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CardModelTen {

    /**
     * ViewType declares no values of its own; the matching VIEW_TYPE_* ints are ordinary constants
     * of CardModelTen.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final int VIEW_TYPE_THREE = 3;

    public HeadLabel header;//头部
    public String intro;//描述
    public List<Item> items;
    public String label;
    public CardTenFoldConfig fold_config;//折叠项
    public BusinessData business_data;//业务相关数据
    public FooterLabel footer;//底部

    public static class Item {
        public int view_type;
        public int msg_type;
        public String id;
        public String action;
        public String msg_payload;
        public String msg_track;
        public List<CardModelTen.Item> associatedItems;//关联项

        public boolean isSelected;//选中状态
        public boolean isShownDivider;//是否绘制分割线
        public boolean enable_selected;//是否允许选中
        public int position;//所在列表的下标
        /**
         * Held as an untyped Gson JsonObject, so its fields are read by key rather than bound to a
         * class.
         */
        public JsonObject view_model;
    }

    public static class BusinessData {
        public String business_id;
        public long massage_id;
        public String send_event_id;
        public String click_event_id;
        public String answer_type;
    }
}
