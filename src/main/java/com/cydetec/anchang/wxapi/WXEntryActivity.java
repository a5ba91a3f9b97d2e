package com.cydetec.anchang.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信分享后的回调
 */
public class WXEntryActivity extends WXCallbackActivity {
}
