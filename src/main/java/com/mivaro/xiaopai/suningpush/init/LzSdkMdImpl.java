/*
 * Extends MdAppImpl to set up the app's modules and to close React Native screens or the whole
 * process on request. A static block writes packageId and deviceId into MdConfig when the class
 * loads. The constructor registers an ActivityLifecycleObs whose launch hook cancels pending
 * handler work and whose exit hook schedules a process exit. All delayed finishing goes through
 * one Handler, and each request first empties its queue, so the latest request replaces any that
 * is still pending. Memory callbacks clear image caches and pass trim levels to the observer.
 */
package com.mivaro.xiaopai.suningpush.init;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.ReactNativeActivity;

import com.facebook.react.ReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.selterel.coreviews.dialog.DialogUtils;
import com.selterel.image.ImageLoadLogic;
import com.selterel.image.fresco.FrescoUtil;
import com.selterel.live.sn_location.SnLocationApplication;
import com.selterel.livenet.LiveNetApplication;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.core.MdAppImpl;
import com.selterel.tga.core.MdConfig;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.service.LocalRouter1Service;
import com.selterel.tga.core.service.LocalRouter2Service;
import com.selterel.tga.router.forapp.RouterApplication;
import com.selterel.tga.util.ActivityMgr;
import com.selterel.utils.android.AndroidUtils;
import com.selterel.utils.android.BitmapCache;
import com.selterel.utils.android.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.reactnativecommunity.geolocation.GeolocationPackage;
import com.mivaro.center.datareport.DataReportApplication;
import com.mivaro.live.pusher.StreamPusherLogic;
import com.mivaro.xiaopai.suningpush.logic.AppApplicationLogic;

import java.util.ArrayList;
import java.util.List;

public class LzSdkMdImpl extends MdAppImpl {

	public static ChangeQuickRedirect changeQuickRedirect;
	static {
		MdConfig.instance()
				.config("packageId", "13")
		.config("deviceId", String.valueOf(4));
	}
	private ActivityLifecycleObs activityLifecycleObs;
	/**
	 * Bound to the looper of the thread that constructs this object, so every delayed runnable
	 * below runs on that thread.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	private Application application;
	public LzSdkMdImpl(Application application) {
		super(application);
		this.application = application;
		// With a null application no observer is registered and activityLifecycleObs stays null,
		// which onTrimMemory checks for.
		if (this.application != null) {
			// The launch hook clears the queue, so an exit scheduled by exitPlugin (200 ms) is
			// cancelled if an activity starts again before it runs.
			activityLifecycleObs = new ActivityLifecycleObs() {
				@Override
				public void launchPlugin() {
					if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41627, new Class[0], Void.TYPE).isSupported){
						return;
					}
					//插件启动初始化
					handler.removeCallbacksAndMessages(null);
				}

				@Override
				public void exitPlugin() {
					if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41628, new Class[0], Void.TYPE).isSupported){
						return;
					}
					finishPlugin(false);
				}
			};
			this.application.registerActivityLifecycleCallbacks(activityLifecycleObs);
		}
	}

	public void finishPlugin(boolean isExit) {
		if(PatchProxy.proxy(new Object[]{new Byte(isExit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41618, new Class[]{boolean.class}, Void.TYPE).isSupported){
			return;
		}
		String packageName = application.getPackageName();
		String processName = ProcessUtil.getProcessName(ProcessUtil.getMyProcessId());
		// Only the process whose name equals the package name goes on; every other process returns
		// without scheduling anything.
		boolean isUiProcess = packageName != null && packageName.equals(processName);
		if (!isUiProcess) {
			return;
		}
		handler.removeCallbacksAndMessages(null);
		// Finishes every tracked activity, stops the router and ends the process. The delay is 300
		// ms for an explicit exit and 200 ms when the observer's exitPlugin asks.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41629, new Class[0], Void.TYPE).isSupported){
					return;
				}
				ActivityMgr.finishAllActivity(false);
				MdRouter.instance().stopSelf();
				System.exit(0);
			}
		}, isExit ? 300 : 200);
	}

	//退出插件
	public void finishPlugin() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41619, new Class[0], Void.TYPE).isSupported){
			return;
		}
		// Clearing the queue also cancels any pending process exit, so a later close request wins
		// over an earlier exit.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41630, new Class[0], Void.TYPE).isSupported){
					return;
				}
				finishAllReactNativeActivity();
			}
		}, 300);
	}

	//立刻退出
	public void finishPluginImmediately() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41620, new Class[0], Void.TYPE).isSupported){
			return;
		}
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41631, new Class[0], Void.TYPE).isSupported){
					return;
				}
				finishAllReactNativeActivity();
			}
		}, 10);
	}

	/**
	 * Passes only ReactNativeActivity.class to ActivityMgr.removeActivity.
	 */
	private void finishAllReactNativeActivity() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41621, new Class[0], Void.TYPE).isSupported){
			return;
		}
		//finish REACT NATIVE ACTIVITY
		ActivityMgr.removeActivity(ReactNativeActivity.class);
	}

	@Override
	public void initializeLogic() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41622, new Class[0], Void.TYPE).isSupported){
			return;
		}
		//配置网络请求
		HttpClientManager.init(application,10);
		// The shared utilities and ActivityMgr's context are set up before any logic is
		// registered.
		DialogUtils.init(application);
		ScreenUtils.init(application);
		AndroidUtils.init();
		ActivityMgr.setContext(application);
		//路由模块
		this.registerApplicationLogic(1000,
				new RouterApplication());

		//注册网络初始化Logic;
		registerApplicationLogic(1000, new LiveNetApplication());

		//注册图片加载初始化
		registerApplicationLogic(1000, new ImageLoadLogic());

		// Logics are registered in this order: router, network, image loading, app, stream
		// pushing, location, data reporting, React. Logics passed through LzSdkApp.onCreate follow
		// after this method returns.
		registerApplicationLogic(1000, new AppApplicationLogic());

		//推流相关模块
		registerApplicationLogic(1000, new StreamPusherLogic());
		//定位
		registerApplicationLogic(1000, new SnLocationApplication());
		//数据打点
		registerApplicationLogic(1000, new DataReportApplication());

		registerApplicationLogic(1000, new PushReactLogic(application, "RN_100_107", "RN_PLU_android_100.zip", false, new PushReactLogic.ReactPackageProvider() {
			@Override
			public List<ReactPackage> getReactPackages() {
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41632, new Class[0], List.class);
				if(proxyResult.isSupported){
					return  (List) proxyResult.result;
				}
				Log.e("getReactPackages", "getReactPackages");
				// Each call builds a new list holding the image picker and geolocation packages.
				List<ReactPackage> reactPackages = new ArrayList<>();
				reactPackages.add(new ImagePickerPackage());
				reactPackages.add(new GeolocationPackage());
				return reactPackages;
			}

		}));
	}

	@Override
	public void onTerminate() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41623, new Class[0], Void.TYPE).isSupported){
			return;
		}
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41624, new Class[0], Void.TYPE).isSupported){
			return;
		}
		super.onLowMemory();
		// Failures while clearing caches are printed and swallowed, so they do not escape the
		// system memory callback.
		try {
			BitmapCache.getInstance().removeByType(2);
			FrescoUtil.clearMemoryCaches();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTrimMemory(int level) {
		if(PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 41625, new Class[]{int.class}, Void.TYPE).isSupported){
			return;
		}
		super.onTrimMemory(level);
		try {
			// The observer receives the trim level before the caches are cleared, at every level.
			if (activityLifecycleObs != null) {
				activityLifecycleObs.onTrimMemory(level);
			}
			BitmapCache.getInstance().removeByType(2);
			FrescoUtil.clearMemoryCaches();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 这个函数用来返回本地的路由
	 */
	@Override
	public ComponentName getLocalRouter() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41626, new Class[0], ComponentName.class);
		if(proxyResult.isSupported){
			return  (ComponentName) proxyResult.result;
		}
		// A process whose name contains the character 1 gets LocalRouter1Service, and all others
		// get LocalRouter2Service. For example, a process named ending in :p1 maps to the first
		// service.
		String processName = ProcessUtil.getProcessName(ProcessUtil.getMyProcessId());
		if (processName.contains("1")) {
			return new ComponentName(this.application.getPackageName(), LocalRouter1Service.class.getName());
		} else {
			return new ComponentName(this.application.getPackageName(), LocalRouter2Service.class.getName());
		}
	}

	@Override
	public boolean isHost(String serviceName) {
		// The app's main process (named after the package) hosts the router: the providers that
		// other processes reach through "router_host" are registered there.
		return application.getPackageName().equals(serviceName);
	}
}
