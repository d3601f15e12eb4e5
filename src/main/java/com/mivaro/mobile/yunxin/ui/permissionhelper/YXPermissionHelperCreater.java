/*
 * Wraps an Activity-based permission request behind a lazily created shared instance.
 * startCheckPermission hands the permissions and request code to a PermissionRequester and passes
 * both of its result callbacks to a caller-supplied YunXinPermissionCallback. When a Robust patch
 * is active for a method, the patch's result is used instead of the body below.
 */
package com.mivaro.mobile.yunxin.ui.permissionhelper;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;

import java.util.List;

public class YXPermissionHelperCreater {
    /**
     * Robust patch hook; each PatchProxy.proxy call below checks it, and when isSupported is true
     * the method returns the patched result without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static YXPermissionHelperCreater instance;

    /**
     * Creates the instance on first use and returns the same one on later calls, unless a patch
     * supplies the result.
     */
    public static YXPermissionHelperCreater getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31916, new Class[0], YXPermissionHelperCreater.class);
        if (result.isSupported) {
            return (YXPermissionHelperCreater) result.result;
        }
        if (null == instance) {
            instance = new YXPermissionHelperCreater();
        }
        return instance;
    }

    /**
     * Starts a request through a new PermissionRequester for the given activity. Results arrive
     * asynchronously through the anonymous SNPermissionCallBack, which passes them to callback
     * when it is non-null. A null callback is allowed: the request still runs and its results are
     * dropped.
     */
    public void startCheckPermission(Activity activity, String[] permissions, int requestCode, YunXinPermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, new Integer(requestCode), callback}, this, changeQuickRedirect, false, 31917, new Class[]{Activity.class, String[].class, Integer.TYPE, YunXinPermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception thrown while starting the request is printed and swallowed, so callback
        // then receives nothing.
        try {
            new PermissionRequester(activity).requestPermissions(permissions, requestCode, new SNPermissionCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionResult(List<PermissionResult> results) {
                    if (PatchProxy.proxy(new Object[]{results}, this, changeQuickRedirect, false, 31918, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onPermissionResult(results);
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean result) {
                    if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31919, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onDialogAgreeResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the two SNPermissionCallBack events so that callers only depend on this type.
     */
    public interface YunXinPermissionCallback {
        void onPermissionResult(List<PermissionResult> results);

        void onDialogAgreeResult(boolean result);


    }
}
