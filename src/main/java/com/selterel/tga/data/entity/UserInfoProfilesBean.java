/*
 * Holds a user's profile figures, namely subscriptions, balances, experience values, room grade,
 * VIP and certification flags and phone, together with nested sport VIP and noble records, and
 * parcels them between Android components. The Parcel constructor reads values in the same
 * positional order that writeToParcel writes them, and the nested SportVipInfo and NobleInfo
 * objects parcel themselves inside that sequence. update overwrites this instance in place with
 * another instance's values, leaving subscripted, isphoneaccount and msgReceiveStatus unchanged.
 */
package com.selterel.tga.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserInfoProfilesBean implements Parcelable,Serializable {
    private String subscripted;//关注房间
    private String domain;//房间域名
    private String myliveroomcount;//我开过的直播间数

    private int subscriptedcount;//关注房间数
    private String userbalance;//PeasBeans
    /**
     * The array is held by reference; setUserexp and update store the caller's array without
     * copying it, so later changes to that array show up here.
     */
    private long[] userexp;//	PeasBeans贡献值
    private int roomgrade;//	PeasHeart房间等级
    private double userNobleBalance;//Noble余额
    private String userbean;//	PeasBeans余额
    private double xcoin;
    private int certification; //是否认证

    private int roomId;//对应主播房间id

    private int viptype;//vip类型
    private int vipexpire;//是否过期（0表示未开通过vip ，2表示为过期用户）

    private int isphoneaccount; //是否是完全手机号
    private String phone;
    private int msgReceiveStatus;//用户消息接收状态
    private boolean isSignRoom;
    private SportVipInfo sportVipInfo;
    private NobleInfo noble;

    /**
     * Parcel uses CREATOR to rebuild instances: createFromParcel calls the protected constructor,
     * and newArray returns an array of nulls.
     */
    @SuppressWarnings("unused")
    public static final Creator<UserInfoProfilesBean> CREATOR = new Creator<UserInfoProfilesBean>() {
        @Override
        public UserInfoProfilesBean createFromParcel(Parcel in) {
            return new UserInfoProfilesBean(in);
        }

        @Override
        public UserInfoProfilesBean[] newArray(int size) {
            return new UserInfoProfilesBean[size];
        }
    };

    public UserInfoProfilesBean() {

    }

    /**
     * The read order must match writeToParcel exactly, since a single misplaced read shifts every
     * later value. When writeLongArray was given a null array, createLongArray returns null.
     */
    protected UserInfoProfilesBean(Parcel in) {
        subscripted = in.readString();
        domain = in.readString();
        myliveroomcount = in.readString();
        subscriptedcount = in.readInt();
        userbalance = in.readString();
        userexp = in.createLongArray();
        roomgrade = in.readInt();
        userbean = in.readString();
        // The sign-room flag takes one byte between userbean and certification, and any non-zero
        // byte reads as true.
        isSignRoom = in.readByte() != 0;
        certification = in.readInt();
        isphoneaccount = in.readInt();
        xcoin = in.readDouble();
        userNobleBalance = in.readDouble();
        // Each nested object is resolved with its own class loader, and a null written for either
        // one reads back as null. NobleInfo reads its own long, int and long from inside this
        // stream.
        sportVipInfo = in.readParcelable(SportVipInfo.class.getClassLoader());
        noble = in.readParcelable(NobleInfo.class.getClassLoader());
    }

    public boolean isSignRoom() {
        return isSignRoom;
    }

    public void setSignRoom(boolean signRoom) {
        isSignRoom = signRoom;
    }

    public SportVipInfo getSportVipInfo() {
        return sportVipInfo;
    }

    public void setSportVipInfo(SportVipInfo sportVipInfo) {
        this.sportVipInfo = sportVipInfo;
    }

    public NobleInfo getNoble() {
        return noble;
    }

    public void setNoble(NobleInfo noble) {
        this.noble = noble;
    }

    /**
     * Mirrors the constructor order, ending with the two nested parcelables; a field added here
     * must be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subscripted);
        dest.writeString(domain);
        dest.writeString(myliveroomcount);
        dest.writeInt(subscriptedcount);
        dest.writeString(userbalance);
        dest.writeLongArray(userexp);
        dest.writeInt(roomgrade);
        dest.writeString(userbean);
        dest.writeByte((byte) (isSignRoom ? 1 : 0));
        dest.writeInt(certification);
        dest.writeInt(isphoneaccount);
        dest.writeDouble(xcoin);
        dest.writeDouble(userNobleBalance);
        dest.writeParcelable(sportVipInfo, flags);
        dest.writeParcelable(noble, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getSubscripted() {
        return subscripted;
    }

    public void setSubscripted(String subscripted) {
        this.subscripted = subscripted;
    }

    public String getDomain() {
        return domain;
    }

    public int getIsphoneaccount() {
        return isphoneaccount;
    }

    public void setIsphoneaccount(int isphoneaccount) {
        this.isphoneaccount = isphoneaccount;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getMyliveroomcount() {
        return myliveroomcount;
    }

    public int getMsgReceiveStatus() {
        return msgReceiveStatus;
    }

    public void setMsgReceiveStatus(int msgReceiveStatus) {
        this.msgReceiveStatus = msgReceiveStatus;
    }

    public void setMyliveroomcount(String myliveroomcount) {
        this.myliveroomcount = myliveroomcount;
    }

    public int getSubscriptedcount() {
        return subscriptedcount;
    }

    public void setSubscriptedcount(int subscriptedcount) {
        this.subscriptedcount = subscriptedcount;
    }

    public String getUserbalance() {
        return userbalance;
    }

    public void setUserbalance(String userbalance) {
        this.userbalance = userbalance;
    }

    public long[] getUserexp() {
        return userexp;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserexp(long[] userexp) {
        this.userexp = userexp;
    }

    public int getRoomgrade() {
        return roomgrade;
    }

    public String getUserbean() {
        return userbean;
    }

    public void setUserbean(String userbean) {
        this.userbean = userbean;
    }

    public double getXcoin() {
        return xcoin;
    }

    public void setXcoin(double xcoin) {
        this.xcoin = xcoin;
    }

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public void setRoomgrade(int roomgrade) {
        this.roomgrade = roomgrade;
    }

    public void setViptype(int viptype) {
        this.viptype = viptype;
    }

    public int getViptype() {
        return viptype;
    }

    public void setVipexpire(int vipexpire) {
        this.vipexpire = vipexpire;
    }

    public int getVipexpire() {
        return vipexpire;
    }

    public double getUserNobleBalance() {
        return userNobleBalance;
    }

    public void setUserNobleBalance(double userNobleBalance) {
        this.userNobleBalance = userNobleBalance;
    }

    /**
     * A null argument leaves this object unchanged. Otherwise each listed field is overwritten,
     * even with nulls or zeros from the source. userexp, sportVipInfo and noble are shared rather
     * than copied, so after a.update(b) the expression a.getNoble() == b.getNoble() is true.
     */
    public void update(UserInfoProfilesBean bean) {
        if (bean == null) {
            return;
        }
        viptype = bean.getViptype();
        vipexpire = bean.getVipexpire();
        userNobleBalance = bean.getUserNobleBalance();
        domain = bean.getDomain();
        subscriptedcount = bean.getSubscriptedcount();
        myliveroomcount = bean.getMyliveroomcount();
        userexp = bean.getUserexp();
        userbalance = bean.getUserbalance();
        roomId = bean.getRoomId();
        phone = bean.getPhone();
        roomgrade = bean.getRoomgrade();
        certification = bean.getCertification();
        userbean = bean.getUserbean();
        xcoin = bean.getXcoin();
        isSignRoom = bean.isSignRoom();
        sportVipInfo = bean.getSportVipInfo();
        noble = bean.getNoble();
    }

}
