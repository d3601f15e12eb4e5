/*
 * Process-wide singleton to which the application forwards its lifecycle. onCreate stores the
 * Application and builds an LzSdkMdImpl, and the other methods delegate to that object.
 * getAppContext dereferences the stored Application, so getInstance and onCreate must run first.
 * The delegating methods do nothing while the LzSdkMdImpl is still null. Logic objects passed to
 * onCreate are registered after the built-in ones, inside the anonymous subclass's
 * initializeLogic.
 */
package com.mivaro.xiaopai.suningpush.init;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LzSdkApp {

	public static ChangeQuickRedirect changeQuickRedirect;
	private Application mApplication;
	private LzSdkMdImpl lzMdApp;
	/**
	 * Created lazily by getInstance and read directly by the static getAppContext.
	 */
	private static LzSdkApp app;

	public static LzSdkApp getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 41607, new Class[]{}, LzSdkApp.class);
		if(proxyResult.isSupported){
			return  (LzSdkApp) proxyResult.result;
		}
		if (app == null) {
			synchronized (LzSdkApp.class) {
				// Checked again under the lock, so two threads that both passed the first null
				// test still create only one instance.
				if (app == null) {
					app = new LzSdkApp();
				}
			}
		}
		return app;
	}

	public static Context getAppContext() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41608, new Class[0], Context.class);
		if(proxyResult.isSupported){
			return  (Context) proxyResult.result;
		}
		// A NullPointerException results if getInstance was never called or onCreate has not
		// stored the Application yet.
		return app.mApplication.getApplicationContext();
	}

	public void onCreate(Application application, final BaseApplicationLogic...
			logicArray) {
		if(PatchProxy.proxy(new Object[]{application, logicArray}, this, changeQuickRedirect, false, 41609, new Class[]{Application.class, BaseApplicationLogic[].class}, Void.TYPE).isSupported){
			return;
		}
		// Compares two equal literals, so logging is always enabled.
		Logger.enabled = "debug".equals("debug");
		Logger.error(">>>PushApplication onCreate");
		mApplication = application;

		lzMdApp = new LzSdkMdImpl(mApplication) {
			@Override
			public void initializeLogic() {
				if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41617, new Class[0], Void.TYPE).isSupported){
					return;
				}
				super.initializeLogic();
				// A null array and null entries are skipped. Each remaining logic is registered
				// with the same 1000 argument the built-in logics use, after super.initializeLogic
				// has registered those.
				if (logicArray != null) {
					for (BaseApplicationLogic gApplicationLogic : logicArray) {
						if (gApplicationLogic != null) {
							registerApplicationLogic(1000,gApplicationLogic);
						}
					}
				}
			}
		};
		// Runs MdAppImpl's creation path on the new object; LzSdkMdImpl's constructor has already
		// registered its lifecycle observer.
		lzMdApp.onCreate();

	}

	public void onTerminate() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41610, new Class[0], Void.TYPE).isSupported){
			return;
		}
		if (lzMdApp != null) {
			lzMdApp.onTerminate();
		}
	}

	public void onLowMemory() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41611, new Class[0], Void.TYPE).isSupported){
			return;
		}
		if (lzMdApp != null) {
			lzMdApp.onLowMemory();
		}
	}

	public void onTrimMemory(int level) {
		if(PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 41612, new Class[]{int.class}, Void.TYPE).isSupported){
			return;
		}
		if (lzMdApp != null) {
			lzMdApp.onTrimMemory(level);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if(PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 41613, new Class[]{Configuration.class}, Void.TYPE).isSupported){
			return;
		}
		if (lzMdApp != null) {
			lzMdApp.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Schedules finishing all activities, stopping the router and calling System.exit after 300
	 * ms, and only in the process named after the package.
	 */
	public void finishPlugin() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41614, new Class[0], Void.TYPE).isSupported){
			return;
		}
		if (lzMdApp != null) {
			lzMdApp.finishPlugin(true);
		}
	}
	/**
	 * Finishes ReactNativeActivity after 300 ms; the process keeps running.
	 */
	public void finishReactNativeActivity() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41615, new Class[0], Void.TYPE).isSupported){
			return;
		}
		if (lzMdApp != null) {
			lzMdApp.finishPlugin();
		}
	}

	/**
	 * Same as finishReactNativeActivity, but with a 10 ms delay.
	 */
	public void finishReactNativeActivityImmediately() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41616, new Class[0], Void.TYPE).isSupported){
			return;
		}
		if (lzMdApp != null) {
			lzMdApp.finishPluginImmediately();
		}
	}
}
