/*
 * The methods match AccountCache one for one, since that interface extends this one. A few return
 * values (login state, the user bean, phone binding, the cookie, a uid check); the rest each pass
 * one changed field, a pair of related values or a whole entity.
 */
package com.selterel.tga.data;

import com.selterel.tga.data.entity.NobleInfo;
import com.selterel.tga.data.entity.PrettyNumber;
import com.selterel.tga.data.entity.SportVipInfo;
import com.selterel.tga.data.entity.UserInfoBean;
import com.selterel.tga.data.entity.UserStealthly;

/**
 * Observes every AccountCache call, before the cache acts on it.
 */
public interface AccountListener {

    boolean isLogin();

    UserInfoBean getUserAccount();

    void updateMsgStatus(int status);

    void updateUid(String uid);

    void updateToken(String token);

    void updateRefreshToken(String refreshToken);

    void updateCustNo(String custNo);

    void updateUsername(String username);

    void updateNickname(String nickname);

    void updateAvatar(String avatar);

    /**
     * Takes a boxed Boolean, so null is a possible argument, unlike the primitive in
     * updateLoginStatus.
     */
    void updateLoginInfo(Boolean login, String pluId);

    void updateCNZguid(String guid);

    void updatePluGuest(String pluGuest);

    void updateSessionId(String sessionId);

    void updatePluId(String pluId);

    void updateLoginStatus(boolean login);

    void updatePhoneNum(String phone);

    void updateSex(int sex);

    /**
     * Both values arrive together as ints in one call.
     */
    void updateVipInfo(int vipType, int vipExpire);

    boolean hasBoundPhone();

    void updatePermissionInfo(String p1u_id, String pluguest);

    void updateAccountInfo(UserInfoBean userInfo);

    void clearAccount();

    void release();

    /**
     * Times are longs, while the frequency below is an int.
     */
    void updateNextGetDragonPeasTime(long nextTime);

    void updateCurrentGetDragonPeasTime(long currentTime);

    void updateGetDragonFrequency(int getDragonFrequency);

    void setFirstGetDragonPeas(boolean first);

    String getCookie();

    boolean isSelfHost(String uid);

    void updateHostRoomId(int roomId);

    void updateUserStealthly(UserStealthly stealthly);

    void updatePrettyInfo(PrettyNumber number);

    void updateSportVipInfo(SportVipInfo vipInfo);

    void updateNobleInfo(NobleInfo noble);
}
