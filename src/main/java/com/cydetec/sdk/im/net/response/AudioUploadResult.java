package com.cydetec.sdk.im.net.response;

import com.cydetec.sdk.im.db.table.ContractGroup;
import java.util.List;

/**
 * Where an uploaded voice message is stored.
 */
public class AudioUploadResult {
    /**
     * The stored voice file's URL, as returned by audio/upload.
     */
    public String url;
    public long duration;
}
