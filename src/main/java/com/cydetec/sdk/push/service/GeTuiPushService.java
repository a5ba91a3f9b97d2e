package com.cydetec.sdk.push.service;

import com.igexin.sdk.PushService;

/**
 * The app's own Getui push service, started by the Getui SDK.
 */
public class GeTuiPushService extends PushService {
}
