package com.cydetec.sdk.im.net.response;

import java.util.Map;

/**
 * The user's message settings, as a name-value map.
 */
public class UserConfigResponse extends BaseResponse<Map<String, Object>> {
}
