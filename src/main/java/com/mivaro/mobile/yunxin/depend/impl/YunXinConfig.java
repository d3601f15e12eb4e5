/*
 * Supplies the YunXin module with fixed app settings through IYunXinConfig, plus three values set
 * at run time: the third-party token, the push token and the push type. One shared instance from
 * getInstance holds that state, so a value stored by a setter is what later getters return. For
 * example, YunXinDepend stores a freshly fetched token here before it calls YunXinUtils.login.
 * Channel ID and secret key follow UrlConfig.environment: "prd" selects the PRD constants, and any
 * other value, null included, selects the PRE ones. Methods that call PatchProxy.proxy first
 * return the patch's result and skip their own body whenever that call reports isSupported.
 */
package com.mivaro.mobile.yunxin.depend.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.yunxin.depend.IYunXinConfig;

public class YunXinConfig implements IYunXinConfig {

    public static final String TAG = "YunXinConfig";
    public static final String CHANNEL_ID_PRE = "YOUR_CHANNEL_ID_PRE";
    public static final String SECRET_KEY_PRE = "YOUR_SECRET_KEY_PRE";
    public static final String CHANNEL_ID_PRD = "YOUR_CHANNEL_ID_PRD";
    public static final String SECRET_KEY_PRD = "YOUR_SECRET_KEY_PRD";
    /**
     * Hook read by each PatchProxy.proxy call in this class; each call also passes its own numeric
     * id and signature so a patch can pick out that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class loads; getInstance still checks for null before handing it out.
     */
    private static YunXinConfig instance = new YunXinConfig();
    /**
     * Stored by setThirdToken; both the setter and getThirdToken log only "null" or "***" for it,
     * never the value itself.
     */
    private String thirdToken;
    private String mPushToken;
    private int mPushType;

    /**
     * Image and text returned unchanged by getMsgNoDataImage and getMsgNoDataText for an empty
     * message list.
     */
    private int empteyIconID = R.mipmap.empty_chat_icon;
    private String emptyString = "放心，若有消息肯定会通知你的";

    private YunXinConfig() {
    }

    public static final synchronized YunXinConfig getInstance() {
        // The null receiver and the true flag mark this as a static call; a supporting patch's
        // result replaces the singleton.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28296, new Class[0], YunXinConfig.class);
        if (proxy.isSupported) {
            return (YunXinConfig) proxy.result;
        }
        if (instance == null) {
            instance = new YunXinConfig();
        }
        return instance;
    }

    @Override
    public String getAppCode() {
        return "XSD";
    }

    @Override
    public String getAppEnvClient() {
        // Fixed text, whatever the build; the service side's environment comes separately from
        // UrlConfig.environment.
        return "debug";
    }

    @Override
    public String getAppEnvService() {
        // Read on every call, so a later change to UrlConfig.environment shows up on the next
        // call.
        return UrlConfig.environment;
    }

    @Override
    public String getThirdToken() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28297, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        SuningLog.i(TAG, "getThirdToken:" + (thirdToken == null ? "null" : "***"));
        return thirdToken;
    }

    @Override
    public String getPushToken() {
        return mPushToken;
    }

    @Override
    public int getPushTokenType() {
        return mPushType;
    }

    @Override
    public String getSecretKey() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28298, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The constant is on the left so that a null environment picks the PRE key instead of
        // throwing.
        if ("prd".equals(UrlConfig.environment)) {
            return SECRET_KEY_PRD;
        }
        return SECRET_KEY_PRE;
    }

    public void setThirdToken(String thirdToken) {
        if (PatchProxy.proxy(new Object[]{thirdToken}, this, changeQuickRedirect, false, 28299, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "setThirdToken:" + (thirdToken == null ? "null" : "***"));
        this.thirdToken = thirdToken;
    }

    public void setPushToken(String mPushToken) {
        if (PatchProxy.proxy(new Object[]{mPushToken}, this, changeQuickRedirect, false, 28300, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "setPushToken:" + mPushToken);
        this.mPushToken = mPushToken;
    }

    public void setPushType(int mPushType) {
        // The int is boxed for the argument array, while Integer.TYPE declares the primitive
        // parameter type to the proxy.
        if (PatchProxy.proxy(new Object[]{new Integer(mPushType)}, this, changeQuickRedirect, false, 28301, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "setPushType:" + mPushType);
        this.mPushType = mPushType;
    }

    public String getChannerID() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28302, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Same rule as getSecretKey: only the exact text "prd" selects the PRD channel ID.
        return "prd".equals(UrlConfig.environment) ? CHANNEL_ID_PRD : CHANNEL_ID_PRE;
    }

    @Override
    public int getNotifyLargeIcon() {
        return R.mipmap.icon_info;
    }

    @Override
    public int getNotifySmallIcon() {
        return R.mipmap.icon_info;
    }

    @Override
    public String getConfigAppName() {
        return "小苏达";
    }

    @Override
    public String getConfigAppModel() {
        return "xsd-gcm";
    }

    @Override
    public String getConfigAppPackage() {
        return "com.mivaro.mobile.snsoda";
    }

    @Override
    public String getConfigAppMainActivity() {
        return "com.mivaro.mobile.snsoda.base.MainActivity";
    }

    @Override
    public String getConfigAppInitialActivity() {
        return "com.mivaro.mobile.snsoda.base.initial.InitialActivity";
    }

    @Override
    public String getConfigAppVariant() {
        return "appcode-gcm";
    }

    @Override
    public int getMsgCenterTopBgStart() {
        // Opaque ARGB colour (alpha FF); start and end are equal, so the top background shows one
        // solid colour.
        return 0xFFFF0837;
    }

    @Override
    public int getMsgCenterTopBgEnd() {
        return 0xFFFF0837;
    }

    @Override
    public String getMsgNoDataText() {
        return emptyString;
    }

    @Override
    public int getMsgNoDataImage() {
        return empteyIconID;
    }

    @Override
    public void goWebView(String url) {

    }
}
