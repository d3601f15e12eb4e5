/*
 * Registers the mini-program runtime with React Native. createNativeModules builds the native
 * modules that script code calls, and createViewManagers builds the managers behind its
 * components. The SMPConfig passed to the constructor is the only state the package holds, and it
 * is read only while createNativeModules runs. Some modules take host interfaces from it: user,
 * pay, share, statistics with exceptions, navigator, system, custom API, networking and the exit
 * listener. The rest get only the React context. Every call builds new module and manager
 * instances; only the config and what its getters return are shared between them.
 */
package com.mivaro.mobile.mp;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.mobile.mp.camera.CameraViewManager;
import com.mivaro.mobile.mp.canvas.CanvasAPI;
import com.mivaro.mobile.mp.canvas.CanvasViewManager;
import com.mivaro.mobile.mp.map.LocationModule;
import com.mivaro.mobile.mp.map.MapViewManager;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.audio.SAudioContextModule;
import com.mivaro.mobile.mp.snmodule.audio.SAvailableAudioSourcesModule;
import com.mivaro.mobile.mp.snmodule.audio.SBackgroundAudioManagerModule;
import com.mivaro.mobile.mp.snmodule.audio.SBackgroundAudioModule;
import com.mivaro.mobile.mp.snmodule.audio.SInnerAudioContextModule;
import com.mivaro.mobile.mp.snmodule.common.FindViewModule;
import com.mivaro.mobile.mp.snmodule.common.LifecycleModule;
import com.mivaro.mobile.mp.snmodule.customapi.SCustomApiModule;
import com.mivaro.mobile.mp.snmodule.device.AccelerationModule;
import com.mivaro.mobile.mp.snmodule.device.CallModule;
import com.mivaro.mobile.mp.snmodule.device.ClipBoardModule;
import com.mivaro.mobile.mp.snmodule.device.CompassModule;
import com.mivaro.mobile.mp.snmodule.device.NetworkModule;
import com.mivaro.mobile.mp.snmodule.device.ScanCodeModule;
import com.mivaro.mobile.mp.snmodule.device.SContactModule;
import com.mivaro.mobile.mp.snmodule.device.SVibrateModule;
import com.mivaro.mobile.mp.snmodule.device.ScreenBrightModule;
import com.mivaro.mobile.mp.snmodule.device.WifiModule;
import com.mivaro.mobile.mp.snmodule.exitsnmp.SExitSnmpModule;
import com.mivaro.mobile.mp.snmodule.file.SFileModule;
import com.mivaro.mobile.mp.snmodule.image.ImageModule;
import com.mivaro.mobile.mp.snmodule.navigator.SNavigatorModule;
import com.mivaro.mobile.mp.snmodule.network.SMPNetworkingModule;
import com.mivaro.mobile.mp.snmodule.network.SWebSocketModule;
import com.mivaro.mobile.mp.snmodule.pagescroll.SPageScrollModule;
import com.mivaro.mobile.mp.snmodule.pay.PayModule;
import com.mivaro.mobile.mp.snmodule.pulltorefresh.SPullRefreshModule;
import com.mivaro.mobile.mp.snmodule.record.SRecordManagerModule;
import com.mivaro.mobile.mp.snmodule.record.SRecordModule;
import com.mivaro.mobile.mp.snmodule.sbackground.SBackgroundModule;
import com.mivaro.mobile.mp.snmodule.share.ShareModule;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsModule;
import com.mivaro.mobile.mp.snmodule.storage.SStorageModule;
import com.mivaro.mobile.mp.snmodule.video.SVideoContextModule;
import com.mivaro.mobile.mp.snmodule.voice.SVoiceModule;
import com.mivaro.mobile.mp.snmodule.system.SMemoryModule;
import com.mivaro.mobile.mp.snmodule.system.SystemModule;
import com.mivaro.mobile.mp.snmodule.user.UserModule;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxGroupManager;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxManager;
import com.mivaro.mobile.mp.snview.lable.LableManager;
import com.mivaro.mobile.mp.snview.saudio.SAudioManager;
import com.mivaro.mobile.mp.snview.sbutton.SButtonManager;
import com.mivaro.mobile.mp.snview.scover.SMPCoverImageManager;
import com.mivaro.mobile.mp.snview.scover.SMPCoverViewManager;
import com.mivaro.mobile.mp.snview.sform.SFormViewManager;
import com.mivaro.mobile.mp.snview.sicon.SIconManager;
import com.mivaro.mobile.mp.snview.simage.SImageManager;
import com.mivaro.mobile.mp.snview.slistview.SRecyclerViewManager;
import com.mivaro.mobile.mp.snview.snavigator.SNavigatorManager;
import com.mivaro.mobile.mp.snview.spage.SPageManager;
import com.mivaro.mobile.mp.snview.spage.pulltorefresh.RefreshHeadViewManager;
import com.mivaro.mobile.mp.snview.spage.pulltorefresh.RefreshProgressViewManager;
import com.mivaro.mobile.mp.snview.spicker.SPickerManager;
import com.mivaro.mobile.mp.snview.sprogress.manager.SProgressManager;
import com.mivaro.mobile.mp.snview.sradio.SRadioGroupManager;
import com.mivaro.mobile.mp.snview.sradio.SRadioManager;
import com.mivaro.mobile.mp.snview.srefresh.SwipeRefreshLayoutManager;
import com.mivaro.mobile.mp.snview.sscrollview.SHorizontalScrollViewContainerManager;
import com.mivaro.mobile.mp.snview.sscrollview.SHorizontalScrollViewManager;
import com.mivaro.mobile.mp.snview.sscrollview.SScrollViewManager;
import com.mivaro.mobile.mp.snview.sslider.SSliderManager;
import com.mivaro.mobile.mp.snview.sswitch.SSwitchViewManager;
import com.mivaro.mobile.mp.snview.svideo.SVideoManager;
import com.mivaro.mobile.mp.snview.sview.SViewManager;
import com.mivaro.mobile.mp.snview.swiper.SwiperItemManager;
import com.mivaro.mobile.mp.snview.swiper.SwiperManager;
import com.mivaro.mobile.mp.snview.text.TextViewManager;
import com.mivaro.mobile.mp.snview.text.VirtualTextViewManager;
import com.mivaro.mobile.mp.snview.textarea.TextAreaManager;
import com.mivaro.mobile.mp.snview.textinput.TextInputManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 小程序的 ReactPackage:注册所有原生模块(宿主接口取自 {@link SMPConfig})与组件
 */
public class SMPPackage implements ReactPackage {

    /**
     * Never reassigned; a null config is not rejected here, but it makes createNativeModules throw
     * at its first getter call.
     */
    private final SMPConfig mConfig;

    public SMPPackage(SMPConfig config) {
        mConfig = config;
    }

    /**
     * React Native calls this while building a React instance's module registry. Modules are found
     * by the name each one reports, not by their place in this list.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // To register another module, append it here; a module that needs host behaviour takes it
        // from mConfig, as the ones below do.
        List<NativeModule> modules = new ArrayList<>();
        // The base module takes only the context. Each of the next modules gets one host interface
        // fetched from mConfig at this moment, so an object a getter returns later never reaches
        // modules already built.
        modules.add(new SBaseModule(reactContext));
        modules.add(new UserModule(reactContext, mConfig.getUserInterface()));
        modules.add(new PayModule(reactContext, mConfig.getPayInterface()));
        modules.add(new ShareModule(reactContext, mConfig.getShareInterface()));
        // The statistics module is the only one here given two host interfaces: statistics and
        // exceptions.
        modules.add(new StatisticsModule(reactContext, mConfig.getStatisticsInterface(), mConfig.getExceptionsInterface()));
        modules.add(new SNavigatorModule(reactContext, mConfig.getNativeNavigatorInterface()));
        modules.add(new SystemModule(reactContext, mConfig.getSystemInterface()));
        modules.add(new SCustomApiModule(reactContext, mConfig.getCustomAPI()));
        // From here on, modules receive only the React context, apart from the networking and exit
        // modules further down.
        modules.add(new SStorageModule(reactContext));
        modules.add(new ImageModule(reactContext));
        modules.add(new LifecycleModule(reactContext));
        modules.add(new FindViewModule(reactContext));
        modules.add(new SPageScrollModule(reactContext));
        modules.add(new SPullRefreshModule(reactContext));
        modules.add(new SBackgroundModule(reactContext));
        modules.add(new SRecordModule(reactContext));
        modules.add(new SRecordManagerModule(reactContext));
        // CanvasAPI is registered as a native module; its drawing surface is registered separately
        // as CanvasViewManager in createViewManagers.
        modules.add(new CanvasAPI(reactContext));
        modules.add(new AccelerationModule(reactContext));
        modules.add(new CompassModule(reactContext));
        modules.add(new CallModule(reactContext));
        modules.add(new ClipBoardModule(reactContext));
        modules.add(new NetworkModule(reactContext));
        modules.add(new ScreenBrightModule(reactContext));
        modules.add(new WifiModule(reactContext));
        modules.add(new ScanCodeModule(reactContext));
        // LocationModule comes from the map package, whose MapViewManager is registered below as a
        // view manager.
        modules.add(new LocationModule(reactContext));
        // The networking module takes the host's networking interface from mConfig.
        modules.add(new SMPNetworkingModule(reactContext, mConfig.getNetworkingInterface()));
        modules.add(new SWebSocketModule(reactContext));
        modules.add(new SFileModule(reactContext));
        // The exit module takes the host's exit listener rather than an interface object.
        modules.add(new SExitSnmpModule(reactContext, mConfig.getExitListener()));
        modules.add(new SMemoryModule(reactContext));
        modules.add(new SVibrateModule(reactContext));
        modules.add(new SContactModule(reactContext));
        // Five audio modules follow as separate entries, each registered under its own name.
        modules.add(new SAudioContextModule(reactContext));
        modules.add(new SInnerAudioContextModule(reactContext));
        modules.add(new SBackgroundAudioModule(reactContext));
        modules.add(new SBackgroundAudioManagerModule(reactContext));
        modules.add(new SAvailableAudioSourcesModule(reactContext));
        modules.add(new SVoiceModule(reactContext));
        modules.add(new SVideoContextModule(reactContext));
        // The list holds 41 modules, and all of them are constructed on every call.
        return modules;
    }

    /**
     * Builds one instance of each component manager. React Native maps JS component names to these
     * through each manager's getName, for example "SMPCamera" for CameraViewManager.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList that callers
        // may add to or remove from. The text input, text area, page, swiper and map managers take
        // the React context in their constructors; the others take nothing. The list holds 36
        // managers.
        return new ArrayList<ViewManager>(Arrays.<ViewManager>asList(
                new SViewManager(),
                new TextViewManager(),
                new VirtualTextViewManager(),
                new LableManager(),
                new SIconManager(),
                new SButtonManager(),
                new SMPCoverViewManager(),
                new SMPCoverImageManager(),
                new SImageManager(),
                new SProgressManager(),
                new SFormViewManager(),
                new CheckboxManager(),
                new CheckboxGroupManager(),
                new SRadioManager(),
                new SRadioGroupManager(),
                new SSwitchViewManager(),
                new SSliderManager(),
                new TextInputManager(reactContext),
                new TextAreaManager(reactContext),
                new SPickerManager(),
                new SScrollViewManager(),
                new SHorizontalScrollViewManager(),
                new SHorizontalScrollViewContainerManager(),
                new SPageManager(reactContext),
                new SwipeRefreshLayoutManager(),
                new RefreshHeadViewManager(),
                new RefreshProgressViewManager(),
                new SRecyclerViewManager(),
                new SwiperManager(reactContext),
                new SwiperItemManager(),
                new SNavigatorManager(),
                new CanvasViewManager(),
                new MapViewManager(reactContext),
                new CameraViewManager(),
                new SVideoManager(),
                new SAudioManager()));
    }
}
