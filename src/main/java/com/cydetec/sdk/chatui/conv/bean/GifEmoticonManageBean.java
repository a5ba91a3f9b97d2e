/*
 * Describes one GIF emoticon: its id, its parent id pId, a name, a PNG path, a GIF path and a URL.
 * It is filled either field by field or from a GifEmoticonMsgBean.
 */
package com.cydetec.sdk.chatui.conv.bean;

import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

public class GifEmoticonManageBean {

    public int id;
    public int pId;
    public String name;
    public String pngPath;
    public String gifPath;
    public String url;

    public GifEmoticonManageBean() {

    }

    public GifEmoticonManageBean(int id, int pId, String name, String pngPath, String gifPath, String url) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.pngPath = pngPath;
        this.gifPath = gifPath;
        this.url = url;
    }

    /**
     * pId takes the bag id and pngPath takes the preview URL. The remote URL fills both gifPath
     * and url, so for beans built here those two fields are equal.
     */
    public GifEmoticonManageBean(GifEmoticonMsgBean msgBean) {
        this.id = msgBean.emoticonId;
        this.pId = msgBean.emoticonBagId;
        this.pngPath = msgBean.emoticonPreviewUrl;
        this.gifPath = msgBean.emoticonRemoteUrl;
        this.name = msgBean.emoticonName;
        this.url = msgBean.emoticonRemoteUrl;
    }

    @Override
    public String toString() {
        return "GifEmoticonManageBean{" +
                "id=" + id +
                ", pId=" + pId +
                ", name='" + name + '\'' +
                ", pngPath='" + pngPath + '\'' +
                ", gifPath='" + gifPath + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
