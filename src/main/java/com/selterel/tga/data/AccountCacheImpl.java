/*
 * Keeps the signed-in user's account data as one UserInfoBean held in memory and mirrored field by
 * field into key-value storage through SPStorageUtil. getUserAccount lazily rebuilds the bean from
 * storage with a default for each key, and the constructor calls it once so a cached account
 * exists from the start. Each update method first forwards its arguments to the optional
 * AccountListener, then changes the bean and writes the matching key; the setters near the end
 * change only the bean. clearAccount deletes the listed keys and drops the bean, release drops
 * only the bean, and either way the next getUserAccount call reloads whatever storage still holds.
 * Only getUserAccount, clearAccount and release take the instance lock.
 */
package com.selterel.tga.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selterel.tga.data.cache.AccountCache;
import com.selterel.tga.data.cache.SPStorageUtil;
import com.selterel.tga.data.entity.NobleInfo;
import com.selterel.tga.data.entity.PrettyNumber;
import com.selterel.tga.data.entity.SportVipInfo;
import com.selterel.tga.data.entity.UserInfoBean;
import com.selterel.tga.data.entity.UserInfoProfilesBean;
import com.selterel.tga.data.entity.UserStealthly;
import com.selterel.tga.util.CoreLog;

public class AccountCacheImpl implements AccountCache {
    /**
     * Storage key names, one for each persisted bean field; PLU_ID and P1U_GUEST also serve as the
     * cookie names that getCookie() writes before each value.
     */
    public static final String LOGIN_STATE = "login_state";
    public static final String KEY_UID = "uid";
    public static final String P1U_GUEST = "pluguest";
    public static final String CNZ_GUID = "cnz_guid";
    public static final String PLU_ID = "p1u_id";
    public static final String SESSION_ID = "session_id";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_NICKNAME = "nickname";
    public static final String EXTRA_PROFILES = "profiles";
    public static final String KEY_CUSTNO = "custno";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_REFRESH_TOKEN = "refreshToken";
    public static final String KEY_GRADE = "grade";
    public static final String KEY_CERTIFICATION = "key_certification";
    public static final String KEY_USERBALANCE = "userbalance";
    public static final String KEY_USEREXP = "userexp";
    public static final String KEY_SUBSCRIPTEDCOUNT = "i_subscriptedcount";
    public static final String KEY_MYLIVEROOMCOUNT = "myliveroomcount";
    public static final String KEY_ROOMID = "roomid";
    /**
     * The dragon-peas keys load with their own defaults: next time -1, frequency -1, first-get
     * true, and current time falling back to System.currentTimeMillis() at load when the key is
     * absent.
     */
    public static final String KEY_NEXT_GET_TIME = "next_get_dragon_peas_time";
    public static final String KEY_CURRENT_GET_TIME = "current_get_dragon_peas_time";
    public static final String KEY_GET_FREQENCY = "get_dragon_peas_frequency";
    public static final String KEY_FIRST_GET = "is_first_get_dragon_peas";
    public static final String KEY_SEX = "sex";
    public static final String KEY_GEOCODE = "geocode";
    public static final String KEY_PHONE = "phone";

    public static final String KEY_VIP_TYPE = "vipType";
    public static final String KEY_VIP_EXPIRE = "vipExpire";

    public static final String KEY_PRETTY_NUMBER = "prettyNumber";
    public static final String KEY_PRETTY_TYPE = "prettyNumType";
    public static final String KEY_PRETTY_EXPIRE = "prettyNumExpire";

    public static final String KEY_SPORT_VIP_EXPIRE = "sportVipExpire";
    public static final String KEY_SPORT_VIP_SORT = "sportVipSort";
    public static final String KEY_SPORT_VIP_TYPE = "sportVipType";
    public static final String KEY_NOBLE_EXPIRE = "nobleExpire";
    public static final String KEY_NOBLE_LEVEL = "nobleLevel";
    public static final String KEY_NOBLE_PROTECT = "nobleProtect";
    public static final String KEY_MSG_STATUS = "key_msg_status";

    public static final String KEY_IS_SIGN_ROOM = "isSignRoom";

    /**
     * Optional observer. Every interface method calls the listener method of the same name first
     * and ignores anything it returns, so the answer always comes from this class's own bean.
     */
    private AccountListener accountListener;

    /**
     * Used for every storage read and write; when null, getUserAccount reads no keys and the
     * guarded update methods return without doing anything.
     */
    private Context mContext;
    /**
     * In-memory copy of the account; null after clearAccount() or release() until the next
     * getUserAccount() rebuilds it.
     */
    private UserInfoBean mUserInfoBean;

    /**
     * The context may be null; the eager load below then still creates a bean, only with no stored
     * values applied.
     */
    public AccountCacheImpl(Context mContext) {
        this.mContext = mContext;
        // Runs before any listener can be set, so this first load never notifies accountListener.
        mUserInfoBean = getUserAccount();
    }

    @Override
    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    @Override
    public boolean isLogin() {
        if (accountListener != null) {
            accountListener.isLogin();
        }
        // Goes through getUserAccount(), so a bean dropped by clearAccount() or release() is
        // rebuilt here; after clearAccount() that yields false because LOGIN_STATE was removed and
        // its default is false.
        return getUserAccount().isLogin();
    }

    @Override
    public synchronized UserInfoBean getUserAccount() {
        if (accountListener != null) {
            accountListener.getUserAccount();
        }
        if (mUserInfoBean == null) {
            synchronized (this) {
                if (mUserInfoBean == null) {
                    // The new bean is stored in the field before any key is read, so if a read
                    // throws, the partly filled bean stays cached and is returned; later calls see
                    // it as non-null and do not retry the load.
                    mUserInfoBean = new UserInfoBean();
                    // Without a context no key is read, and the blank bean stays cached until
                    // clearAccount() or release() drops it.
                    if (mContext != null) {
                        try {
                            mUserInfoBean.setLogin(SPStorageUtil.getBoolean(mContext, LOGIN_STATE, false));
                            mUserInfoBean.setUid(SPStorageUtil.getString(mContext, KEY_UID, ""));
                            mUserInfoBean.setPluID(SPStorageUtil.getString(mContext, PLU_ID, ""));
                            mUserInfoBean.setPluGuest(SPStorageUtil.getString(mContext, P1U_GUEST, ""));
                            mUserInfoBean.setCnz_guid(SPStorageUtil.getString(mContext, CNZ_GUID, ""));
                            mUserInfoBean.setSession_id(SPStorageUtil.getString(mContext, SESSION_ID, ""));
                            mUserInfoBean.setAvatar(SPStorageUtil.getString(mContext, KEY_AVATAR, ""));
                            mUserInfoBean.setUsername(SPStorageUtil.getString(mContext, KEY_USERNAME, ""));
                            mUserInfoBean.setNickname(SPStorageUtil.getString(mContext, KEY_NICKNAME, ""));
                            mUserInfoBean.setCustno(SPStorageUtil.getString(mContext, KEY_CUSTNO, ""));
                            mUserInfoBean.setToken(SPStorageUtil.getString(mContext, KEY_TOKEN, ""));
                            mUserInfoBean.setRefreshToken(SPStorageUtil.getString(mContext, KEY_REFRESH_TOKEN, ""));
                            mUserInfoBean.setNewGrade(SPStorageUtil.getInt(mContext, KEY_GRADE, 0));
                            mUserInfoBean.setSex(SPStorageUtil.getInt(mContext, KEY_SEX, 0));
                            mUserInfoBean.setGeocode(SPStorageUtil.getInt(mContext, KEY_GEOCODE, 0));
                            mUserInfoBean.setGetDragonPeasFrequency(SPStorageUtil.getInt(mContext, AccountCacheImpl.KEY_GET_FREQENCY, -1));
                            mUserInfoBean.setNextGetDragonPeasTime(SPStorageUtil.getLong(mContext, AccountCacheImpl.KEY_NEXT_GET_TIME, -1));
                            // A missing current-time key defaults to the moment of loading, so a
                            // fresh install gets the current clock value rather than the -1 used
                            // for the next-time key above.
                            mUserInfoBean.setCurrentGetDragonPeasTime(SPStorageUtil.getLong(mContext, AccountCacheImpl.KEY_CURRENT_GET_TIME, System.currentTimeMillis()));
                            mUserInfoBean.setFirstGetDragonPeas(SPStorageUtil.getBoolean(mContext, KEY_FIRST_GET, true));
                            // Profiles is replaced with a new object before its fields are read,
                            // so the getProfiles() calls below all act on this fresh object.
                            mUserInfoBean.setProfiles(new UserInfoProfilesBean());
                            mUserInfoBean.getProfiles().setPhone(SPStorageUtil.getString(mContext, KEY_PHONE, ""));
                            // Balance is kept as a string and defaults to "0", not to the empty
                            // string used for the other text fields.
                            mUserInfoBean.getProfiles().setUserbalance(SPStorageUtil.getString(mContext, KEY_USERBALANCE, "0"));
                            mUserInfoBean.getProfiles().setSubscriptedcount(SPStorageUtil.getInt(mContext, KEY_SUBSCRIPTEDCOUNT, 0));
                            mUserInfoBean.getProfiles().setMyliveroomcount(SPStorageUtil.getString(mContext, KEY_MYLIVEROOMCOUNT, ""));
                            mUserInfoBean.getProfiles().setViptype(SPStorageUtil.getInt(mContext, KEY_VIP_TYPE, 0));
                            mUserInfoBean.getProfiles().setVipexpire(SPStorageUtil.getInt(mContext, KEY_VIP_EXPIRE, 0));

                            //prettynumber
                            mUserInfoBean.setPrettynumber(new PrettyNumber());
                            // Pretty-number type and expiry default to -1 when absent, while the
                            // noble fields below default to 0.
                            mUserInfoBean.getPrettynumber().setNumber(SPStorageUtil.getString(mContext, KEY_PRETTY_NUMBER, ""));
                            mUserInfoBean.getPrettynumber().setType(SPStorageUtil.getInt(mContext, KEY_PRETTY_TYPE, -1));
                            mUserInfoBean.getPrettynumber().setExpireTime(SPStorageUtil.getLong(mContext, KEY_PRETTY_EXPIRE, -1));

                            // The sport VIP and noble objects hang off profiles, whereas the
                            // pretty number above hangs off the bean itself.
                            mUserInfoBean.getProfiles().setSportVipInfo(new SportVipInfo());
                            //sportVipInfo
                            mUserInfoBean.getProfiles().getSportVipInfo().setExpire(SPStorageUtil.getLong(mContext, KEY_SPORT_VIP_EXPIRE, -1));
                            mUserInfoBean.getProfiles().getSportVipInfo().setSort(SPStorageUtil.getInt(mContext, KEY_SPORT_VIP_SORT, -1));
                            // The stored value is read under KEY_SPORT_VIP_TYPE. It is never written by
                            // updateSportVipInfo(), which keeps its value in memory only.
                            mUserInfoBean.getProfiles().getSportVipInfo().setType(SPStorageUtil.getInt(mContext, KEY_SPORT_VIP_TYPE, -1));

                            mUserInfoBean.getProfiles().setNoble(new NobleInfo());
                            mUserInfoBean.getProfiles().getNoble().setExpireTime(SPStorageUtil.getLong(mContext, KEY_NOBLE_EXPIRE, 0L));
                            mUserInfoBean.getProfiles().getNoble().setLevel(SPStorageUtil.getInt(mContext, KEY_NOBLE_LEVEL, 0));
                            mUserInfoBean.getProfiles().getNoble().setProtectTime(SPStorageUtil.getLong(mContext, KEY_NOBLE_PROTECT, 0L));

                            mUserInfoBean.getProfiles().setMsgReceiveStatus(SPStorageUtil.getInt(mContext, KEY_MSG_STATUS, 0));
                        } catch (Exception e) {
                            // Any read failure is printed, logged and swallowed; the caller still
                            // receives the bean with whichever fields were set before the
                            // exception.
                            e.printStackTrace();
                            CoreLog.e("用户信息转换失败  " + e.getMessage(), CoreLog.INDEX + 1);
                        }
                    }
                }
            }
        }
        if (accountListener != null) {
            accountListener.getUserAccount();
        }
        return mUserInfoBean;
    }

    @Override
    public void updateMsgStatus(int status) {
        if (accountListener != null) {
            accountListener.updateMsgStatus(status);
        }
        // This update also needs profiles, since the status lives there; when any guard fails,
        // neither memory nor storage changes.
        if (mUserInfoBean == null || mContext == null || mUserInfoBean.getProfiles() == null) {
            return;
        }
        mUserInfoBean.getProfiles().setMsgReceiveStatus(status);
        SPStorageUtil.saveInt(mContext, KEY_MSG_STATUS, status);
    }

    @Override
    public void updateUid(String uid) {
        if (accountListener != null) {
            accountListener.updateUid(uid);
        }
        // The field is checked directly rather than through getUserAccount(), so after
        // clearAccount() or release() this update, like the others with the same guard, is skipped
        // in memory and storage alike until something reloads the bean.
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setUid(uid);
        SPStorageUtil.saveString(mContext, KEY_UID, uid);
    }

    @Override
    public void updateToken(String token) {
        if (accountListener != null) {
            accountListener.updateToken(token);
        }
        // Logs the bean and context on every call, before the guard, so a skipped update shows up
        // in the log with a null value.
        Log.i("ss", "updateToken_________________________________________mUserInfoBean:" + mUserInfoBean + "___mContext:" + mContext);
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setToken(token);
        SPStorageUtil.saveString(mContext, KEY_TOKEN, token);
    }

    @Override
    public void updateRefreshToken(String refreshToken) {
        if (accountListener != null) {
            accountListener.updateRefreshToken(refreshToken);
        }
        // Logs the same message text as updateToken, so the two calls look alike in the log.
        Log.i("ss", "updateToken_________________________________________mUserInfoBean:" + mUserInfoBean + "___mContext:" + mContext);
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setRefreshToken(refreshToken);
        SPStorageUtil.saveString(mContext, KEY_REFRESH_TOKEN, refreshToken);
    }

    @Override
    public void updateCustNo(String custNo) {
        if (accountListener != null) {
            accountListener.updateCustNo(custNo);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setCustno(custNo);
        SPStorageUtil.saveString(mContext, KEY_CUSTNO, custNo);
    }

    @Override
    public void updateUsername(String username) {
        if (accountListener != null) {
            accountListener.updateUsername(username);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setUsername(username);
        SPStorageUtil.saveString(mContext, KEY_USERNAME, username);
    }

    @Override
    public void updateNickname(String nickname) {
        if (accountListener != null) {
            accountListener.updateNickname(nickname);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setNickname(nickname);
        SPStorageUtil.saveString(mContext, KEY_NICKNAME, nickname);
    }

    @Override
    public void updateAvatar(String avatar) {
        if (accountListener != null) {
            accountListener.updateAvatar(avatar);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setAvatar(avatar);
        SPStorageUtil.saveString(mContext, KEY_AVATAR, avatar);
    }

    @Override
    public void updateLoginInfo(Boolean login, String pluId) {
        if (accountListener != null) {
            accountListener.updateLoginInfo(login, pluId);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        // Sets the login flag and PLU_ID in one call, memory first and then both storage keys.
        mUserInfoBean.setLogin(login);
        mUserInfoBean.setPluID(pluId);
        SPStorageUtil.saveBoolean(mContext, AccountCacheImpl.LOGIN_STATE, login);
        SPStorageUtil.saveString(mContext, AccountCacheImpl.PLU_ID, pluId);
    }

    @Override
    public void updateCNZguid(String guid) {
        if (accountListener != null) {
            accountListener.updateCNZguid(guid);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setCnz_guid(guid);
        // CNZ_GUID is written here but is not among the keys clearAccount() removes.
        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.CNZ_GUID, guid);
    }

    @Override
    public void updatePluGuest(String pluGuest) {
        if (accountListener != null) {
            accountListener.updatePluGuest(pluGuest);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setPluGuest(pluGuest);
        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.P1U_GUEST, pluGuest);
    }

    @Override
    public void updateSessionId(String sessionId) {
        if (accountListener != null) {
            accountListener.updateSessionId(sessionId);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setSession_id(sessionId);
        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.SESSION_ID, sessionId);
    }

    @Override
    public void updatePluId(String pluId) {
        if (accountListener != null) {
            accountListener.updatePluId(pluId);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setPluID(pluId);
        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.PLU_ID, pluId);
    }

    @Override
    public void updateLoginStatus(boolean login) {
        if (accountListener != null) {
            accountListener.updateLoginStatus(login);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setLogin(login);
        SPStorageUtil.saveBoolean(mContext, AccountCacheImpl.LOGIN_STATE, login);
    }

    @Override
    public void updatePhoneNum(String phone) {
        if (accountListener != null) {
            accountListener.updatePhoneNum(phone);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        // A missing profiles object is created first so the bean has one before the phone number
        // is set; the value is read back on load into profiles from KEY_PHONE.
        if (mUserInfoBean.getProfiles() == null) {
            UserInfoProfilesBean profile = new UserInfoProfilesBean();
            mUserInfoBean.setProfiles(profile);
        }
        mUserInfoBean.setPhoneNum(phone);
        SPStorageUtil.saveStringApply(mContext, KEY_PHONE, phone);
    }

    @Override
    public void updateSex(int sex) {
        if (accountListener != null) {
            accountListener.updateSex(sex);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setSex(sex);
        SPStorageUtil.saveIntApply(mContext, KEY_SEX, sex);
    }

    @Override
    public void updateVipInfo(int vipType, int vipExpire) {
        if (accountListener != null) {
            accountListener.updateVipInfo(vipType, vipExpire);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.getProfiles().setViptype(vipType);
        mUserInfoBean.getProfiles().setVipexpire(vipExpire);
        // Both values are stored as ints under separate keys and read back by getUserAccount()
        // into profiles.
        SPStorageUtil.saveIntApply(mContext, KEY_VIP_TYPE, vipType);
        SPStorageUtil.saveIntApply(mContext, KEY_VIP_EXPIRE, vipExpire);
    }

    @Override
    public boolean hasBoundPhone() {
        if (accountListener != null) {
            accountListener.hasBoundPhone();
        }
        // Reads the field directly, so after release() this answers false until the bean is
        // reloaded, even though KEY_PHONE is still in storage.
        if (mUserInfoBean == null) {
            return false;
        }
        // A null phone number and an empty one both count as not bound.
        return !TextUtils.isEmpty(mUserInfoBean.getPhoneNum());
    }

    /**
     * 更新用户的权限信息
     */
    @Override
    public void updatePermissionInfo(String p1u_id, String pluguest) {
        if (accountListener != null) {
            accountListener.updatePermissionInfo(p1u_id, pluguest);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        // Both identifiers change in memory and then in storage; together they make up the cookie
        // built by getCookie().
        mUserInfoBean.setPluID(p1u_id);
        mUserInfoBean.setPluGuest(pluguest);
        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.PLU_ID, p1u_id);
        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.P1U_GUEST, pluguest);
    }

    @Override
    public void updateAccountInfo(UserInfoBean userInfo) {
        if (accountListener != null) {
            accountListener.updateAccountInfo(userInfo);
        }
        // A null argument is ignored after the listener has already seen it.
        if (userInfo == null) {
            return;
        }

        // isLogin() goes through getUserAccount(), so a dropped bean is reloaded from storage
        // here, and the incoming data is discarded when the stored login state is false.
        if (!isLogin()) {
            return;
        }

        if (mUserInfoBean == null) {
            mUserInfoBean = new UserInfoBean();
        }

        mUserInfoBean.setUid(userInfo.getUid());
        mUserInfoBean.setAvatar(userInfo.getAvatar());
        mUserInfoBean.setUsername(userInfo.getUsername());
        mUserInfoBean.setNickname(userInfo.getNickname());
        mUserInfoBean.setNewGrade(userInfo.getNewGrade());

        mUserInfoBean.setSex(userInfo.getSex());


        // The sign-room flag is copied only when both sides already have profiles; when the local
        // bean has none yet, the object created below receives only what update() merges.
        if (userInfo.getProfiles() != null && mUserInfoBean.getProfiles() != null) {
            mUserInfoBean.getProfiles().setSignRoom(userInfo.getProfiles().isSignRoom());
        }
        mUserInfoBean.setGeocode(userInfo.getGeocode());
        // Bind status and the sign-room flag stay in memory only; no key is written for either
        // below.
        mUserInfoBean.setBindStatus(userInfo.getBindStatus());


        if (mUserInfoBean.getProfiles() == null) {
            mUserInfoBean.setProfiles(new UserInfoProfilesBean());
        }
        if (userInfo.getProfiles() != null) {
            mUserInfoBean.getProfiles().update(userInfo.getProfiles());
        }

        // Storage is written from the merged bean rather than from userInfo, so the keys mirror
        // the in-memory values; the custno, token, login and PLU_ID keys are not touched here.
        SPStorageUtil.saveIntApply(mContext, AccountCacheImpl.KEY_SEX, mUserInfoBean.getSex());
        SPStorageUtil.saveIntApply(mContext, AccountCacheImpl.KEY_GEOCODE, mUserInfoBean.getGeocode());

        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.KEY_UID, mUserInfoBean.getUid());
        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.KEY_AVATAR, mUserInfoBean.getAvatar());

        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.KEY_USERNAME, mUserInfoBean.getUsername());
        SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.KEY_NICKNAME, mUserInfoBean.getNickname());

        SPStorageUtil.saveIntApply(mContext, AccountCacheImpl.KEY_GRADE, mUserInfoBean.getNewGrade());

        // The per-profile keys are written only while profiles exists; the block above has just
        // created one, so they are written on this path.
        if (mUserInfoBean.getProfiles() != null) {
            SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.KEY_USERBALANCE, mUserInfoBean.getProfiles().getUserbalance());
            SPStorageUtil.saveIntApply(mContext, AccountCacheImpl.KEY_SUBSCRIPTEDCOUNT, mUserInfoBean.getProfiles().getSubscriptedcount());
            SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.KEY_MYLIVEROOMCOUNT, mUserInfoBean.getProfiles().getMyliveroomcount());
            SPStorageUtil.saveStringApply(mContext, AccountCacheImpl.KEY_PHONE, mUserInfoBean.getProfiles().getPhone());
            SPStorageUtil.saveIntApply(mContext, AccountCacheImpl.KEY_VIP_TYPE, mUserInfoBean.getProfiles().getViptype());
            SPStorageUtil.saveIntApply(mContext, AccountCacheImpl.KEY_VIP_EXPIRE, mUserInfoBean.getProfiles().getVipexpire());
        }
    }

    @Override
    public synchronized void clearAccount() {
        if (accountListener != null) {
            accountListener.clearAccount();
        }
        try {
            // Keys absent from this list, such as CNZ_GUID, P1U_GUEST and KEY_REFRESH_TOKEN, stay
            // stored and are loaded back by the next getUserAccount().
            SPStorageUtil.remove(mContext, LOGIN_STATE);
            SPStorageUtil.remove(mContext, KEY_UID);
            SPStorageUtil.remove(mContext, PLU_ID);
            SPStorageUtil.remove(mContext, KEY_PHONE);
            SPStorageUtil.remove(mContext, KEY_AVATAR);
            SPStorageUtil.remove(mContext, KEY_USERNAME);
            SPStorageUtil.remove(mContext, KEY_NICKNAME);
            SPStorageUtil.remove(mContext, KEY_CUSTNO);
            SPStorageUtil.remove(mContext, KEY_TOKEN);
            SPStorageUtil.remove(mContext, KEY_GRADE);
            SPStorageUtil.remove(mContext, KEY_CERTIFICATION);
            SPStorageUtil.remove(mContext, KEY_USERBALANCE);
            SPStorageUtil.remove(mContext, KEY_SUBSCRIPTEDCOUNT);
            SPStorageUtil.remove(mContext, KEY_MYLIVEROOMCOUNT);
            SPStorageUtil.remove(mContext, SESSION_ID);

            SPStorageUtil.remove(mContext, KEY_CURRENT_GET_TIME);
            SPStorageUtil.remove(mContext, KEY_NEXT_GET_TIME);
            SPStorageUtil.remove(mContext, KEY_GET_FREQENCY);
            SPStorageUtil.remove(mContext, KEY_FIRST_GET);
            SPStorageUtil.remove(mContext, KEY_SEX);
            SPStorageUtil.remove(mContext, KEY_GEOCODE);
            SPStorageUtil.remove(mContext, KEY_VIP_TYPE);
            SPStorageUtil.remove(mContext, KEY_VIP_EXPIRE);

            SPStorageUtil.remove(mContext, KEY_PRETTY_NUMBER);
            SPStorageUtil.remove(mContext, KEY_PRETTY_TYPE);
            SPStorageUtil.remove(mContext, KEY_PRETTY_EXPIRE);

            SPStorageUtil.remove(mContext, KEY_SPORT_VIP_EXPIRE);
            SPStorageUtil.remove(mContext, KEY_SPORT_VIP_SORT);
            SPStorageUtil.remove(mContext, KEY_SPORT_VIP_TYPE);

            SPStorageUtil.remove(mContext, KEY_NOBLE_EXPIRE);
            SPStorageUtil.remove(mContext, KEY_NOBLE_LEVEL);
            SPStorageUtil.remove(mContext, KEY_NOBLE_PROTECT);
            SPStorageUtil.remove(mContext, KEY_MSG_STATUS);

            SPStorageUtil.remove(mContext, KEY_IS_SIGN_ROOM);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The next getUserAccount() rebuilds from the remaining storage, filling the removed keys
        // with their defaults.
        mUserInfoBean = null;
    }

    @Override
    public synchronized void release() {
        if (accountListener != null) {
            accountListener.release();
        }
        mUserInfoBean = null;
    }

    @Override
    public void updateNextGetDragonPeasTime(long nextTime) {
        if (accountListener != null) {
            accountListener.updateNextGetDragonPeasTime(nextTime);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setNextGetDragonPeasTime(nextTime);
        // The stored value is read back on load with -1 as the default when absent.
        SPStorageUtil.saveLong(mContext, AccountCacheImpl.KEY_NEXT_GET_TIME, nextTime);
    }

    @Override
    public void updateCurrentGetDragonPeasTime(long currentTime) {
        if (accountListener != null) {
            accountListener.updateCurrentGetDragonPeasTime(currentTime);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setCurrentGetDragonPeasTime(currentTime);
        SPStorageUtil.saveLong(mContext, AccountCacheImpl.KEY_CURRENT_GET_TIME, currentTime);
    }

    @Override
    public void updateGetDragonFrequency(int getDragonFrequency) {
        if (accountListener != null) {
            accountListener.updateGetDragonFrequency(getDragonFrequency);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setGetDragonPeasFrequency(getDragonFrequency);
        // A frequency that was never stored loads as -1.
        SPStorageUtil.saveInt(mContext, AccountCacheImpl.KEY_GET_FREQENCY, getDragonFrequency);
    }

    @Override
    public void setFirstGetDragonPeas(boolean first) {
        if (accountListener != null) {
            accountListener.setFirstGetDragonPeas(first);
        }
        if (mUserInfoBean == null || mContext == null) {
            return;
        }
        mUserInfoBean.setFirstGetDragonPeas(first);
        // An unset flag loads as true, so only an explicit false here changes what a fresh load
        // reports.
        SPStorageUtil.saveBoolean(mContext, AccountCacheImpl.KEY_FIRST_GET, first);
    }

    @Override
    public String getCookie() {
        if (accountListener != null) {
            accountListener.getCookie();
        }
        // Builds "name=value;" pairs for the two identifiers and skips empty ones; for example
        // PLU_ID "a1" with an empty guest value gives "p1u_id=a1;", and both empty give an empty
        // string.
        StringBuffer buffer = new StringBuffer();
        // Goes through getUserAccount(), so after release() the cookie is still built from the
        // values reloaded from storage.
        UserInfoBean userInfo = getUserAccount();
        if (!TextUtils.isEmpty(userInfo.getPluID())) {
            buffer.append(PLU_ID).append("=");
            buffer.append(userInfo.getPluID()).append(";");
        }
        if (!TextUtils.isEmpty(userInfo.getPluGuest())) {
            buffer.append(P1U_GUEST).append("=");
            buffer.append(userInfo.getPluGuest()).append(";");
        }
        return buffer.toString();
    }

    @Override
    public boolean isSelfHost(String uid) {
        if (accountListener != null) {
            accountListener.isSelfHost(uid);
        }
        UserInfoBean userInfo = getUserAccount();
        // Checked before uid, so a null bean answers false instead of failing on getUid().
        if (userInfo == null) {
            return false;
        }
        // An empty uid is rejected first, so nothing passed and nothing stored does not count as a
        // match even though both are empty.
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        if (uid.equals(userInfo.getUid())) {
            return true;
        }
        return false;
    }

    @Override
    public void updateHostRoomId(int roomId) {
        if (accountListener != null) {
            accountListener.updateHostRoomId(roomId);
        }
        // Memory only; no key is written, so the room id is lost after release() or
        // clearAccount().
        UserInfoBean userInfo = getUserAccount();
        if (userInfo != null) {
            userInfo.setHostRoomId(roomId);
        }
    }

    @Override
    public void updateUserStealthly(UserStealthly stealthly) {
        if (accountListener != null) {
            accountListener.updateUserStealthly(stealthly);
        }
        // Replaces the stealth data on the bean returned by getUserAccount(); nothing is
        // persisted, so it does not survive a reload.
        getUserAccount().setStealthy(stealthly);
    }

    @Override
    public void updatePrettyInfo(PrettyNumber number) {
        if (accountListener != null) {
            accountListener.updatePrettyInfo(number);
        }
        // Replaces the whole pretty-number object in memory; the KEY_PRETTY_* values that
        // getUserAccount() reads are not written here, so a reload brings back the stored ones.
        getUserAccount().setPrettynumber(number);
    }

    @Override
    public void updateSportVipInfo(SportVipInfo vipInfo) {
        if (accountListener != null) {
            accountListener.updateSportVipInfo(vipInfo);
        }
        // Reaches into profiles of the bean returned by getUserAccount() and swaps the whole sport
        // VIP object.
        getUserAccount().getProfiles().setSportVipInfo(vipInfo);
    }

    @Override
    public void updateNobleInfo(NobleInfo noble) {
        if (accountListener != null) {
            accountListener.updateNobleInfo(noble);
        }
        // The KEY_NOBLE_* keys read at load are not written here, so a reload after release()
        // brings back the stored noble values.
        getUserAccount().getProfiles().setNoble(noble);
    }
}
