/*
 * Carries one message as returned by the server. buildMsg converts it into a local Msg row. It is
 * also Parcelable, so the eleven wire fields can cross component boundaries. buildMsg derives the
 * row's unique id from the conversation and message ids, and derives its display type from
 * msg_type through getMsgDisplayType. Fields the Msg constructor does not take are copied
 * afterwards.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MsgResultInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long conv_id;
    public String from_ucid;
    public long msg_id;
    public long msg_local_id;
    public int msg_type;
    public String msg_payload;
    public long send_time;
    public String msg_attr;
    public String msg_summary;
    public int msg_unread_delta;
    public boolean needPush;

    /**
     * The Msg gets the calibrated local time as its local timestamp and a fixed status argument of
     * 2; its display flag comes from getMsgDisplayType.
     */
    public Msg buildMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15287, new Class[0], Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        Msg msg = new Msg(
                MsgUtils.buildMsgUniqueId(conv_id, msg_id),
                msg_id,
                msg_local_id,
                conv_id,
                send_time,
                msg_payload,
                from_ucid,
                msg_type,
                IMManager.getInstance().getLocalCalibrationTime(),
                null,
                0,
                2,
                getMsgDisplayType(msg_type),
                msg_attr,
                msg_summary,
                null);
        // The unread delta and push flag are not constructor arguments, so they are set on the
        // built Msg after construction.
        msg.msgUnreadDelta = msg_unread_delta;
        msg.needPush = needPush;

        return msg;
    }

    public MsgResultInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Eleven values in fixed order: three longs, a string, an int and so on. The Parcel constructor
     * must read them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 15288, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeLong(this.conv_id);
        dest.writeString(this.from_ucid);
        dest.writeLong(this.msg_id);
        dest.writeLong(this.msg_local_id);
        dest.writeInt(this.msg_type);
        dest.writeString(this.msg_payload);
        dest.writeLong(this.send_time);
        dest.writeString(this.msg_attr);
        dest.writeString(this.msg_summary);
        dest.writeInt(this.msg_unread_delta);
        // The flag travels as a byte, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (this.needPush ? 1 : 0));
    }

    public MsgResultInfo(Parcel in) {
        this.conv_id = in.readLong();
        this.from_ucid = in.readString();
        this.msg_id = in.readLong();
        this.msg_local_id = in.readLong();
        this.msg_type = in.readInt();
        this.msg_payload = in.readString();
        this.send_time = in.readLong();
        this.msg_attr = in.readString();
        this.msg_summary = in.readString();
        this.msg_unread_delta = in.readInt();
        this.needPush = in.readByte() != 0;
    }

    public static final Creator<MsgResultInfo> CREATOR = new Creator<MsgResultInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MsgResultInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15289, new Class[]{Parcel.class}, MsgResultInfo.class);
            if (result.isSupported) {
                return (MsgResultInfo) result.result;
            }
            return new MsgResultInfo(source);
        }

        @Override
        public MsgResultInfo[] newArray(int size) {
            return new MsgResultInfo[size];
        }
    };

    /**
     * Worked values: 100 gives 1, 850 gives 1, 804 gives 0, 102 gives 0 and 1000 gives 0, so only
     * the two single codes and the 800 to 999 range, minus 804, are shown.
     */
    private int getMsgDisplayType(int msgType) {
        // 100、101 及 800-999（804 除外）的消息展示，其余隐藏
        if (msgType == 100 || msgType == 101) {
            return 1;
        } else if (msgType >= 800 && msgType <= 999) {
            if (msgType == 804) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

}
