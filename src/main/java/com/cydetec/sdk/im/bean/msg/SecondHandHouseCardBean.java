/*
 * Data holder for a house listing card message covering resale, rental, distributed-apartment
 * rental and new-house listings, with price, layout, images, action buttons and prompts for the
 * sender and the receiver. houseType is meant to hold one of the HOUSE_TYPE_* values and
 * houseState one of the HOUSE_STATE_* values, but both fields are plain ints and nothing here
 * checks them.
 */
package com.cydetec.sdk.im.bean.msg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 描述: 二手房/租房/新房消息卡片
 */
public class SecondHandHouseCardBean extends UnknownMsgBean {
    /**
     * 买卖（二手房）
     */
    public static final int HOUSE_TYPE_SELL = 1;
    /**
     * 租房
     */
    public static final int HOUSE_TYPE_RENT = 2;
    /**
     * 分布式公寓（租房）
     */
    public static final int HOUSE_TYPE_RENT_DISTRIBUTED_APARTMENT = 3;
    /**
     * 新房
     */
    public static final int HOUSE_TYPE_NEW = 4;

    /**
     * 是否在售
     */
    public static final int HOUSE_STATE_ON_SALE = 1;
    /**
     * 是否已售
     */
    public static final int HOUSE_STATE_SOLD = 2;
    /**
     * 是否停售
     */
    public static final int HOUSE_STATE_STOP_SELLING = 3;


    public String houseName;
    /**
     * 小区名称
     */
    public String communityName;
    /**
     * 二手房/新房价格
     */
    public int price;
    /**
     * 房源code（如果是二手房/租房/新房，则存在此code）
     */
    public String houseCode;
    public String houseImgUrl;
    public String schemeUrl;
    /**
     * 卡片按钮列表
     */
    public List<SecondHandHouseButton> buttons;
    /**
     * 房源类型
     */
    public int houseType;
    /**
     * 二手房房源类型
     * 1、在售
     * 2、已售
     * 3、停售
     */
    public int houseState;
    /**
     * 接收方提示
     */
    public String receiverPrompt;
    /**
     * SECOND_HAND_HOUSE_MSG时才有
     * 发送方提示，内容为：ta给我发了您的房源卡片
     */
    public String senderPrompt;
    /**
     * 房源扩展字段
     * 租房户型：x室x厅
     * 二手房平米：xxx平米
     * 朝向：xx
     */
    public String orientation;
    /**
     * Area is a double while price is an int; both stay at zero when not set.
     */
    public double area;
    public int houseBedroomCount;
    public int houseHallCount;
    //租房才有的字段 询价id
    public String price_text;
    //询价有效期
    public long validTime;
    //询价过期时间，相当于房源下架时间
    public long timeoutTime;

    /**
     * Source-retained marker annotations; they are discarded at compile time and have no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HOUSE_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HOUSE_STATE {
    }

    /**
     * One button shown on the card; instances live in the buttons list, which stays null until
     * assigned.
     */
    public static class SecondHandHouseButton {
        public String action;
        /**
         * 跳转的目标地址的用户标识
         */
        public String text;
        public String target_ucid;
    }
}
