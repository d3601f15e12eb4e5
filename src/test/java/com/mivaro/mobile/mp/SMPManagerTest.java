package com.mivaro.mobile.mp;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: the app initialises SMPManager with its SMPConfig and host bridges; the RN host's
 * packages then hold SMPPackage, which registers every module and view manager of mp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class SMPManagerTest {

    @Test
    public void initializeRegistersEveryModuleAndViewManager() {
        Application app = RuntimeEnvironment.getApplication();
        SMPTestHost.initialize(app);
        assertTrue(SMPManager.getInstance().isInitialized());
        assertEquals("com.mivaro.mobile.snsoda.smp.fileprovider", SMPManager.getInstance().getCaptureStrategy().authority);

        List<ReactPackage> packages = new SMPNativeHost(app, null).getPackages();
        SMPPackage smpPackage = null;
        for (ReactPackage reactPackage : packages) {
            if (reactPackage instanceof SMPPackage) {
                smpPackage = (SMPPackage) reactPackage;
            }
        }
        ReactApplicationContext context = new ReactApplicationContext(app);
        Set<String> modules = new HashSet<>();
        for (NativeModule module : smpPackage.createNativeModules(context)) {
            assertTrue("duplicate module " + module.getName(), modules.add(module.getName()));
        }
        for (String name : new String[]{"sn", "UserModule", "PayModule", "SMPShareModule", "StatisticsModule",
                "SNavigatorModule", "SSystemModule", "SCustomApiModule", "SStorageModule", "SImageModule",
                "SMPLifecycleModule", "FindViewModule", "SPageScrollModule", "pull2Refresh", "SBackgroundModule",
                "SRecordModule", "SRecordManagerModule", "SCanvasContextModule", "SAccelerationModule", "SCompassModule",
                "SCallModule", "SClipBoardModule", "SNetworkType", "SScreenBrightModule", "SWifiModule", "ScanCodeModule", "SLocationModule", "SMPNetworking", "SWebSocketModule", "SFileModule",
                "SExitSnmpModule", "SMemoryModule", "SVibrateModule", "SContactModule"}) {
            assertTrue("missing module " + name, modules.contains(name));
        }
        Set<String> views = new HashSet<>();
        for (ViewManager manager : smpPackage.createViewManagers(context)) {
            assertTrue("duplicate view " + manager.getName(), views.add(manager.getName()));
        }
        for (String name : new String[]{"SMPView", "SMPTextView", "SMPImage", "SMPButton", "SMPInput", "SMPTextarea",
                "SMPCheckBox", "SMPRadioGroup", "SMPSwitch", "SMPSlider", "SMPPicker", "SMPScrollView", "SMPPage",
                "SMPSwiper", "SMPRecyclerView", "SMPCanvas", "SMPMapView", "SMPCamera"}) {
            assertTrue("missing view manager " + name, views.contains(name));
        }
    }

    @Test
    public void secondInitializeKeepsTheFirstConfig() {
        Application app = RuntimeEnvironment.getApplication();
        SMPTestHost.initialize(app);
        SMPConfig first = SMPManager.getInstance().getConfig();
        SMPManager.getInstance().initialize(app, new SMPConfig.Builder().setEnvironment("sit").build());
        assertEquals(first, SMPManager.getInstance().getConfig());
        assertFalse(SMPManager.getInstance().getConfig().isDebug());
    }
}
