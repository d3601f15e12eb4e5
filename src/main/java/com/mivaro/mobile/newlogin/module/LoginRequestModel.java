/*
 * Request object for a login call holding credentials plus version, channel, theme, location and
 * risk data. Each setter stores its argument unchanged and returns this for chaining. isOk is the
 * only check the class makes: it needs a login name and at least one password form, plain or
 * encrypted.
 */
package com.mivaro.mobile.newlogin.module;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.service.ebuy.service.location.LocationService;

public class LoginRequestModel {
    /**
     * Static hook passed to PatchProxy.proxy in isOk; when the proxy reports the call as
     * supported, its result replaces the local check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String loginName;
    private String mVersion;
    /**
     * Only one of password and encrypedPassword needs a value; isOk accepts a request that has
     * either of them.
     */
    private String password;
    private String encrypedPassword;
    private String appVersion;
    private LocationService mLocation;
    /**
     * Carries the verification Type and value attached to this request.
     */
    private Risk mRisk;
    private String encryptedName;
    private String loginChannel;
    private String mLoginTheme;

    public LoginRequestModel setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public LoginRequestModel setmVersion(String version) {
        this.mVersion = version;
        return this;
    }

    public LoginRequestModel setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginRequestModel setEncrypedPassword(String encrypedPassword) {
        this.encrypedPassword = encrypedPassword;
        return this;
    }

    public LoginRequestModel setAppVersion(String version) {
        this.appVersion = version;
        return this;
    }

    public LoginRequestModel setmLocation(LocationService locationService) {
        this.mLocation = locationService;
        return this;
    }

    public LoginRequestModel setEncryptedName(String encryptedName) {
        this.encryptedName = encryptedName;
        return this;
    }

    public LoginRequestModel setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
        return this;
    }

    public LoginRequestModel setmLoginTheme(String loginTheme) {
        this.mLoginTheme = loginTheme;
        return this;
    }

    public LoginRequestModel setmRisk(Risk mRisk) {
        this.mRisk = mRisk;
        return this;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getmVersion() {
        return mVersion;
    }

    public String getEncryptedName() {
        return encryptedName;
    }

    public String getPassword() {
        return password;
    }

    public String getEncrypedPassword() {
        return encrypedPassword;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public LocationService getmLocation() {
        return mLocation;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public String getmLoginTheme() {
        return mLoginTheme;
    }

    public Risk getmRisk() {
        return mRisk;
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike. Example: name "a", password null,
     * encrypted "x" gives true; name "" gives false whatever the passwords hold.
     */
    public boolean isOk() {
        // If the proxy reports isSupported, its boxed Boolean is returned and the local name and
        // password test is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11003, new Class[0], Boolean.TYPE);
        return result.isSupported
                ? (Boolean)result.result
                : !TextUtils.isEmpty(this.getLoginName()) && (!TextUtils.isEmpty(this.getPassword()) || !TextUtils.isEmpty(this.getEncrypedPassword()));
    }
}
