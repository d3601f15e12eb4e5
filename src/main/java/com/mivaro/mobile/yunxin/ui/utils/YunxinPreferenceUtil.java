/*
 * Persists chat-screen state in Android SharedPreferences: drafts, queued messages and line-up
 * flags in the file yunxin_temp_msg, timestamps, tokens and feature switches in yunxin_info, and
 * per-city load times in robot_first_load. Every public static method first hands its arguments to
 * PatchProxy.proxy with the shared changeQuickRedirect field and its own integer id. When the
 * result is marked isSupported, the method returns that result instead of running its body.
 * Otherwise most methods guard against a null Context, read or write one key, and fall back to a
 * fixed default on failure. Stored times come from DataUtils.getStepMessageTime().
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

/**
 * Holds no instance state: persisted values live in the three preference files, which are reopened
 * by name on each call, so any two methods that use the same file and key read and overwrite the
 * same entry.
 */
public class YunxinPreferenceUtil {
    /**
     * Log tag used by clearLastupdate and by the failure log in getVersion.
     */
    private static final String TAG = "YunxinPreferenceUtil";
    /**
     * Passed with every PatchProxy.proxy call in this class; the normal body after each call runs
     * only when the returned result is not marked isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores a chat draft under the caller-supplied key in yunxin_temp_msg, normally a key built
     * by getMsgKey. A null context makes this a no-op, and any exception during the write is
     * swallowed, so callers get no signal that the draft was lost.
     */
    public static void saveDraftMsg(Context context, String key, String content) {
        // When the patch hook reports isSupported, the method ends here; each method in this class
        // passes its own distinct id alongside its argument values and parameter types.
        if (PatchProxy.proxy(new Object[]{context, key, content}, null, changeQuickRedirect, true, 32470,
                new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }

        if (context == null) {
            return;
        }
        try {
            // Android returns the same SharedPreferences instance for the same name within a
            // process, so reopening the file on every call is a lookup rather than a fresh parse
            // after the first use.
            SharedPreferences sp = context.getSharedPreferences("yunxin_temp_msg",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, content);
            // commit() writes to disk synchronously on the calling thread, so the draft is
            // persisted before the method returns; its boolean success result is ignored.
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Reads back a draft written by saveDraftMsg. A missing key, a null context and any read
     * failure all yield the empty string.
     */
    public static String getDraftText(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32471,
                new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            // The patched result is cast to String, so a patch must return a String or null.
            return (String) result.result;
        }
        if (context == null) {
            return "";
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_temp_msg",
                    Context.MODE_PRIVATE);
            String content = sp.getString(key, "");
            return content;
        } catch (Exception e) {
        }
        // Reached only when the read throws, for example a ClassCastException if a boolean line-up
        // flag sits under the same key in this file.
        return "";
    }

    /**
     * 保存排队消息
     */
    public static void saveQueueMsg(Context context, String key, String content) {
        // saveQueueMsg writes to the same yunxin_temp_msg file as drafts and line-up flags, under
        // the caller's key, which is typically from getQueueMsgKey. Like saveDraftMsg, it commits
        // synchronously and drops exceptions.
        if (PatchProxy.proxy(new Object[]{context, key, content}, null, changeQuickRedirect, true, 32472,
                new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_temp_msg",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, content);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Reads a queued message stored by saveQueueMsg. It returns the empty string when the context
     * is null, the key is absent or the read throws.
     */
    public static String getQueueMsg(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32473,
                new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (context == null) {
            return "";
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_temp_msg",
                    Context.MODE_PRIVATE);
            String content = sp.getString(key, "");
            return content;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Deletes the queued message under key, then marks lineUpKey as true in the same file, so a
     * later getShowLineUp(context, lineUpKey) returns true. Both steps sit in one try block: if
     * the removal throws, the flag is not written.
     */
    public static void clearQueueMsg(Context context, String key, String lineUpKey) {
        if (PatchProxy.proxy(new Object[]{context, key, lineUpKey}, null, changeQuickRedirect, true, 32474,
                new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_temp_msg",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            // Removal is committed on its own before the flag write, so the two changes land as
            // two separate commits and are not atomic.
            editor.remove(key);
            editor.commit();
            // Goes through saveShowLineUp rather than reusing this editor, so the flag write also
            // passes through that method's own PatchProxy check.
            saveShowLineUp(context, lineUpKey, true);
        } catch (Exception e) {
        }
    }

    /**
     * Removes any entry under key in yunxin_temp_msg, whether draft or queued message, without
     * touching line-up flags stored under other keys.
     */
    public static void clearMsg(Context context, String key) {
        if (PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32475,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_temp_msg",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the preference key appkey_username_sessionid: appkey "a1", username "bob" and
     * sessionid "s9" give "a1_bob_s9". If any part is null or empty, the result is the empty
     * string, so a partial key such as "a1__s9" is never produced.
     */
    public static String getMsgKey(String appkey, String username, String sessionid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appkey, username, sessionid}, null,
                changeQuickRedirect, true, 32476, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(username) || TextUtils.isEmpty(sessionid)) {
            return "";
        }
        // Parts are joined with underscores and no escaping is done. Triples that differ only in
        // where an underscore falls map to one key: ("a_b","c","d") and ("a","b_c","d") both give
        // "a_b_c_d".
        StringBuffer sb = new StringBuffer(appkey);
        sb.append("_").append(username).append("_").append(sessionid);
        return sb.toString();
    }

    /**
     * Uses the same layout and empty-input rule as getMsgKey under its own patch id; for equal
     * arguments the two return equal strings.
     */
    public static String getContactKey(String appkey, String userName, String sessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appkey, userName, sessionId}, null,
                changeQuickRedirect, true, 32477, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(sessionId)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(appkey);
        sb.append("_").append(userName).append("_").append(sessionId);
        return sb.toString();
    }

    /**
     * Key for saveQueueMsg and getQueueMsg, built exactly like getMsgKey: ("a1","bob","s9") gives
     * "a1_bob_s9", and any null or empty part gives "".
     */
    public static String getQueueMsgKey(String appkey, String username, String sessionid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appkey, username, sessionid}, null,
                changeQuickRedirect, true, 32478, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(username) || TextUtils.isEmpty(sessionid)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(appkey);
        sb.append("_").append(username).append("_").append(sessionid);
        return sb.toString();
    }

    /**
     * Records the current DataUtils.getStepMessageTime() value as one channel's last update in
     * yunxin_info. getLastupdate reads it back when given the same id.
     */
    public static void saveLastupdate(Context context, String salerappkey) {
        if (PatchProxy.proxy(new Object[]{context, salerappkey}, null, changeQuickRedirect, true, 32479,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The key is the id plus "_lastupdate": "abc" becomes "abc_lastupdate", and a null id
            // concatenates to "null_lastupdate".
            editor.putLong(salerappkey + "_lastupdate", DataUtils.getStepMessageTime());
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Resets a channel's last-update time to 0 rather than removing the key, so getLastupdate
     * afterwards returns 0, just as for a channel that was never saved.
     */
    public static void clearLastupdate(Context context, String salerappkey) {
        if (PatchProxy.proxy(new Object[]{context, salerappkey}, null, changeQuickRedirect, true, 32480,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        // Logs before the null check, so the line appears even when the context is null and
        // nothing is written.
        SuningLog.i(TAG, "clearLastupdate channelId = " + salerappkey + ", current = " + DataUtils.getStepMessageTime());
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(salerappkey + "_lastupdate", 0);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the stored time for channelId + "_lastupdate". It returns 0 when the context is
     * null, nothing was saved, clearLastupdate ran or the read throws, and callers cannot tell
     * these cases apart.
     */
    public static long getLastupdate(Context context, String channelId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channelId}, null, changeQuickRedirect, true,
                32481, new Class[]{Context.class, String.class}, long.class);
        if (result.isSupported) {
            // Unboxing the patched Long throws a NullPointerException if a patch returns null.
            return (Long) result.result;
        }
        if (context == null) {
            return 0;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info",
                    Context.MODE_PRIVATE);
            return sp.getLong(channelId + "_lastupdate", 0);
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Returns the installed package's versionName from PackageManager. There is no null check: a
     * null context throws inside the try, the exception is logged, and the empty string set below
     * is returned, the same result as a failed package lookup.
     */
    public static String getVersion(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32482,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getVersion:" + e);
        }
        return version;
    }

    //section项sessionid和读取状态
    public static boolean getTabContactMsgReadState(Context mContext, String sessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext, sessionId}, null, changeQuickRedirect, true,
                32483, new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mContext != null && !TextUtils.isEmpty(sessionId)) {
            return false;
        }
        return false;
    }

    /**
     * Writes the read flag for one session under "tab_contact_readstate_" + sessionId in
     * yunxin_info; a null context or empty sessionId skips the write. There is no try block here,
     * so exceptions from the preference calls reach the caller.
     */
    public static void setTabContactMsgReadState(Context mContext, String sessionId, boolean isRead) {
        // The boolean reaches PatchProxy boxed as a Byte holding 1 or 0, while the type array
        // still lists boolean.class; every boolean parameter in this class is passed this way.
        if (PatchProxy.proxy(new Object[]{mContext, sessionId, new Byte(isRead ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32484, new Class[]{Context.class, String.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        if (mContext != null && !TextUtils.isEmpty(sessionId)) {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("tab_contact_readstate_" + sessionId, isRead);
            editor.commit();
        }
    }

    /**
     * 获取语音聊天输入模式
     */
    public static boolean getVoiceMode(Context context, boolean defaultValue) {
        // Reads the "isNomal" flag written by setVoiceMode and uses the caller's defaultValue only
        // when the key is absent. A null context returns true whatever defaultValue is.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(defaultValue ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 32485, new Class[]{Context.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (context == null) {
            return true;
        }

        SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
        // There is no try block, so an exception from getSharedPreferences, or a
        // ClassCastException from a non-boolean stored under "isNomal", propagates to the caller.
        return sp.getBoolean("isNomal", defaultValue);
    }

    /**
     * 设置语音聊天输入模式
     *
     * @param isNomal true:普通模式 false：语音模式
     */
    public static void setVoiceMode(Context context, boolean isNomal) {
        // Stores the flag read by getVoiceMode with a synchronous commit and no exception
        // handling, so failures reach the caller.
        if (PatchProxy.proxy(new Object[]{context, new Byte(isNomal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 32486, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isNomal", isNomal);
        editor.commit();
    }

    /**
     * 查看工具功能是否是第一次打开
     *
     * @return true 第一次打开
     */
    public static boolean getToolsNew(Context context) {
        // A missing "chat_tool_new" key reads as true, so the tools entry counts as new until
        // saveToolsNew(context, false) is stored; a null context also gives true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32487,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            boolean toolNews = sp.getBoolean("chat_tool_new", true);
            return toolNews;
        }
        return true;
    }

    /**
     * 将工具功能是否已展示保存到SharedPreferences
     */
    public static void saveToolsNew(Context context, boolean toolNews) {
        // Commits "chat_tool_new" synchronously; there is no try block, so preference failures
        // reach the caller.
        if (PatchProxy.proxy(new Object[]{context, new Byte(toolNews ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 32488, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            if (sp != null) {
                sp.edit().putBoolean("chat_tool_new", toolNews).commit();
            }
        }
    }

    /**
     * 是否需要显示排队界面
     *
     * @return true:显示排队界面
     */
    public static boolean getShowLineUp(Context context, String key) {
        // Reads a line-up flag from yunxin_temp_msg under the caller's key. Outside the patch
        // path, each fallback gives true: a null context, an absent key, and a thrown exception,
        // including a ClassCastException if the key holds a string such as a queued message.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32489,
                new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (context == null) {
            return true;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_temp_msg",
                    Context.MODE_PRIVATE);
            return sp.getBoolean(key, true);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 是否需要显示排队界面
     *
     * @param isNomal 显示排队界面时传true
     */
    public static void saveShowLineUp(Context context, String key, boolean isNomal) {
        // Stores a line-up flag in yunxin_temp_msg with commit(); clearQueueMsg calls this with
        // true after removing a queued message. Exceptions are swallowed.
        if (PatchProxy.proxy(new Object[]{context, key, new Byte(isNomal ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32490, new Class[]{Context.class, String.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_temp_msg",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, isNomal);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * 获取上次启动时间
     */
    public static long getLastStartUpTime(Context context) {
        // Returns "last_start_up_time" from yunxin_info: 0 if the context is null, the key is
        // unset, or clearLastStartUpTime reset it. With no try block, read failures propagate.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32491,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0;
        }

        SharedPreferences sp = context.getSharedPreferences("yunxin_info",
                Context.MODE_PRIVATE);
        return sp.getLong("last_start_up_time", 0);
    }

    /**
     * 保存本次启动时间
     */
    public static void saveLastStartUpTime(Context context) {
        // Overwrites "last_start_up_time" with DataUtils.getStepMessageTime(). A caller that needs
        // the previous launch's time must call getLastStartUpTime first, because after this call
        // the getter returns the value just written.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32492, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("yunxin_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("last_start_up_time", DataUtils.getStepMessageTime());
        editor.commit();
    }


    /**
     * 获取上次启动时的登录状态
     */
    public static int getLastStartUpLoginStatus(Context context) {
        // Returns the stored login status, or -1 when the key is absent or after
        // clearLastStartUpLoginStatus. A null context gives 0 instead, so callers see different
        // values for those two situations.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32493,
                new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (context == null) {
            return 0;
        }

        SharedPreferences sp = context.getSharedPreferences("yunxin_info",
                Context.MODE_PRIVATE);
        return sp.getInt("last_start_up_login_status", -1);
    }

    /**
     * 保存本次启动时的登录状态
     */
    public static void saveLastStartUpLoginStatus(Context context, int loginState) {
        // The int is boxed with new Integer for PatchProxy; the value is then committed under
        // "last_start_up_login_status" without exception handling.
        if (PatchProxy.proxy(new Object[]{context, new Integer(loginState)}, null, changeQuickRedirect, true, 32494,
                new Class[]{Context.class, int.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("yunxin_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("last_start_up_login_status", loginState);
        editor.commit();
    }

    /**
     * Writes -1 instead of removing the key. getLastStartUpLoginStatus also uses -1 as its
     * missing-key default, so a cleared status and a never-saved one read identically.
     */
    public static void clearLastStartUpLoginStatus(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32495, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("yunxin_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("last_start_up_login_status", -1);
        editor.commit();
    }

    /**
     * Writes 0 to "last_start_up_time", the same value getLastStartUpTime returns when nothing was
     * ever saved.
     */
    public static void clearLastStartUpTime(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32496, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("yunxin_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("last_start_up_time", 0);
        editor.commit();
    }

    /**
     * Reads a time from the separate robot_first_load file, using cityCode itself as the key with
     * no prefix. It returns 0 on a null context, a missing entry or an exception.
     */
    public static long getLastRobotFirstUpdate(Context context, String cityCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cityCode}, null, changeQuickRedirect, true,
                32497, new Class[]{Context.class, String.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences("robot_first_load",
                        Context.MODE_PRIVATE);
                return sp.getLong(cityCode, 0);
            } catch (Exception e) {
            }
        }

        return 0;
    }

    /**
     * Stamps cityCode with DataUtils.getStepMessageTime() in robot_first_load. apply() updates the
     * in-memory map at once and writes to disk in the background, so an immediate
     * getLastRobotFirstUpdate already sees the new value.
     */
    public static void saveLastRobotFirstUpdate(Context context, String cityCode) {
        if (PatchProxy.proxy(new Object[]{context, cityCode}, null, changeQuickRedirect, true, 32498,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("robot_first_load",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(cityCode, DataUtils.getStepMessageTime());
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns "last_upload_push_time" from yunxin_info, or 0. Failures are printed with
     * printStackTrace and then fall through to the 0 below.
     */
    public static long getLastDevicePushInfoTime(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32499,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0L;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getLong("last_upload_push_time", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Stores the current DataUtils.getStepMessageTime() value as the push-info upload time, using
     * apply() so the caller does not wait for the disk write.
     */
    public static void saveLastDevicePushInfoTime(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32500, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_upload_push_time", DataUtils.getStepMessageTime());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上次查询联系人信息的时间
     */
    public static long getLastPointChatContactInfoTime(Context context, String pointKey) {
        // pointKey is used verbatim as a key in yunxin_info, the file that also holds this class's
        // fixed keys such as "robot2" or "banner". A caller-supplied key must therefore differ
        // from those, or it reads and overwrites that entry.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pointKey}, null, changeQuickRedirect, true,
                32501, new Class[]{Context.class, String.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0L;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getLong(pointKey, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * 保存本次查询联系人信息的时间
     */
    public static void saveLastPointChatContactInfoTime(Context context, String pointKey) {
        // Stamps pointKey with DataUtils.getStepMessageTime() via apply(); it pairs with
        // getLastPointChatContactInfoTime for the same key.
        if (PatchProxy.proxy(new Object[]{context, pointKey}, null, changeQuickRedirect, true, 32502,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(pointKey, DataUtils.getStepMessageTime());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否展示会话指引view
    public static boolean isShowSessionGuideView(Context mContext) {
        // Returns false for a null context, a missing key or a failed read, so the result is true
        // only after saveShowSessionGuideView stored true, or when a patch says so.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32503,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mContext == null) {
            return false;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("is_show_session_guide_view", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes "is_show_session_guide_view" with apply(); isShowSessionGuideView reads it back.
     */
    public static void saveShowSessionGuideView(Context mContext, boolean showFlag) {
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(showFlag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32504, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (mContext == null) {
            return;
        }

        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("is_show_session_guide_view", showFlag);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the time saved by saveLastFloorInfoTime, or 0 when none was saved, the context is
     * null or the read fails.
     */
    public static long getLastFloorInfoTime(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32505,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0L;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getLong("last_floor_info_time", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Stores the current DataUtils.getStepMessageTime() value under "last_floor_info_time" with
     * apply().
     */
    public static void saveLastFloorInfoTime(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32506, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_floor_info_time", DataUtils.getStepMessageTime());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the push token last stored by saveLastPushToken, or the empty string when it is
     * absent or unreadable.
     */
    public static String getLastPushToken(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32507,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (context == null) {
            return "";
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getString("last_upload_push_token", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores pushToken under "last_upload_push_token" with apply(). Passing null to putString
     * removes the entry, so getLastPushToken then returns "".
     */
    public static void saveLastPushToken(Context context, String pushToken) {
        if (PatchProxy.proxy(new Object[]{context, pushToken}, null, changeQuickRedirect, true, 32508,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("last_upload_push_token", pushToken);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps "downgrade_http_last_time" with DataUtils.getStepMessageTime(); unlike the start and
     * end setters below, it takes no time argument. Exceptions are dropped without logging.
     */
    public static void saveDowngradeLastTime(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32509, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("downgrade_http_last_time", DataUtils.getStepMessageTime());
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Stores a caller-supplied start time, boxed as Long for PatchProxy. It is not checked here
     * against the end time saved by saveDowngradeEndTime.
     */
    public static void saveDowngradeStartTime(Context context, long startTime) {
        if (PatchProxy.proxy(new Object[]{context, new Long(startTime)}, null, changeQuickRedirect, true, 32510,
                new Class[]{Context.class, long.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("downgrade_start_time", startTime);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the caller's end time under "downgrade_end_time"; getDowngradeEndTime reads it back.
     */
    public static void saveDowngradeEndTime(Context context, long endTime) {
        if (PatchProxy.proxy(new Object[]{context, new Long(endTime)}, null, changeQuickRedirect, true, 32511,
                new Class[]{Context.class, long.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("downgrade_end_time", endTime);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the time stamped by saveDowngradeLastTime, or 0 for a null context, an unset key or
     * a failed read.
     */
    public static long getDowngradeLastTime(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32512,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0L;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getLong("downgrade_http_last_time", 0);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns the value stored by saveDowngradeStartTime, or 0 when it is unset or unreadable; the
     * final int literal 0 widens to long.
     */
    public static long getDowngradeStartTime(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32513,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0L;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getLong("downgrade_start_time", 0);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns the value stored by saveDowngradeEndTime, or 0 when it is unset, the context is null
     * or the read fails.
     */
    public static long getDowngradeEndTime(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32514,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0L;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getLong("downgrade_end_time", 0);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 上次请求会话公告的时间
     */
    public static long getLastSessionAnnouncementTime(Context context) {
        // Catches Throwable rather than Exception, so even an Error during the read yields 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32515,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0L;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getLong("last_session_announcement_time", 0);
        } catch (Throwable e) {
        }
        return 0L;
    }

    /**
     * 保存上次请求会话公告的时间
     */
    public static void saveLastSessionAnnouncementTime(Context context) {
        // Stamps "last_session_announcement_time" with DataUtils.getStepMessageTime() via apply(),
        // swallowing any Throwable.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32516, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_session_announcement_time", DataUtils.getStepMessageTime());
            editor.apply();
        } catch (Throwable e) {
        }
    }

    /**
     * 上次广告删除的时间
     */
    public static long getLastAdvDeleteTime(Context context) {
        // Returns the time last passed to saveLastAdvDeleteTime, or 0 when it is unset, the
        // context is null or any Throwable occurs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32517,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0L;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getLong("last_adv_delete_time", 0);
        } catch (Throwable e) {
        }
        return 0L;
    }

    /**
     * 保存上次广告删除的时间
     */
    public static void saveLastAdvDeleteTime(Context context, long deleteTime) {
        // Stores the caller's deleteTime as given, boxed as Long for PatchProxy, rather than
        // reading a clock here.
        if (PatchProxy.proxy(new Object[]{context, new Long(deleteTime)}, null, changeQuickRedirect, true, 32518,
                new Class[]{Context.class, long.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_adv_delete_time", deleteTime);
            editor.apply();
        } catch (Throwable e) {
        }
    }

    /**
     * 上次push删除的时间
     */
    public static long getLastPushDeleteTime(Context context) {
        // Works like getLastAdvDeleteTime but for push deletions, with its own key
        // "last_push_delete_time" and the same 0 fallback.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32519,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (context == null) {
            return 0L;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getLong("last_push_delete_time", 0);
        } catch (Throwable e) {
        }
        return 0L;
    }

    /**
     * 保存上次push删除的时间
     */
    public static void saveLastPushDeleteTime(Context context, long deleteTime) {
        // Stores the caller's deleteTime under "last_push_delete_time" with apply(), catching any
        // Throwable.
        if (PatchProxy.proxy(new Object[]{context, new Long(deleteTime)}, null, changeQuickRedirect, true, 32520,
                new Class[]{Context.class, long.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_push_delete_time", deleteTime);
            editor.apply();
        } catch (Throwable e) {
        }
    }

    /**
     * 获取会话公告内容
     */
    public static String getSessionAnnouncementContent(Context context) {
        // Returns the cached announcement text, or the empty string when nothing is cached, the
        // context is null or the read fails.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32521,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (context == null) {
            return "";
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getString("session_announcement_content", "");
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * 保存会话公告内容
     */
    public static void saveSessionAnnouncementContent(Context context, String content) {
        // Caches content under "session_announcement_content" with apply(); any Throwable is
        // swallowed.
        if (PatchProxy.proxy(new Object[]{context, content}, null, changeQuickRedirect, true, 32522,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("session_announcement_content", content);
            editor.apply();
        } catch (Throwable e) {
        }
    }

    /**
     * 获取导航指引的控制变量
     */
    public static boolean isShowNaviGuideView(Context mContext) {
        // Returns false on every fallback path, so true comes back only after
        // saveShowNaviGuideView stored true, or when a patch supplies it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32523,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (mContext == null) {
            return false;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("is_show_navi_guide_view", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存导航指引的控制变量
     */
    public static void saveShowNaviGuideView(Context mContext, boolean showFlag) {
        // Writes "is_show_navi_guide_view" via apply(); exceptions are printed, not rethrown.
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(showFlag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32524, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if (mContext == null) {
            return;
        }

        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("is_show_navi_guide_view", showFlag);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取机器人开关
     */
    public static boolean isYxRobot2Open(Context mContext) {
        // Reads "robot2" from yunxin_info. An absent key, a null context and a failed read all
        // give true, so the switch counts as on until saveYxRobot2Switch stores false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32525,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (mContext == null) {
            return true;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("robot2", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Stores the "robot2" flag that isYxRobot2Open reads, via apply().
     */
    public static void saveYxRobot2Switch(Context mContext, boolean showFlag) {
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(showFlag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32526, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("robot2", showFlag);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *获取广告开关
     */
    public static boolean isYxBannerOpen(Context mContext) {
        // Follows the same pattern as isYxRobot2Open for the "banner" key: true unless false was
        // explicitly saved.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32527,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (mContext == null) {
            return true;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("banner", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Writes the "banner" flag read by isYxBannerOpen, via apply().
     */
    public static void saveYxBannerSwitch(Context mContext, boolean showFlag) {
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(showFlag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32528, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("banner", showFlag);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取YX开关集
     */
    public static String getYxSwitchs(Context mContext) {
        // Unlike the other string getters here, this returns null rather than the empty string for
        // a null context, an absent "yx_switch" entry or a failed read, so callers must null-check
        // the result before using it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32529,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(mContext == null) {
            return null;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getString("yx_switch", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the raw string as given; nothing in this class parses or validates it.
     */
    public static void saveYxSwitch(Context mContext, String switchs) {
        if (PatchProxy.proxy(new Object[]{mContext, switchs}, null, changeQuickRedirect, true, 32530,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }

        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("yx_switch", switchs);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取优惠券开关
     */
    public static boolean getYxCouponSwitchs(Context mContext) {
        // Returns true unless "yx_coupon_switch" was saved as false; a null context and read
        // failures also give true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32531,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(mContext == null) {
            return true;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getBoolean("yx_coupon_switch", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Writes "yx_coupon_switch" with apply(), printing any exception.
     */
    public static void saveYxCouponSwitch(Context mContext, boolean switchs) {
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(switchs ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32532, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("yx_coupon_switch", switchs);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**是否显示用户头像的开关，默认显示*/
    public static void setShowUserPicSwitch(Context mContext, boolean showFlag) {
        // Writes "yx_show_user_pic_switch" via apply(); exceptions are dropped silently, whereas
        // the neighbouring switch setters print theirs.
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(showFlag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32533, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("yx_show_user_pic_switch", showFlag);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true for a null context, a missing key and any failure, so false comes only from an
     * explicit setShowUserPicSwitch(context, false).
     */
    public static boolean getShowUserPicSwitch(Context mContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32534,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(mContext == null) {
            return true;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getBoolean("yx_show_user_pic_switch", true);
        } catch (Exception e) {
        }
        return true;
    }


    /**图片编辑开关，默认打开*/
    public static void setPhotoEditSwitch(Context mContext, boolean enabled) {
        // Writes "key_yx_photo_edit_switch" via apply(); failures are swallowed without a log.
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(enabled ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32535, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("key_yx_photo_edit_switch", enabled);
            editor.apply();
        } catch (Exception e) {
        }

    }

    /**
     * Returns true unless false was explicitly stored under "key_yx_photo_edit_switch"; a null
     * context and read failures also give true.
     */
    public static boolean getPhotoEditSwitch(Context mContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32536,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(mContext == null) {
            return true;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getBoolean("key_yx_photo_edit_switch", true);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 获取声音开关
     */
    public static boolean getVoiceSwitch(Context mContext) {
        // A missing "last_voice_switch" key reads as true, while a null context or a failed read
        // returns false. The vibrate, server-message and push getters below use the same split.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32537,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(mContext == null) {
            return false;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("last_voice_switch", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 保存声音开关
     */
    public static void saveVoiceSwitch(Context mContext, boolean switchFlag) {
        // Stores "last_voice_switch" via apply(); getVoiceSwitch reads it back.
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(switchFlag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32538, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("last_voice_switch", switchFlag);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取震动开关
     */
    public static boolean getVibrateSwitch(Context mContext) {
        // Returns true for an unset "last_vibrate_switch" key, and false for a null context or a
        // read failure.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32539,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(mContext == null) {
            return false;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("last_vibrate_switch", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 保存震动开关
     */
    public static void saveVibrateSwitch(Context mContext, boolean switchFlag) {
        // Writes "last_vibrate_switch" with apply().
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(switchFlag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32540, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("last_vibrate_switch", switchFlag);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取后台消息开关
     */
    public static boolean getServerMsgSwitch(Context mContext) {
        // Reads "last_server_msg_switch" with the same split as getVoiceSwitch: true when the key
        // is missing, false on a null context or a failure.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32541,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(mContext == null) {
            return false;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("last_server_msg_switch", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 保存后台消息开关
     */
    public static void saveServerMsgSwitch(Context mContext, boolean switchFlag) {
        // Writes "last_server_msg_switch". With apply(), the disk write may finish after this
        // returns, though later reads see the value immediately.
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(switchFlag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32542, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("last_server_msg_switch", switchFlag);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推送开关
     */
    public static boolean getPushSwitch(Context mContext) {
        // Reads "last_push_switch": true when unset, false for a null context or a thrown
        // exception.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 32543,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(mContext == null) {
            return false;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("last_push_switch", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 保存推送开关
     */
    public static void savePushSwitch(Context mContext, boolean switchFlag) {
        // Writes "last_push_switch" with apply().
        if (PatchProxy.proxy(new Object[]{mContext, new Byte(switchFlag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32544, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if(mContext == null) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("last_push_switch", switchFlag);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取咨询消息是否提醒
     */
    public static boolean getChatMessageRemindSwitch(Context context) {
        // Reads "is_service_message_enabled"; every fallback, including a null context, returns
        // true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32545,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if(context == null) {
            return true;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getBoolean("is_service_message_enabled", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 设置咨询消息是否提醒
     */
    public static void setChatMessageRemindSwitch(Context context, boolean isRemind) {
        // Chains edit, putBoolean and apply in one expression to write
        // "is_service_message_enabled".
        if (PatchProxy.proxy(new Object[]{context, new Byte(isRemind ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32546, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if(context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            sp.edit().putBoolean("is_service_message_enabled", isRemind).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取主动推送是否提醒
     */
    public static boolean getPopRemindSwitch(Context context) {
        // Reads "is_pop_enabled", which is true on all fallbacks and independent of the
        // service-message flag above.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32547,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if(context == null) {
            return true;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getBoolean("is_pop_enabled", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 设置主动推送是否提醒
     */
    public static void setPopRemindSwitch(Context context, boolean isRemind) {
        // Writes "is_pop_enabled" via apply().
        if (PatchProxy.proxy(new Object[]{context, new Byte(isRemind ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32548, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if(context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            sp.edit().putBoolean("is_pop_enabled", isRemind).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored night-disturb token string, or "" when it is unset, the context is null
     * or the read fails.
     */
    public static String getNightDisturbToken(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32549,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (context == null) {
            return "";
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getString("yx_night_disturb_token", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores token as given; a null token removes the entry under putString's rules, so
     * getNightDisturbToken then returns "".
     */
    public static void setNightDisturbToken(Context context, String token) {
        if (PatchProxy.proxy(new Object[]{context, token}, null, changeQuickRedirect, true, 32550,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            sp.edit().putString("yx_night_disturb_token", token).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "yx_night_disturb_main_switch", which is false on every fallback. This key is separate
     * from "yx_night_disturb_switch", and nothing in this class keeps the two in step.
     */
    public static boolean getNightDisturbMainSwitch(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32551,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getBoolean("yx_night_disturb_main_switch", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes only the main-switch key; the value getNightDisturbSwitch reads is unaffected.
     */
    public static void setNightDisturbMainSwitch(Context context, boolean enable) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 32552, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            sp.edit().putBoolean("yx_night_disturb_main_switch", enable).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "yx_night_disturb_switch", returning false when it is unset, the context is null or
     * the read fails.
     */
    public static boolean getNightDisturbSwitch(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32553,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("yx_night_disturb_switch", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes "yx_night_disturb_switch" via apply().
     */
    public static void setNightDisturbSwitch(Context context, boolean enable) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 32554, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            sp.edit().putBoolean("yx_night_disturb_switch", enable).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the start time as plain text, "23:00" when no value is stored or readable. The
     * string is never parsed here, so a value saved by setNightDisturbStartTime comes back exactly
     * as stored.
     */
    public static String getNightDisturbStartTime(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32555,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (context == null) {
            return "23:00";
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getString("yx_night_disturb_start_time", "23:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "23:00";
    }

    /**
     * Stores time unvalidated. A null time removes the entry, so getNightDisturbStartTime falls
     * back to "23:00".
     */
    public static void setNightDisturbStartTime(Context context, String time) {
        if (PatchProxy.proxy(new Object[]{context, time}, null, changeQuickRedirect, true, 32556,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            sp.edit().putString("yx_night_disturb_start_time", time).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the end time string, or "07:00" on any fallback path; like the start time, it is
     * stored and returned as text.
     */
    public static String getNightDisturbEndTime(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32557,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (context == null) {
            return "07:00";
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            return sp.getString("yx_night_disturb_end_time", "07:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "07:00";
    }

    /**
     * Stores time unvalidated under "yx_night_disturb_end_time"; nothing here compares it with the
     * start time.
     */
    public static void setNightDisturbEndTime(Context context, String time) {
        if (PatchProxy.proxy(new Object[]{context, time}, null, changeQuickRedirect, true, 32558,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            sp.edit().putString("yx_night_disturb_end_time", time).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "yx_chat_voice_mode", false unless true was saved. This key is separate from the
     * "isNomal" flag used by getVoiceMode and setVoiceMode.
     */
    public static boolean getChatVoiceMode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32559,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            return sp.getBoolean("yx_chat_voice_mode", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes "yx_chat_voice_mode" with apply() and leaves "isNomal" untouched.
     */
    public static void setChatVoiceMode(Context context, boolean isVoiceMode) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isVoiceMode ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 32560, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);

            sp.edit().putBoolean("yx_chat_voice_mode", isVoiceMode).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
