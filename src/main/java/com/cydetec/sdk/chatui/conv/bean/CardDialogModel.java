package com.cydetec.sdk.chatui.conv.bean;

import com.google.gson.JsonObject;

/** An evaluation dialog a card opens: the card it shows and the scheme the evaluation is sent to. */
public class CardDialogModel {
    /**
     * Kept as raw JSON so a dialog can read keys such as title itself.
     */
    public JsonObject card_block;
    public String biz_schema;
}
