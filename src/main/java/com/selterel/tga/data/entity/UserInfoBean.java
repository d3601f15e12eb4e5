/*
 * Holds one user's login state, account identifiers, tokens, nested profile and check-in timing,
 * and passes it between Android components as a Parcelable or through Java serialization. The
 * protected Parcel constructor and writeToParcel must stay in lockstep, because parcel values are
 * read back purely by position. Several helpers read through to the nested UserInfoProfilesBean
 * and treat a null profile as no phone, no VIP and VIP type 0, while setPhoneNum creates that
 * profile when it is missing.
 */
package com.selterel.tga.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class UserInfoBean implements Parcelable,Serializable {
    private boolean isLogin;
    private int bindStatus;
    private String pluID;
    private String pluGuest;
    private String cnz_guid;
    private String session_id;
    private String uid;
    private String avatar;
    private String username;
    private String nickname;
    private String token;
    private String refreshToken;
    private String custno;
    private String openid;
    private String access_token;
    private int newGrade;
    private int getDragonPeasFrequency;
    private UserType userType;
    private PrettyNumber prettyNumber;
    private String sign;
    /**
     * sex and geocode are boxed so that null survives a parcel round trip; writeToParcel stores a
     * presence byte before each of them instead of a bare int.
     */
    private Integer sex;
    private Integer geocode;
    private boolean isCertification;    //是否是实名制认证
    private UserInfoProfilesBean profiles;
    private UserStealthly stealthy;
    private boolean isFirstGetDragonPeas;

    /**
     * 以下字段用于接收api返回的 用户签到信息数据
     */
    private long nextGetDragonPeasTime;
    private long currentGetDragonPeasTime;

    /**
     * Although deprecated, grade is still written and read at a fixed position in the parcel, so
     * dropping it means changing both sides together.
     */
    @Deprecated
    private int grade;

    private int hostRoomId;//主播id
    private boolean isHost;//是否归属主播

    /**
     * Reads values in exactly the order writeToParcel writes them. Each boolean comes back from a
     * single byte where any non-zero value counts as true, so a written 1 gives true and a written
     * 0 gives false.
     */
    protected UserInfoBean(Parcel in) {
        isLogin = in.readByte() != 0;
        pluID = in.readString();
        pluGuest = in.readString();
        cnz_guid = in.readString();
        session_id = in.readString();
        uid = in.readString();
        avatar = in.readString();
        token = in.readString();
        refreshToken = in.readString();
        custno = in.readString();
        // The class loader is passed so the nested PrettyNumber type can be resolved, and a null
        // written by writeParcelable reads back as null.
        prettyNumber = in.readParcelable(PrettyNumber.class.getClassLoader());
        grade = in.readInt();
        username = in.readString();
        nickname = in.readString();
        openid = in.readString();
        access_token = in.readString();
        newGrade = in.readInt();
        sign = in.readString();
        isCertification = in.readByte() != 0;
        profiles = in.readParcelable(UserInfoProfilesBean.class.getClassLoader());
        // A presence byte of 0 means no int follows and the field is null; any other byte is
        // followed by the int. For example, sex 2 is read back from the bytes 1 and then 2, while
        // a null sex consumes only the 0 byte.
        if (in.readByte() == 0) {
            sex = null;
        } else {
            sex = in.readInt();
        }
        if (in.readByte() == 0) {
            geocode = null;
        } else {
            geocode = in.readInt();
        }
        nextGetDragonPeasTime = in.readLong();
        currentGetDragonPeasTime = in.readLong();
        getDragonPeasFrequency = in.readInt();
        isFirstGetDragonPeas = in.readByte() != 0;
        hostRoomId = in.readInt();
        isHost = in.readByte() != 0;
        bindStatus = in.readInt();
    }

    /**
     * Parcel uses CREATOR to rebuild instances: createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    /**
     * Returns the same field as getStealthy, so both getters always agree.
     */
    public UserStealthly getUserStealthly() {
        return stealthy;
    }


    public long getNextGetDragonPeasTime() {
        return nextGetDragonPeasTime;
    }

    public void setNextGetDragonPeasTime(long nextGetDragonPeasTime) {
        this.nextGetDragonPeasTime = nextGetDragonPeasTime;
    }

    public long getCurrentGetDragonPeasTime() {
        return currentGetDragonPeasTime;
    }

    public void setCurrentGetDragonPeasTime(long currentGetDragonPeasTime) {
        this.currentGetDragonPeasTime = currentGetDragonPeasTime;
    }

    public int getGetDragonPeasFrequency() {
        return getDragonPeasFrequency;
    }

    public void setGetDragonPeasFrequency(int getDragonPeasFrequency) {
        this.getDragonPeasFrequency = getDragonPeasFrequency;
    }

    public UserStealthly getStealthy() {
        return stealthy;
    }

    public void setStealthy(UserStealthly stealthy) {
        this.stealthy = stealthy;
    }

    /**
     * Writes the same field as setStealthy, so either setter replaces the value that both getters
     * see.
     */
    public void setUserStealthly(UserStealthly stealthy) {
        this.stealthy = stealthy;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getGeocode() {
        return geocode;
    }

    public void setGeocode(Integer geocode) {
        this.geocode = geocode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isCertification() {
        return isCertification;
    }

    public void setCertification(boolean certification) {
        isCertification = certification;
    }

    public UserInfoBean() {
    }

    public boolean isLogin() {
        return isLogin;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getPluID() {
        return pluID;
    }

    public void setPluID(String pluID) {
        this.pluID = pluID;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getPluGuest() {
        return pluGuest;
    }

    public void setPluGuest(String pluGuest) {
        this.pluGuest = pluGuest;
    }

    public String getCnz_guid() {
        return cnz_guid;
    }

    public void setCnz_guid(String cnz_guid) {
        this.cnz_guid = cnz_guid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getCustno() {
        return custno;
    }

    public void setCustno(String custno) {
        this.custno = custno;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getNewGrade() {
        return newGrade;
    }

    public void setNewGrade(int newGrade) {
        this.newGrade = newGrade;
    }

    public UserInfoProfilesBean getProfiles() {
        return profiles;
    }

    public void setProfiles(UserInfoProfilesBean profiles) {
        this.profiles = profiles;
    }

    /**
     * setPrettyNumber and setPrettynumber both assign the one prettyNumber field that
     * getPrettynumber returns.
     */
    public void setPrettyNumber(PrettyNumber prettyNumber) {
        this.prettyNumber = prettyNumber;
    }

    public PrettyNumber getPrettynumber() {
        return prettyNumber;
    }

    public void setPrettynumber(PrettyNumber prettyNumber) {
        this.prettyNumber = prettyNumber;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    /**
     * Reads the phone through the nested profile and returns null instead of failing when no
     * profile has been set.
     */
    public String getPhoneNum() {
        if (profiles == null) return null;
        return profiles.getPhone();
    }

    /**
     * Creates an empty profile when none exists, so the phone is always stored; every other field
     * of that new profile keeps its default value.
     */
    public void setPhoneNum(String phoneNum) {
        if (profiles == null) {
            profiles = new UserInfoProfilesBean();
        }
        profiles.setPhone(phoneNum);
    }

    /**
     * Returns true only when a PrettyNumber object is present and its number is neither null nor
     * empty, so an object whose number is "" still gives false.
     */
    public boolean isPrettyNumber() {
        return prettyNumber != null && !TextUtils.isEmpty(prettyNumber.getNumber());
    }

    public boolean isFirstGetDragonPeas() {
        return isFirstGetDragonPeas;
    }

    public void setFirstGetDragonPeas(boolean firstGetDragonPeas) {
        isFirstGetDragonPeas = firstGetDragonPeas;
    }

    /**
     * Requires a profile with a viptype above zero, so a viptype of 0, a negative viptype or a
     * missing profile all give false.
     */
    public boolean isVip() {
        return profiles != null && profiles.getViptype() > 0;
    }

    /**
     * Returns 0 when there is no profile, which keeps getVipType() > 0 equivalent to isVip().
     */
    public int getVipType() {
        return profiles == null ? 0 : profiles.getViptype();
    }

    public int getHostRoomId() {
        return hostRoomId;
    }

    public void setHostRoomId(int hostRoomId) {
        this.hostRoomId = hostRoomId;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    /**
     * The write order defines the parcel layout and must match the protected constructor value for
     * value. A new field has to be added at the same position on both sides, most easily at the
     * end after bindStatus.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isLogin ? 1 : 0));
        dest.writeString(pluID);
        dest.writeString(pluGuest);
        dest.writeString(cnz_guid);
        dest.writeString(session_id);
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(token);
        dest.writeString(refreshToken);
        dest.writeString(custno);
        // Writes the nested object with the same flags, and a null prettyNumber is written as a
        // null marker that reads back as null.
        dest.writeParcelable(prettyNumber, flags);
        dest.writeInt(grade);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(openid);
        dest.writeString(access_token);
        dest.writeInt(newGrade);
        dest.writeString(sign);
        dest.writeByte((byte) (isCertification ? 1 : 0));
        // The nested profile writes itself through its own writeToParcel, so its layout must also
        // stay in step with its own reading constructor.
        dest.writeParcelable(profiles, flags);
        // Writes a presence byte of 0 for null and 1 followed by the int otherwise, matching the
        // reading branches in the constructor.
        if (sex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sex);
        }
        if (geocode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(geocode);
        }
        dest.writeLong(nextGetDragonPeasTime);
        dest.writeLong(currentGetDragonPeasTime);
        dest.writeInt(getDragonPeasFrequency);
        dest.writeByte((byte) (isFirstGetDragonPeas ? 1 : 0));
        dest.writeInt(hostRoomId);
        dest.writeByte((byte) (isHost ? 1 : 0));
        dest.writeInt(bindStatus);
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
