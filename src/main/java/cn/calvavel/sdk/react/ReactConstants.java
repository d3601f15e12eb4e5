/*
 * Holds shared names and settings for the React Native screens: the component name, a database
 * name and version, Bundle and prop keys, event and action names, and hotfix labels. KEY_PAGE_MAP,
 * KEY_PAGE_NO and KEY_PAGE_PARAMS hold the same strings that the Qt argument classes parse from
 * extras and Bundles, so renaming one side without the other breaks that fallback parsing.
 */
package cn.calvavel.sdk.react;

public class ReactConstants {

    public final static String COMPONENT_NAME = "LivePushReact";

    public final static String DBNAME = "db_plu";

    public final static int DBVERSION = 1;

    public final static String KEY_SCREEN_ID = "screenID";

    public final static String KEY_APP_VERSION_NAME = "appVersionName";

    public final static String KEY_IS_LOGIN = "isLogin";

    public final static String KEY_PAGE_MAP = "pageMap";
    public final static String KEY_PAGE_NO = "pageNo";
    public final static String KEY_PAGE_PARAMS = "pageParams";
    public final static String KEY_ACCOUNT_INFO = "accountInfo";

    public static final String KEY_RN_CURRENT_MD5 = "key_current_react_md5";

    /**
     * Mutable static fields shared across the process without synchronization; any code may read
     * or overwrite them at any time.
     */
    public static class CommonSet {
        public static boolean isDebugJS;
        public static String failedReason;
        public static String failedSeconds;
        public static String agreementText;
    }

    public interface Action {
        String UPDATE_ACCOUNT_EVENT = "update_account";
    }

    public interface EventKey {
        String LOGIN_EVENT = "loginEvent";
        String LOGOUT_EVENT = "logoutEvent";
        String REGISTER_SUCCESS_EVENT = "registerSuccessEvent";
        String SCREEN_ON_PAUSE = "screenOnPauseAction";
        String SCREEN_ON_RESUME = "screenOnResumeAction";
        String UPDATE_USER_INFO_EVENT = "updateUserInfoEvent";
    }

    public interface LocationEvent {
        String LOCATION_EVENT = "push_location";
        String LOCATION_STR = "location_str";
        String ISOPEN = "isOpen";
    }

    public interface Common {
        String BUNDLE_DIR = "react";
        String HOTFIX_TYPE = "RN";
    }

    public interface PageNo {

    }
}
