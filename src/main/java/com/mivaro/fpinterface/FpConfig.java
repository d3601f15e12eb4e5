/*
 * Process-wide static settings shared by the fingerprint code: key parts and encrypted key, mode,
 * extension flag, device ids from MSA, and name lists. `DeviceFpManager2`'s init task writes most
 * fields from the server response; `DetectFp` and the refresh thread read them. `applyConfig`
 * decodes an encoded JSON blob and forwards permission settings to `PermissionChecker2`.
 * `loadLists` parses comma-separated lists only when bit 4 of the extension flag is set, and
 * otherwise defers to the native `a()`.
 */
package com.mivaro.fpinterface;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.fpcore.collect.StringDecoder;
import com.mivaro.fpcore.permission.PermissionChecker2;
import com.mivaro.fpinterface.msa.MiitHelper;
import com.mivaro.fpinterface.msa.MsaInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FpConfig {
    public static boolean enabled = false;
    /**
     * Mode is overwritten only when the init response carries it; otherwise it stays 0.
     */
    public static int mode = 0;
    public static String encryptedKey = "";
    /**
     * The three key parts stay at these defaults until a 36-character key arrives; the refresh
     * thread parses `keyMid` as a number of hours.
     */
    public static String keyPrefix = "";
    public static String keyMid = "001";
    public static String keySuffix = "0020";
    /**
     * Bit 4 gates list parsing in `loadLists`; the whole value also goes to `Detect.forbidXHook`
     * and `Detect.getProperties`.
     */
    public static int extensionFlag = 0;
    /**
     * Records whether bit 4 was set on the last `loadLists` call.
     */
    private static boolean flagSet = false;
    /**
     * These ids stay null until the MSA helper reports them through its callback.
     */
    protected static String oaid = null;
    protected static String vaid = null;
    protected static String aaid = null;
    /**
     * Each array is replaced only when its key is present, so an absent key keeps the previous
     * list.
     */
    private static String[] mapNames;
    private static String[] pkgNames;
    private static String[] classNames;
    private static String[] extraPkgNames;
    private static String[] extraFiles;
    private static String[] extraMapNames;
    public static ChangeQuickRedirect changeQuickRedirect;

    private static native void a();

    public static native boolean a(int flag);

    public static native String[] b(int flag);

    public static native String a(MsaInfo msaInfo);

    public static void initMsa(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 854, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Device ids are requested only when permission flag 256 is allowed; any failure creating
        // the helper or requesting ids is swallowed and leaves the ids null.
        if (PermissionChecker2.isFlagAllowed(256)) {
            try {
                new MiitHelper(context, new MiitHelper.AppIdsUpdater() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                        FpConfig.oaid = oaid;
                        FpConfig.vaid = vaid;
                        FpConfig.aaid = aaid;
                    }
                }).requestIds(context);
            } catch (Throwable th) {
            }
        }
    }

    public static void applyConfig(String json) {
        if (PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 855, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            // The blob is decoded by `StringDecoder.decode` before parsing. Keys are applied in
            // order: type, then forbid as an update, then `defauForbid` as a full set. A
            // `JSONException` on one key skips the keys after it.
            JSONObject object = new JSONObject(StringDecoder.decode(json));
            if (object.has("type")) {
                PermissionChecker2.setMode(object.getInt("type"));
            }
            if (object.has("forbid")) {
                PermissionChecker2.updateFlags(object.getInt("forbid"), true);
            }
            if (object.has("defauForbid")) {
                PermissionChecker2.setFlags(object.getInt("defauForbid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loadLists(String listJson, int extFlag) {
        if (PatchProxy.proxy(new Object[]{listJson, new Integer(extFlag)}, null, changeQuickRedirect, true, 856, new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        // For example, `extFlag` 5 gives 5 & 4 = 4 and the lists are parsed, while `extFlag` 3
        // gives 0, so the native `a()` runs and parsing is skipped.
        flagSet = (extFlag & 4) > 0;
        if (!flagSet) {
            a();
            return;
        }
        try {
            JSONObject root = new JSONObject(StringDecoder.decode(listJson));
            if (root.has("")) {
                JSONObject module = root.getJSONObject("");
                if (module.has("maps")) {
                    // The escaped comma splits on plain commas, and `String.split` drops trailing
                    // empty entries, so "a,b," yields two names.
                    mapNames = module.getString("maps").split("\\,");
                }
                if (module.has("pkg")) {
                    pkgNames = module.getString("pkg").split("\\,");
                }
                if (module.has("class")) {
                    classNames = module.getString("class").split("\\,");
                }
            }
            if (root.has("")) {
                JSONObject module2 = root.getJSONObject("");
                if (module2.has("pkg")) {
                    extraPkgNames = module2.getString("pkg").split("\\,");
                }
                if (module2.has("file")) {
                    extraFiles = module2.getString("file").split("\\,");
                }
            }
            if (root.has("")) {
                JSONObject module3 = root.getJSONObject("");
                if (module3.has("maps")) {
                    extraMapNames = module3.getString("maps").split("\\,");
                }
            }
        } catch (Exception e) {
        }
    }
}
