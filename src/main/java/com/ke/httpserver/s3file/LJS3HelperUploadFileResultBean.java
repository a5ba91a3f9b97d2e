/*
 * Carries the single url returned by the upload endpoint and lets it travel inside an Android
 * Parcel, including nested within the response bean that writes it with writeParcelable.
 */
package com.ke.httpserver.s3file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * helper-common 通用上传文件接口返回数据实体
 */

public class LJS3HelperUploadFileResultBean implements Parcelable {

        public String url;

        @Override
        public String toString() {
            return "LJS3HelperUploadFileResultBean{" +
                    "url='" + url + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so an unset url survives the round trip as null.
            dest.writeString(this.url);
        }

        public LJS3HelperUploadFileResultBean() {
        }

        public LJS3HelperUploadFileResultBean(Parcel in) {
            // Reads the one field that writeToParcel writes; adding a field means adding it to
            // both methods in the same position.
            this.url = in.readString();
        }

        public static final Parcelable.Creator<LJS3HelperUploadFileResultBean> CREATOR = new Parcelable.Creator<LJS3HelperUploadFileResultBean>() {
            @Override
            public LJS3HelperUploadFileResultBean createFromParcel(Parcel source) {
                return new LJS3HelperUploadFileResultBean(source);
            }

            @Override
            public LJS3HelperUploadFileResultBean[] newArray(int size) {
                return new LJS3HelperUploadFileResultBean[size];
            }
        };


}
