/*
 * Models the pre-upload response: a code, a message, a nested result bean and a trackId.
 * writeToParcel flattens it to a Parcel, and CREATOR rebuilds it through the Parcel constructor.
 * Both must handle the four fields in the same sequence.
 */
package com.ke.httpserver.s3file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 前置上传接口返回数据实体
 */

public class LJS3PreUploadRespBean implements Parcelable {

        public int code;
        public String msg;
        public LJS3PreUploadResultBean data;
        public String trackId;

        @Override
        public String toString() {
            return "LJS3PreUploadRespBean{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", data=" + (data == null ? "" : data.toString()) +
                    ", trackId='" + trackId + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.code);
            dest.writeString(this.msg);
            dest.writeParcelable(this.data, flags);
            // The order is code, msg, data, trackId; the constructor below reads exactly this
            // order, and any mismatch shifts every later read.
            dest.writeString(this.trackId);
        }

        public LJS3PreUploadRespBean() {
        }

        public LJS3PreUploadRespBean(Parcel in) {
            this.code = in.readInt();
            this.msg = in.readString();
            // The result bean's class loader lets the parcel find the nested type; a null written
            // above comes back as null.
            this.data = in.readParcelable(LJS3PreUploadResultBean.class.getClassLoader());
            this.trackId = in.readString();
        }

        public static final Parcelable.Creator<LJS3PreUploadRespBean> CREATOR = new Parcelable.Creator<LJS3PreUploadRespBean>() {
            @Override
            public LJS3PreUploadRespBean createFromParcel(Parcel source) {
                return new LJS3PreUploadRespBean(source);
            }

            @Override
            public LJS3PreUploadRespBean[] newArray(int size) {
                return new LJS3PreUploadRespBean[size];
            }
        };


}
