package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * The users (of those asked about) who are banned from sending messages.
 */
public class BanResult {
    /**
     * Only the banned ids come back; the others asked about are not listed.
     */
    public List<String> banned;
}
