package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Conversation settings: sticky, do-not-disturb and blocked state, with the block reasons and a
 * link for setting a block.
 */
public class ConvConfigInfo {
    public ShortUserInfo user_info; // 用户信息
    public boolean is_stickytop;    // 是否置顶
    public boolean is_nodisturb;    // 是否免打扰
    public boolean is_blocked;      // 是否屏蔽
    public List<String> block_reason;// 屏蔽理由
    public String set_block_url;    // 设置屏蔽链接
}
