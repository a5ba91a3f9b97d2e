/*
 * Collects message bodies, each a message type with one or more content strings, so they can be
 * passed as a Parcelable. Bodies are added with addMsg, parcelled as a typed list, and later
 * flattened by parseToMsgTypeListAndMsgContentList into two parallel lists. In those lists, the
 * type at index i belongs with the content at index i.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgBodyTransferBean implements Parcelable {
    public List<MsgBody> msgBodyList = new ArrayList<>();

    /**
     * Adds the body even for a null or empty string; such content is dropped when the bean is
     * flattened.
     */
    public void addMsg(int msgType, String content) {
        msgBodyList.add(new MsgBody(msgType, content));
    }

    /**
     * A list rejected by CollectionUtil.isNotEmpty stores no body. An accepted list is kept by
     * reference, not copied.
     */
    public void addMsg(int msgType, List<String> contentList) {
        if (CollectionUtil.isNotEmpty(contentList)) {
            msgBodyList.add(new MsgBody(msgType, contentList));
        }
    }

    /**
     * Example: bodies (1, ["a", ""]) and (2, ["b"]) give types [1, 2] and contents ["a", "b"]. The
     * empty string is skipped together with its type, which keeps the two lists aligned.
     */
    public Pair<List<Integer>, List<String>> parseToMsgTypeListAndMsgContentList() {
        List<Integer> msgTypeList = new ArrayList<>();
        List<String> msgContentList = new ArrayList<>();
        for (MsgBody msgBody : msgBodyList) {
            for (String msgContent : msgBody.msgContentList) {
                if (TextUtils.isEmpty(msgContent)) {
                    continue;
                }
                msgTypeList.add(msgBody.msgType);
                msgContentList.add(msgContent);
            }
        }
        return Pair.create(msgTypeList, msgContentList);
    }

    @Override
    public String toString() {
        return "MsgBodyTransferBean{" +
                ", msgBodyList='" + msgBodyList + '\'' +
                '}';
    }

    public MsgBodyTransferBean() {
    }

    public MsgBodyTransferBean(Parcel in) {
        // Reads back the list written by writeTypedList in writeToParcel, using MsgBody.CREATOR
        // for each element.
        msgBodyList = in.createTypedArrayList(MsgBody.CREATOR);
    }

    public static final Creator<MsgBodyTransferBean> CREATOR = new Creator<MsgBodyTransferBean>() {
        @Override
        public MsgBodyTransferBean createFromParcel(Parcel in) {
            return new MsgBodyTransferBean(in);
        }

        @Override
        public MsgBodyTransferBean[] newArray(int size) {
            return new MsgBodyTransferBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.msgBodyList);
    }

    public static class MsgBody implements Parcelable {
        public final int msgType;
        public final List<String> msgContentList;

        public MsgBody(int msgType, String msgContent) {
            this.msgType = msgType;
            // singletonList is immutable, so no content can be added to this body's list
            // afterwards.
            this.msgContentList = Collections.singletonList(msgContent);
        }

        public MsgBody(int msgType, List<String> msgContentList) {
            this.msgType = msgType;
            this.msgContentList = msgContentList;
        }

        @Override
        public String toString() {
            return "MsgBody{" +
                    "msgType=" + msgType +
                    ", msgContentList='" + msgContentList + '\'' +
                    '}';
        }

        public MsgBody(Parcel in) {
            msgType = in.readInt();
            // Reads must follow the writeToParcel order: the int type first, then the string list.
            msgContentList = in.createStringArrayList();
        }

        public static final Creator<MsgBody> CREATOR = new Creator<MsgBody>() {
            @Override
            public MsgBody createFromParcel(Parcel in) {
                return new MsgBody(in);
            }

            @Override
            public MsgBody[] newArray(int size) {
                return new MsgBody[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.msgType);
            dest.writeStringList(this.msgContentList);
        }
    }
}
