package com.cydetec.sdk.im.bean.msg;

import com.cydetec.sdk.im.net.response.UserSendImageBean;

/**
 * An image message's content as a business hands it in (to send, or to show in a card): the same
 * fields as the uploaded image a user sends.
 */
public class ImageMsgBean extends UserSendImageBean {
}
