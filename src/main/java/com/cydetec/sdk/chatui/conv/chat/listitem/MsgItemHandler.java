package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * Description: 消息item view管理器
 */

public interface MsgItemHandler {

    /**
     * Binds the handler to a message so a later getView can render it. The same handler may be
     * rebound after it is recycled.
     */
    void bindToMsg(@NonNull Msg msg, int position);

    /**
     * 获取真实的view用以展示
     *
     * @param position    msg在列表中的位置
     * @param convertView 缓存的view
     * @param parent
     * @return 对应msg的view
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * 清除绑定的数据
     */
    void unbind();
}
