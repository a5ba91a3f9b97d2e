/*
 * Holds a general upload response, a numeric code plus a nested result bean, and moves it through
 * Android parcels. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order. CREATOR is what Android uses to rebuild instances from a parcel.
 */
package com.ke.httpserver.s3file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * helper-common 通用上传文件接口返回数据实体
 */

public class LJS3HelperUploadFileRespBean implements Parcelable {

        /**
         * Code value that this class names as success.
         */
        public static final int CODE_SUCCESS = 100000;

        public int code;
        public LJS3HelperUploadFileResultBean data;

        @Override
        public String toString() {
            return "LJS3HelperUploadFileRespBean{" +
                    "code=" + code +
                    ", data=" + (data == null ? "" : data.toString()) +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.code);
            // A null data is written as a null marker and comes back as null when the Parcel
            // constructor reads it.
            dest.writeParcelable(this.data, flags);
        }

        public LJS3HelperUploadFileRespBean() {
        }

        public LJS3HelperUploadFileRespBean(Parcel in) {
            this.code = in.readInt();
            // The result bean's class loader lets the parcel instantiate the nested object.
            this.data = in.readParcelable(LJS3HelperUploadFileResultBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<LJS3HelperUploadFileRespBean> CREATOR = new Parcelable.Creator<LJS3HelperUploadFileRespBean>() {
            @Override
            public LJS3HelperUploadFileRespBean createFromParcel(Parcel source) {
                return new LJS3HelperUploadFileRespBean(source);
            }

            @Override
            public LJS3HelperUploadFileRespBean[] newArray(int size) {
                return new LJS3HelperUploadFileRespBean[size];
            }
        };


}
