/*
 * Runs PermissionRequester against a bare activity and plays the user by clicking the dialog
 * views. The rationale shows as a DialogFragment tagged PermissionDialog. The system request goes
 * through a PermissionActivity started from the activity, which answerSystemDialog builds and
 * answers. Results reach the test through the callback into two lists. Agreeing to the rationale
 * stores false under a preference key; when false is set beforehand, the request skips the
 * rationale and goes straight to the system request.
 */
package com.mivaro.mobile.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A runtime permission request: the rationale dialog first, then the system request, and on a
 * refusal the tip dialog that leads to the settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    private Activity activity;
    /**
     * Filled in call order by the callback, so the tests can index and count them.
     */
    private final List<Boolean> agreed = new ArrayList<>();
    private final List<PermissionResult> results = new ArrayList<>();
    private final SNPermissionCallBack callBack = new SNPermissionCallBack() {
        @Override
        public void onDialogAgreeResult(boolean agree) {
            agreed.add(agree);
        }

        @Override
        public void onPermissionResult(List<PermissionResult> list) {
            results.addAll(list);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Module code 2 maps to the name the rationale text uses; any other code maps to null.
        PermissionRequester.setModuleCodeConverter(code -> code == 2 ? "扫一扫" : null);
    }

    /**
     * Takes the bridge intent the request started, builds that PermissionActivity and answers with
     * request code 1; a grant is also applied to the application, so later checks see it. The
     * activity must finish after the answer.
     */
    private void answerSystemDialog(int grantResult) {
        Intent bridge = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), bridge.getComponent().getClassName());
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, bridge).setup().get();
        assertEquals(CAMERA, shadowOf(permissionActivity).getLastRequestedPermission().requestedPermissions[0]);
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        }
        permissionActivity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{grantResult});
        assertTrue(permissionActivity.isFinishing());
    }

    @Test
    public void rationaleAgreedThenGranted() throws Exception {
        new PermissionRequester(activity).requestPermissions(new String[]{CAMERA}, 2, callBack);
        // The rationale is added as a fragment, which only exists after pending transactions are
        // run.
        activity.getFragmentManager().executePendingTransactions();

        DialogFragment rationale = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PermissionDialog");
        Dialog dialog = rationale.getDialog();
        assertEquals("为了使用扫一扫功能，需要获取您的相机权限",
                ((TextView) dialog.findViewById(R.id.permission_dialog_content)).getText().toString());
        // The right button agrees; the agreement is reported and stored as false under the
        // preference key.
        dialog.findViewById(R.id.permission_dialog_right).performClick();
        assertEquals(true, agreed.get(0));
        assertFalse(SuningSP.getInstance().getPreferencesVal("show_bus_dialog_prefix2", true));

        answerSystemDialog(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, results.size());
        assertTrue(results.get(0).isGranted());
    }

    /**
     * Refusing the rationale starts no bridge activity, reports no permission result and leaves
     * the preference at its default true.
     */
    @Test
    public void rationaleRefusedAsksNothing() throws Exception {
        new PermissionRequester(activity).requestPermissions(new String[]{CAMERA}, 2, callBack);
        activity.getFragmentManager().executePendingTransactions();

        DialogFragment rationale = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PermissionDialog");
        rationale.getDialog().findViewById(R.id.permission_dialog_left).performClick();

        assertEquals(false, agreed.get(0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(results.isEmpty());
        assertTrue(SuningSP.getInstance().getPreferencesVal("show_bus_dialog_prefix2", true));
    }

    @Test
    public void refusedForGoodLeadsToTheSettingsPage() throws Exception {
        // With the preference already false the rationale is skipped, so the bridge intent is
        // there right after the request.
        SuningSP.getInstance().putPreferencesVal("show_bus_dialog_prefix2", false);
        new PermissionRequester(activity).requestPermissions(new String[]{CAMERA}, 2, 7, callBack);

        answerSystemDialog(PackageManager.PERMISSION_DENIED);
        assertEquals(1, results.size());
        assertFalse(results.get(0).isGranted());
        assertEquals(CAMERA, results.get(0).getPermission());

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("您已拒绝相机权限，相关功能无法使用，请到设置中开启",
                ((TextView) tip.findViewById(R.id.tv_service_permission_content)).getText().toString());
        TextView toSettings = (TextView) tip.findViewById(R.id.tv_service_permission_nice);
        assertEquals("去设置", toSettings.getText().toString());
        toSettings.performClick();
        // The settings page is started only after the main looper runs what the click posted.
        ShadowLooper.idleMainLooper();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's own package.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    /**
     * SuningSP is bound to the application of the test that first used it.
     */
    @After
    public void forgetPreferences() {
        ReflectionHelpers.setStaticField(com.mivaro.mobile.ebuy.snsdk.database.SuningSP.class, "instance", null);
    }
}
