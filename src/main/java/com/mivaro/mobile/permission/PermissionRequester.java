/*
 * Asks Android runtime permissions for a business module, optionally first showing an agree/refuse
 * dialog that names the module and the permission groups. The public request methods check their
 * input, store the callback, and ask shouldShowBusDialog whether to request directly or show that
 * dialog. shouldShowBusDialog reads a per-module preference flag, and also the static privacy
 * popup id and scene list that loadPreferences fills. Agreeing stores false under the module's key
 * so the dialog is skipped next time, then requests through PermissionManager and reports
 * PermissionResult lists. On denial a PermissionTipDialog offers the system settings page or
 * another request, and the scene variants carry sceneId through both.
 */
package com.mivaro.mobile.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请入口类
 */
public class PermissionRequester {
    /**
     * Every class and anonymous class here has its own patchRedirect, which it passes to
     * PatchProxy.proxy at the top of each method; when the result reports isSupported, the method
     * returns at once, giving back the proxy result where it has one.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Supplies strings, permission labels and the fragment manager for the explanation dialogs,
     * and is the context for requests started from those dialogs.
     */
    private Activity activity;
    /**
     * Set by the public request methods and read later by the explanation dialog listeners, so a
     * second call on the same instance replaces the callback that a still-open earlier dialog will
     * report to.
     */
    private SNPermissionCallBack callBack;

    /**
     * 供宿主应用设置业务模块中文名称的转换类
     */
    public static IConvertModuleCode moduleCodeConverter;
    /**
     * 宿主设置的隐私弹窗的场景id
     */
    private static String privacyPopupId = "1";
    /**
     * 宿主设置的有隐私弹窗的场景列表
     */
    private static List<Integer> sceneIds = null;

    /**
     * 初始化数据
     *
     * @param activity
     */
    public PermissionRequester(Activity activity) {
        this.activity = activity;
        // Preferences are read again on each construction while the list is null or empty, for
        // example while nothing is stored; once at least one id is parsed, later instances reuse
        // the static values and do not see later changes to the stored preferences.
        if (sceneIds == null || sceneIds.isEmpty()) {
            loadPreferences();
        }
    }

    /**
     * 供使用方注入 moduleCode 中文名称的实现类
     *
     * @param converter
     */
    public static void setModuleCodeConverter(IConvertModuleCode converter) {
        // Static, so the converter applies to every instance, including ones already built.
        moduleCodeConverter = converter;
    }

    /**
     * 真正去申请权限
     *
     * @param permissions
     * @param moduleCode
     * @param callBack
     * @throws Exception
     */
    public void requestPermissions(String[] permissions, int moduleCode, SNPermissionCallBack callBack) throws Exception {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(moduleCode), callBack}, this, patchRedirect, false, 11432, new Class[]{String[].class, Integer.TYPE, SNPermissionCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // A zero or negative moduleCode, or a null or empty array, throws before the callback is
        // stored, so the previous callback stays in place.
        if (permissions == null || permissions.length <= 0 || moduleCode <= 0) {
            throw new Exception("Illegal parameters");
        }

        // Stored on the field before branching because the dialog listeners read the field, not
        // this parameter.
        this.callBack = callBack;
        // Without the dialog the request goes straight to PermissionManager; otherwise the
        // permission request waits for the user to agree.
        if (!shouldShowBusDialog(moduleCode)) {
            requestPermissions(activity, permissions, this.callBack);
        } else {
            requestWithDialog(permissions, moduleCode);
        }
    }

    /**
     * @param moduleCode
     * @return 是否可以展示权限申请弹窗 sp中取的值是false，就不再弹说明弹窗
     */
    private boolean shouldShowBusDialog(int moduleCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(moduleCode)}, this, patchRedirect, false, 11433, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The key is the prefix followed by the decimal code, e.g. module 12 reads
        // "show_bus_dialog_prefix12"; the default true keeps the dialog on until an agree click
        // stores false.
        boolean busDialogPre = SuningSP.getInstance().getPreferencesVal("show_bus_dialog_prefix" + moduleCode, true);
        // A null list counts as not containing the module.
        boolean booleanValue = sceneIds != null ? sceneIds.contains(Integer.valueOf(moduleCode)) : false;
        if (!busDialogPre) {
            return false;
        }
        // Example: flag true, privacyPopupId "1", sceneIds [5, 7]; module 7 is in the list and
        // gets false, module 8 gets true; with privacyPopupId "0" both get false.
        if (!"0".equals(privacyPopupId) && !booleanValue) {
            return true;
        }
        return false;
    }

    /***
     * 带后台场景的权限申请
     *
     * @param permissions
     * @param moduleCode
     * @param sceneId
     * @throws Exception
     */
    public void requestPermissions(String[] permissions, int moduleCode, int sceneId, SNPermissionCallBack callBack) throws Exception {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(moduleCode), new Integer(sceneId), callBack}, this, patchRedirect, false, 11435, new Class[]{String[].class, Integer.TYPE, Integer.TYPE, SNPermissionCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same checks as the method without sceneId; sceneId itself is not checked and any value
        // is passed on.
        if (permissions == null || permissions.length <= 0 || moduleCode <= 0) {
            throw new Exception("Illegal parameters");
        }
        this.callBack = callBack;
        if (!shouldShowBusDialog(moduleCode)) {
            // The direct path passes sceneId so a later settings-page start or retry receives it.
            requestPermissions(activity, permissions, sceneId, this.callBack);
        } else {
            showPermissionDialogForScene(permissions, moduleCode, sceneId);
        }
    }

    /**
     * Builds and shows the explanation dialog; showSettings decides whether agreeing also starts
     * the permission request, and requestWithDialog always passes true.
     */
    private void showPermissionDialog(final String[] permissions, final int moduleCode, final boolean showSettings) {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(moduleCode), new Byte(showSettings ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 11436, new Class[]{String[].class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 将权限转化为权限组
        String permissionLabels = PermissionLabels.getPermissionNames(activity, permissions);
        String moduleName = null;
        if (null != moduleCodeConverter) {
            moduleName = moduleCodeConverter.getModuleName(moduleCode);
        }
        // -------弹窗提示-------
        String format = String.format(activity.getString(R.string.business_permission_tip), moduleName, permissionLabels);
        SuningDialogFragment dialogFragment = new PermissionDialogBuilder.Builder()
                .setTitle("").setContent(format)
                .setLeftButton(activity.getString(R.string.permission_dialog_refuse), new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 11443, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        //onDialogAgreeResult 向宿主返回false
                        if (null != callBack) {
                            // Refusing only reports false: the flag is not stored and nothing is
                            // requested, so the same module shows the dialog again on its next
                            // request.
                            callBack.onDialogAgreeResult(false);
                        }
                    }
                }).setRightButton(activity.getString(R.string.permission_dialog_agree), new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 11442, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The flag is stored before the callback runs, so a request made from
                        // inside onDialogAgreeResult for this module already skips the dialog.
                        SuningSP.getInstance().putPreferencesVal("show_bus_dialog_prefix" + moduleCode, false);
                        if (null != callBack) {
                            callBack.onDialogAgreeResult(true);
                        }
                        // With showSettings false, agreeing only records the choice and reports
                        // true without requesting anything.
                        if (showSettings) {
                            requestPermissions(activity, permissions, callBack);
                        }
                    }
                })
                .setCancelable(false)
                .setStyle(3)
                .build();
        // Shown through the activity's platform FragmentManager, with the builder's name as the
        // fragment tag.
        dialogFragment.show(activity.getFragmentManager(), dialogFragment.getName());
    }

    private void requestWithDialog(String[] permissions, int moduleCode) {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(moduleCode)}, this, patchRedirect, false, 11437, new Class[]{String[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Always asks for the request to follow an agree click.
        showPermissionDialog(permissions, moduleCode, true);
    }

    /***
     * 有后台场景的弹窗
     *
     * @param permissions
     * @param moduleCode
     * @param sceneId
     */
    private void showPermissionDialogForScene(final String[] permissions, final int moduleCode, final int sceneId) {
        // Same dialog as showPermissionDialog, except that agreeing always requests and carries
        // sceneId into that request.
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(moduleCode), new Integer(sceneId)}, this, patchRedirect, false, 11438, new Class[]{String[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 将权限转化为权限组
        String permissionLabels = PermissionLabels.getPermissionNames(activity, permissions);
        String moduleName = null;
        if (null != moduleCodeConverter) {
            moduleName = moduleCodeConverter.getModuleName(moduleCode);
        }
        // -------弹窗提示-------
        String format = String.format(activity.getString(R.string.business_permission_tip), moduleName, permissionLabels);
        SuningDialogFragment dialogFragment = new PermissionDialogBuilder.Builder()
                .setTitle("").setContent(format)
                .setLeftButton(activity.getString(R.string.permission_dialog_refuse), new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 11445, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        //onDialogAgreeResult 向宿主返回false
                        if (null != callBack) {
                            // As in the dialog without scene, refusing leaves the flag unset so
                            // the dialog appears again next time.
                            callBack.onDialogAgreeResult(false);
                        }
                    }
                }).setRightButton(activity.getString(R.string.permission_dialog_agree), new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 11444, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        SuningSP.getInstance().putPreferencesVal("show_bus_dialog_prefix" + moduleCode, false);
                        if (null != callBack) {
                            callBack.onDialogAgreeResult(true);
                        }
                        // Runs after the flag is stored and the callback is told true, so the host
                        // learns of the agreement before the system prompt.
                        requestPermissions(activity, permissions, sceneId, callBack);
                    }
                })
                .setCancelable(false)
                .setStyle(3)
                .build();

        dialogFragment.show(activity.getFragmentManager(), dialogFragment.getName());
    }


    //申请权限
    public void requestPermissions(final Context context, final String[] permissions, final SNPermissionCallBack callBack) {
        // The callBack parameter hides the field, and the result listeners below call it with no
        // null check, so it must not be null when results arrive.
        if (PatchProxy.proxy(new Object[]{context, permissions, callBack}, this, patchRedirect, false, 11439, new Class[]{Context.class, String[].class, SNPermissionCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // start() launches the request; only one of onGranted and onDenied is expected to run with
        // the outcome.
        PermissionManager.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAction(List<String> permissions) {
                        if (PatchProxy.proxy(new Object[]{permissions}, this, patchRedirect, false, 11447, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The granted list comes from PermissionManager, so the callback gets one
                        // true entry per permission in that list.
                        List<PermissionResult> results = new ArrayList<PermissionResult>();
                        for (int i = 0; i < permissions.size(); i++) {
                            PermissionResult result = new PermissionResult();
                            result.setGranted(true);
                            result.setPermission(permissions.get(i));
                            results.add(result);
                        }
                        callBack.onPermissionResult(results);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAction(List<String> deniedPermissions) {
                        if (PatchProxy.proxy(new Object[]{deniedPermissions}, this, patchRedirect, false, 11446, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        List<PermissionResult> results = new ArrayList<PermissionResult>();
                        // Walks the originally requested array and checks each entry again, so the
                        // callback gets one entry per requested permission: requesting CAMERA and
                        // RECORD_AUDIO with only audio denied yields CAMERA granted and
                        // RECORD_AUDIO denied.
                        for (int i = 0; i < permissions.length; i++) {
                            PermissionResult result = new PermissionResult();
                            if (PermissionManager.hasPermission(context, permissions[i])) {
                                result.setGranted(true);
                                result.setPermission(permissions[i]);
                            } else {
                                result.setGranted(false);
                                result.setPermission(permissions[i]);
                            }
                            results.add(result);
                        }
                        // Results go to the callback before any tip dialog appears, so the host
                        // sees the outcome even if the user ignores the dialog.
                        callBack.onPermissionResult(results);
                        // When PermissionManager reports a denied permission as always denied, the
                        // tip offers the settings page; otherwise it offers to ask again for just
                        // the denied permissions.
                        if (PermissionManager.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                            String string1 = context.getResources().getString(R.string.sndl_string_if_stop);
                            String groupNames = PermissionLabels.getPermissionNames(activity, deniedPermissions);
                            String string2 = context.getResources().getString(R.string.sndl_string_setting_function);
                            // The settings-mode dialog keeps no permission array, since its Yes
                            // button only opens settings; sceneId keeps the int default of 0.
                            PermissionTipDialog permissionTipDialog = new PermissionTipDialog(context,
                                    string1 + groupNames + string2, true
                                    , callBack);
                            permissionTipDialog.show();
                        } else {
                            String string1 = context.getResources().getString(R.string.sndl_string_if_stop);
                            String groupNames = PermissionLabels.getPermissionNames(activity, deniedPermissions);
                            String string2 = context.getResources().getString(R.string.sndl_string_no_function);
                            // Copies the denied list into an array because the retry path calls
                            // requestPermissions with a String array.
                            String[] tmpPermission = new String[deniedPermissions.size()];
                            for (int i = 0; i < deniedPermissions.size(); i++) {
                                tmpPermission[i] = deniedPermissions.get(i);
                            }
                            // This dialog's sceneId stays 0, so its retry calls the scene variant
                            // of requestPermissions with sceneId 0.
                            PermissionTipDialog permissionTipDialog = new PermissionTipDialog(context,
                                    string1 + groupNames + string2, false
                                    , tmpPermission, callBack);
                            permissionTipDialog.show();
                        }

                    }
                }).start();
    }

    //申请权限带后台场景
    public void requestPermissions(final Context context, final String[] permissions, final int sceneId, final SNPermissionCallBack callBack) {
        // Matches the method without sceneId; the only difference is that sceneId reaches the tip
        // dialog and, through it, the settings page or the retry.
        if (PatchProxy.proxy(new Object[]{context, permissions, new Integer(sceneId), callBack}, this, patchRedirect, false, 11440, new Class[]{Context.class, String[].class, Integer.TYPE, SNPermissionCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        PermissionManager.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAction(List<String> permissions) {
                        if (PatchProxy.proxy(new Object[]{permissions}, this, patchRedirect, false, 11449, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        List<PermissionResult> results = new ArrayList<PermissionResult>();
                        for (int i = 0; i < permissions.size(); i++) {
                            PermissionResult result = new PermissionResult();
                            result.setGranted(true);
                            result.setPermission(permissions.get(i));
                            results.add(result);
                        }
                        callBack.onPermissionResult(results);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAction(List<String> deniedPermissions) {
                        if (PatchProxy.proxy(new Object[]{deniedPermissions}, this, patchRedirect, false, 11448, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        List<PermissionResult> results = new ArrayList<PermissionResult>();
                        // As above, one result per requested permission, rebuilt from
                        // hasPermission instead of the denied list.
                        for (int i = 0; i < permissions.length; i++) {
                            PermissionResult result = new PermissionResult();
                            if (PermissionManager.hasPermission(context, permissions[i])) {
                                result.setGranted(true);
                                result.setPermission(permissions[i]);
                            } else {
                                result.setGranted(false);
                                result.setPermission(permissions[i]);
                            }
                            results.add(result);
                        }
                        callBack.onPermissionResult(results);
                        if (PermissionManager.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                            String string1 = context.getResources().getString(R.string.sndl_string_if_stop);
                            String groupNames = PermissionLabels.getPermissionNames(activity, deniedPermissions);
                            String string2 = context.getResources().getString(R.string.sndl_string_setting_function);
                            // Carries sceneId so the settings page is started with it.
                            PermissionTipDialog permissionTipDialog = new PermissionTipDialog(context,
                                    string1 + groupNames + string2, true, sceneId
                                    , callBack);
                            permissionTipDialog.show();
                        } else {
                            String string1 = context.getResources().getString(R.string.sndl_string_if_stop);
                            String groupNames = PermissionLabels.getPermissionNames(activity, deniedPermissions);
                            String string2 = context.getResources().getString(R.string.sndl_string_no_function);
                            String[] tmpPermission = new String[deniedPermissions.size()];
                            for (int i = 0; i < deniedPermissions.size(); i++) {
                                tmpPermission[i] = deniedPermissions.get(i);
                            }
                            // The retry dialog keeps both the denied permissions and sceneId for
                            // its Yes button.
                            PermissionTipDialog permissionTipDialog = new PermissionTipDialog(context,
                                    string1 + groupNames + string2, false
                                    , tmpPermission, sceneId, callBack);
                            permissionTipDialog.show();
                        }
                    }
                }).start();
    }

    /**
     * An inner class rather than a static one, so its Yes button can call the enclosing
     * requestPermissions and reach its activity; each constructor fills only the fields its mode
     * needs.
     */
    private class PermissionTipDialog extends Dialog {
        public static ChangeQuickRedirect patchRedirect;
        private String message;
        private boolean allowSettings;
        /**
         * Only set by the retry constructors; the settings constructors leave it null, which is
         * never read because allowSettings is then true.
         */
        private String[] permissions;
        SNPermissionCallBack callBack;
        /**
         * Stays 0 when a constructor without sceneId is used.
         */
        private int sceneId;

        /**
         * Settings mode without a scene id.
         */
        PermissionTipDialog(Context context, String message, boolean allowSettings, SNPermissionCallBack callBack) {
            super(context);
            this.message = message;
            this.allowSettings = allowSettings;
            this.callBack = callBack;
        }

        /**
         * Retry mode without a scene id; the array holds the denied permissions to ask for again.
         */
        PermissionTipDialog(Context context, String message, boolean allowSettings, String[] permissions,
                            SNPermissionCallBack callBack) {
            super(context);
            this.message = message;
            this.allowSettings = allowSettings;
            this.permissions = permissions;
            this.callBack = callBack;
        }

        /**
         * Settings mode whose scene id is passed to the settings page.
         */
        PermissionTipDialog(Context context, String message, boolean allowSettings, int sceneId, SNPermissionCallBack callBack) {
            super(context);
            this.message = message;
            this.allowSettings = allowSettings;
            this.callBack = callBack;
            this.sceneId = sceneId;
        }

        /**
         * Retry mode that keeps the scene id for the next request.
         */
        PermissionTipDialog(Context context, String message, boolean allowSettings, String[] permissions, int sceneId, SNPermissionCallBack callBack) {
            super(context);
            this.message = message;
            this.allowSettings = allowSettings;
            this.permissions = permissions;
            this.callBack = callBack;
            this.sceneId = sceneId;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 11450, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null) {
                // requestFeature has to run before content is set, which is why it comes ahead of
                // setContentView below.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                // Clears the default window background so only the inflated layout draws.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            // The assert only acts when assertions are enabled; otherwise a null WindowManager
            // fails on the next line.
            assert wm != null;
            // The screen size is used only to size the dialog width below.
            wm.getDefaultDisplay().getSize(point);
            // The decor view is passed only to resolve layout parameters; false keeps the view
            // unattached until setContentView.
            View rootView = getLayoutInflater().inflate(R.layout.sndl_layout_suning_permission, (ViewGroup) getWindow().getDecorView(), false);
            TextView tvPermissionYes = (TextView) rootView.findViewById(R.id.tv_service_permission_nice);
            TextView tvPermissionNo = (TextView) rootView.findViewById(R.id.tv_service_permission_no);
            TextView tvTip = (TextView) rootView.findViewById(R.id.tv_service_permission_tip);
            TextView tvPermissionName = (TextView) rootView.findViewById(R.id.tv_service_permission_content);
            tvPermissionYes.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11451, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Settings mode opens the system settings page with sceneId; retry mode
                    // requests the stored permissions again, which on another denial can open a
                    // new tip dialog.
                    if (allowSettings) {
                        // 跳转到系统权限设置页
                        PermissionManager.with(getContext()).runtime().setting().start(sceneId);
                    } else {
                        requestPermissions(getContext(), permissions, sceneId, callBack);
                    }
                    // Dismissed in both modes, after the settings page or the new request has been
                    // started.
                    dismiss();
                }
            });
            tvPermissionNo.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11452, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Declining reports false through the same callback method the explanation
                    // dialog uses.
                    callBack.onDialogAgreeResult(false);
                    dismiss();
                }
            });
            if (allowSettings) {
                tvPermissionYes.setText(R.string.sndl_string_permisson_set);
            } else {
                tvPermissionYes.setText(R.string.sndl_string_permisson_allow);
            }
            // Cancelling by back press or touch outside also reports false, so every way of
            // leaving without Yes tells the host false.
            setOnCancelListener(new OnCancelListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 11453, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    callBack.onDialogAgreeResult(false);
                }
            });
            tvPermissionName.setText(message);
            // The width is four fifths of the screen width in integer arithmetic, e.g. 1080 px
            // gives 864 px; height wraps the content.
            setContentView(rootView, new ViewGroup.LayoutParams(4 * point.x / 5, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    /**
     * 读取宿主保存的隐私弹窗id和场景id列表
     */
    private void loadPreferences() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Falls back to "1" when nothing is stored, which leaves the explanation dialog enabled.
        privacyPopupId = SuningSP.getInstance().getPreferencesVal("key_sp_privacypopby_id", "1");
        // A comma-separated list of module codes; an empty string leaves sceneIds as it was.
        String preferencesVal = SuningSP.getInstance().getPreferencesVal("key_sp_scene_id", "");
        try {
            if (!TextUtils.isEmpty(preferencesVal)) {
                // The new list is assigned before parsing, so on a bad item it keeps the ids read
                // before it: "3,x,12" gives [3].
                sceneIds = new ArrayList<>();
                String[] sceneIdArray = preferencesVal.split(",");
                for (String sceneId : sceneIdArray) {
                    // Empty items are skipped, so "3,,12" gives [3, 12]; items with spaces such as
                    // " 12" fail in parseInt.
                    if (!TextUtils.isEmpty(sceneId)) {
                        int tmp = Integer.parseInt(sceneId);
                        sceneIds.add(tmp);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // The error is logged and not rethrown, so construction goes on with the partly filled
            // list.
            SuningLog.e("sceneId Included child elements are not numbers");
        } finally {
            // Logs whatever list is present, including a partial one after a parse error.
            if (sceneIds != null) {
                SuningLog.d("initModuleCode:" + sceneIds.toString());
            }
        }
    }
}
