/*
 * Checks the mini-program manager's setup under Robolectric. After the test host initialises the
 * manager, the test finds the SMPPackage in the RN host's package list. It collects that package's
 * native modules and view managers into maps keyed by name, so a duplicate name fails and each
 * expected name must be present. A few registered objects are then used as JS would use them: two
 * audio modules answer through callbacks, and the video and audio managers create views in a
 * themed context over a JsHost resumed on a plain activity. A second test shows that a repeated
 * initialize call leaves the first config in place.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.mobile.mp.snmodule.audio.SAvailableAudioSourcesModule;
import com.mivaro.mobile.mp.snmodule.audio.SBackgroundAudioModule;
import com.mivaro.mobile.mp.snview.saudio.SAudio;
import com.mivaro.mobile.mp.snview.svideo.SVideoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app initialises SMPManager with its SMPConfig and host bridges; the RN host's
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
        // The capture strategy comes from the config the test host supplied; its authority must
        // equal this fixed provider string.
        assertEquals("com.mivaro.mobile.snsoda.smp.fileprovider", SMPManager.getInstance().getCaptureStrategy().authority);

        // If no SMPPackage is in the list, smpPackage stays null and the first createNativeModules
        // call throws a NullPointerException.
        List<ReactPackage> packages = new SMPNativeHost(app, null).getPackages();
        SMPPackage smpPackage = null;
        for (ReactPackage reactPackage : packages) {
            if (reactPackage instanceof SMPPackage) {
                smpPackage = (SMPPackage) reactPackage;
            }
        }
        ReactApplicationContext context = new ReactApplicationContext(app);
        Map<String, NativeModule> modules = new HashMap<>();
        for (NativeModule module : smpPackage.createNativeModules(context)) {
            // Map.put returns the value already stored under a name, so a non-null return means
            // two modules share that name.
            assertTrue("duplicate module " + module.getName(), modules.put(module.getName(), module) == null);
        }
        // Only presence is checked, so the package may register more modules than this list names.
        for (String name : new String[]{"sn", "UserModule", "PayModule", "SMPShareModule", "StatisticsModule",
                "SNavigatorModule", "SSystemModule", "SCustomApiModule", "SStorageModule", "SImageModule",
                "SMPLifecycleModule", "FindViewModule", "SPageScrollModule", "pull2Refresh", "SBackgroundModule",
                "SRecordModule", "SRecordManagerModule", "SCanvasContextModule", "SAccelerationModule", "SCompassModule",
                "SCallModule", "SClipBoardModule", "SNetworkType", "SScreenBrightModule", "SWifiModule", "ScanCodeModule", "SLocationModule", "SMPNetworking", "SWebSocketModule", "SFileModule",
                "SExitSnmpModule", "SMemoryModule", "SVibrateModule", "SContactModule", "SAudioContextModule",
                "SInnerAudioContextModule", "SBackgroundAudioModule", "SBackgroundAudioManagerModule",
                "SAvailableAudioSourcesModule", "SVoiceModule", "SVideoContextModule"}) {
            assertTrue("missing module " + name, modules.containsKey(name));
        }
        Map<String, ViewManager> views = new HashMap<>();
        for (ViewManager manager : smpPackage.createViewManagers(context)) {
            // Duplicate view manager names are detected the same way as duplicate modules.
            assertTrue("duplicate view " + manager.getName(), views.put(manager.getName(), manager) == null);
        }
        for (String name : new String[]{"SMPView", "SMPTextView", "SMPImage", "SMPButton", "SMPInput", "SMPTextarea",
                "SMPCheckBox", "SMPRadioGroup", "SMPSwitch", "SMPSlider", "SMPPicker", "SMPScrollView", "SMPPage",
                "SMPSwiper", "SMPRecyclerView", "SMPCanvas", "SMPMapView", "SMPCamera", "SMPVideo", "SMPAudio"}) {
            assertTrue("missing view manager " + name, views.containsKey(name));
        }

        // the registered audio modules and the video and audio managers answer as JS calls them
        List<Object> answers = new ArrayList<>();
        ((SAvailableAudioSourcesModule) modules.get("SAvailableAudioSourcesModule"))
                .getAvailableAudioSources(args -> answers.add(args[0]), args -> answers.add("fail"));
        ((SBackgroundAudioModule) modules.get("SBackgroundAudioModule"))
                .getBackgroundAudioPlayerState(args -> answers.add(args[0]), args -> answers.add("fail"));
        // Both modules must answer synchronously, because answers holds them in call order: index
        // 0 is the sources map and index 1 the player state. A failure would store the string
        // fail, and the cast would throw.
        assertEquals("camcorder", ((ReadableMap) answers.get(0)).getArray("audioSources").getString(2));
        // No background audio was set before this call, and the reported state's dataUrl is empty.
        assertEquals("", ((ReadableMap) answers.get(1)).getString("dataUrl"));
        // Fresco's initialisation is process-wide and may already have been done by an earlier
        // test, so it runs only when needed.
        if (!Fresco.hasBeenInitialized()) {
            // as the RN host's main package does before any view
            Fresco.initialize(app);
        }
        // The view managers need a themed context with a real activity, so the host is resumed on
        // one first.
        JsHost host = new JsHost();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(page);
        ThemedReactContext themed = new ThemedReactContext(host.context, page);
        // Only the class of the created view is checked; the second argument to createView is
        // passed as null.
        assertTrue(views.get("SMPVideo").createView(themed, null) instanceof SVideoController);
        assertTrue(views.get("SMPAudio").createView(themed, null) instanceof SAudio);
    }

    @Test
    public void secondInitializeKeepsTheFirstConfig() {
        Application app = RuntimeEnvironment.getApplication();
        SMPTestHost.initialize(app);
        SMPConfig first = SMPManager.getInstance().getConfig();
        // This second call builds a config with environment sit. The manager keeps the first
        // config, so getConfig still equals the one read before, and its debug flag stays false.
        SMPManager.getInstance().initialize(app, new SMPConfig.Builder().setEnvironment("sit").build());
        assertEquals(first, SMPManager.getInstance().getConfig());
        assertFalse(SMPManager.getInstance().getConfig().isDebug());
    }
}
