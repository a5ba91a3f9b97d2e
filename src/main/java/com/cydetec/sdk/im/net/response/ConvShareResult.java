package com.cydetec.sdk.im.net.response;

import com.cydetec.sdk.im.db.table.ContractGroup;
import java.util.List;

/**
 * How a group conversation is shared: its QR code link and key.
 */
public class ConvShareResult {
    public String qrcode_url;
    /**
     * The same key a group join link carries as qrcode_key.
     */
    public String qrcode_key;
    public long expire_time;
}
