/*
 * A ConvBean is built from a stored Conv row, and its members are filled afterwards from the store
 * by initConvMembers. It travels between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so adding a field
 * means adding it at the same position in both.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation as the chat UI shows it: its stored row, its members, its latest message and
 * its draft.
 */
public class ConvBean implements Parcelable {
    public long convId;
    /** 1 system, 2 group, 3 personal, 4 official account. */
    public int convType;
    public String name;
    public String avatarUrl;
    public String additionalInfo;
    public String creator;
    public String admin;
    public long readedMsgId;
    public int unReadCount;
    public int disturbStatus;
    public int stickyTopStatus;
    public Msg latestMsg;
    public DraftBean draftBean;
    /**
     * The list starts empty, so initConvMembers and readTypedList can add to it directly.
     */
    public List<ShortUserInfo> members = new ArrayList<>();

    public ConvBean() {
    }

    /**
     * The latest message is kept in the row as JSON. A null or empty value leaves latestMsg null.
     * draftBean and members are not set here.
     */
    public ConvBean(Conv conv) {
        convId = conv.getConvId();
        convType = conv.getConvType();
        name = conv.getConvTitle();
        avatarUrl = conv.getConvAvatar();
        additionalInfo = conv.getConvSubTitle();
        creator = conv.getCreator();
        admin = conv.getAdmin();
        readedMsgId = conv.getReadedMsgId();
        unReadCount = conv.getUnreadMsgCount();
        disturbStatus = conv.getDisturbStatus();
        stickyTopStatus = conv.getStickyTopStatus();
        if (!TextUtils.isEmpty(conv.getLatestMsg())) {
            latestMsg = JsonTools.fromJson(conv.getLatestMsg(), Msg.class);
        }
    }

    /**
     * Fills members from the local store: the conversation's member rows, each with its stored
     * user (a member whose user is not stored yet keeps only its id).
     */
    public void initConvMembers() {
        // The store is read synchronously on the caller's thread.
        List<ConvMember> convMembers = DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(convId);
        // A null member list leaves members as it was.
        if (convMembers == null) {
            return;
        }
        // Members are appended, so a second call adds each member again.
        for (ConvMember member : convMembers) {
            User user = DBManager.getInstance().getUserDaoHelper().getUserById(member.getUcId());
            ShortUserInfo info;
            if (user != null) {
                info = new ShortUserInfo(user);
            } else {
                info = new ShortUserInfo();
                info.ucid = member.getUcId();
            }
            members.add(info);
        }
    }

    /**
     * Each read must match the write at the same position in writeToParcel. For example, swapping
     * readedMsgId and unReadCount would mix a long with an int and shift every later field.
     */
    protected ConvBean(Parcel in) {
        convId = in.readLong();
        convType = in.readInt();
        name = in.readString();
        avatarUrl = in.readString();
        additionalInfo = in.readString();
        creator = in.readString();
        admin = in.readString();
        readedMsgId = in.readLong();
        unReadCount = in.readInt();
        disturbStatus = in.readInt();
        stickyTopStatus = in.readInt();
        // A null written for latestMsg or draftBean reads back as null.
        latestMsg = in.readParcelable(Msg.class.getClassLoader());
        draftBean = in.readParcelable(DraftBean.class.getClassLoader());
        // The members are read into the list that the field initializer created.
        in.readTypedList(members, ShortUserInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(convId);
        dest.writeInt(convType);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(additionalInfo);
        dest.writeString(creator);
        dest.writeString(admin);
        dest.writeLong(readedMsgId);
        dest.writeInt(unReadCount);
        dest.writeInt(disturbStatus);
        dest.writeInt(stickyTopStatus);
        dest.writeParcelable(latestMsg, flags);
        dest.writeParcelable(draftBean, flags);
        dest.writeTypedList(members);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild a ConvBean from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<ConvBean> CREATOR = new Creator<ConvBean>() {
        @Override
        public ConvBean createFromParcel(Parcel in) {
            return new ConvBean(in);
        }

        @Override
        public ConvBean[] newArray(int size) {
            return new ConvBean[size];
        }
    };
}
