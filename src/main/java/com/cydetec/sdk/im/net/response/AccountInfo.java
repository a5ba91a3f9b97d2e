package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The official account behind a conversation of the conversation list, handed between screens:
 * its id (the JSON key en_name, as in AccountDetailInfo).
 */
public class AccountInfo implements Parcelable {
    /**
     * Read and written under en_name, so JSON shaped like AccountDetailInfo fits.
     */
    @SerializedName("en_name")
    public String accountId;

    public AccountInfo(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Reads back only what writeToParcel wrote. If fields are added, keep both in the same order.
     */
    protected AccountInfo(Parcel in) {
        accountId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AccountInfo{accountId='" + accountId + "'}";
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
