/*
 * Gson model of a user's profile, with a two-way mapping to the local User table and Parcelable
 * support. The User constructor copies all 23 fields from a User. buildUser goes the other way,
 * passing the same fields to the User constructor as positional arguments. writeToParcel and the
 * Parcel constructor also handle those 23 fields in the same order. A new field therefore has to
 * be added to all four places, at matching positions.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cydetec.sdk.im.db.table.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShortUserInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ucid;
    /**
     * Several fields use SerializedName because the JSON keys are snake_case, such as uc_code,
     * name_pinyin and org_code, while the Java names differ.
     */
    @SerializedName("uc_code")
    public String userCode;
    public String sign;
    public String remark;
    public String name;
    @SerializedName("name_pinyin")
    public String namePinyin;
    public String avatar;
    public int sex;
    public String mobile;
    public String org;
    @SerializedName("org_code")
    public String orgCode;
    public String position;
    @SerializedName("position_code")
    public String positionCode;
    @SerializedName("comp_phone")
    public String compPhone;
    @SerializedName("home_phone")
    public String homePhone;
    public String email;
    @SerializedName("comp_code")
    public String compCode;
    public String city;
    @SerializedName("city_code")
    public String cityCode;
    public int type;    //账号类型 1员工， 2经纪人,3账号
    public int bizId;
    /**
     * The JSON key status fills userStatus, which is copied into the User's status.
     */
    @SerializedName("status")
    public int userStatus;
    @SerializedName("mark_icon")
    public String markIcon;

    public ShortUserInfo() {
        super();
    }

    /**
     * Copies every field one to one from the User's getters; type comes from getUserType.
     */
    public ShortUserInfo(User user) {
        this.ucid = user.getUcId();
        this.userCode = user.getUserCode();
        this.sign = user.getSign();
        this.remark = user.getRemark();
        this.name = user.getName();
        this.namePinyin = user.getNamePinyin();
        this.avatar = user.getAvatar();
        this.sex = user.getSex();
        this.mobile = user.getMobile();
        this.org = user.getOrg();
        this.orgCode = user.getOrgCode();
        this.position = user.getPosition();
        this.positionCode = user.getPositionCode();
        this.compPhone = user.getCompPhone();
        this.homePhone = user.getHomePhone();
        this.email = user.getEmail();
        this.compCode = user.getCompCode();
        this.city = user.getCity();
        this.cityCode = user.getCityCode();
        this.type = user.getUserType();
        this.bizId = user.getBizId();
        this.userStatus = user.getUserStatus();
        this.markIcon = user.getMarkIcon();
    }

    /**
     * The User constructor takes positional arguments, so their order here must match that
     * constructor's parameter order; swapping two String fields would not fail to compile.
     */
    public User buildUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15290, new Class[0], User.class);
        if (result.isSupported) {
            return (User) result.result;
        }
        return new User(ucid, userCode, sign, remark, name, namePinyin, avatar, sex, mobile,
                org, orgCode, position, positionCode, compPhone, homePhone, email, compCode, city, cityCode,
                type, bizId, userStatus, markIcon);
    }

    @Override
    public String toString() {
        // Returns a patched string if a patch handles the call; otherwise it prints only ucid,
        // sex, mobile, compPhone and type, not the full profile.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15291, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "ShortUserInfo{" +
                "ucid='" + ucid + '\'' +
                ", sex=" + sex +
                ", mobile='" + mobile + '\'' +
                ", compPhone='" + compPhone + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer.TYPE is the same Class object as int.class, so this signature matches the int
        // flags parameter.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 15292, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.ucid);
        dest.writeString(this.userCode);
        dest.writeString(this.sign);
        dest.writeString(this.remark);
        dest.writeString(this.name);
        dest.writeString(this.namePinyin);
        dest.writeString(this.avatar);
        // Strings and ints are interleaved; the reader must use readInt at exactly these positions
        // (sex here, then type, bizId and userStatus near the end).
        dest.writeInt(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.org);
        dest.writeString(this.orgCode);
        dest.writeString(this.position);
        dest.writeString(this.positionCode);
        dest.writeString(this.compPhone);
        dest.writeString(this.homePhone);
        dest.writeString(this.email);
        dest.writeString(this.compCode);
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeInt(this.type);
        dest.writeInt(this.bizId);
        dest.writeInt(this.userStatus);
        dest.writeString(this.markIcon);
    }

    /**
     * Reads the 23 values back in the order writeToParcel wrote them; a mismatch shifts every
     * later field.
     */
    public ShortUserInfo(Parcel in) {
        this.ucid = in.readString();
        this.userCode = in.readString();
        this.sign = in.readString();
        this.remark = in.readString();
        this.name = in.readString();
        this.namePinyin = in.readString();
        this.avatar = in.readString();
        this.sex = in.readInt();
        this.mobile = in.readString();
        this.org = in.readString();
        this.orgCode = in.readString();
        this.position = in.readString();
        this.positionCode = in.readString();
        this.compPhone = in.readString();
        this.homePhone = in.readString();
        this.email = in.readString();
        this.compCode = in.readString();
        this.city = in.readString();
        this.cityCode = in.readString();
        this.type = in.readInt();
        this.bizId = in.readInt();
        this.userStatus = in.readInt();
        this.markIcon = in.readString();
    }

    public static final Creator<ShortUserInfo> CREATOR = new Creator<ShortUserInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ShortUserInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15293, new Class[]{Parcel.class}, ShortUserInfo.class);
            if (result.isSupported) {
                return (ShortUserInfo) result.result;
            }
            return new ShortUserInfo(source);
        }

        @Override
        public ShortUserInfo[] newArray(int size) {
            return new ShortUserInfo[size];
        }
    };
}
