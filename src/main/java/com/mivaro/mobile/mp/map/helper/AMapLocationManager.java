/*
 * Gets a single high-accuracy device location from an AMap location client, including the
 * reverse-geocoded address. The constructor builds the client from the application context, gives
 * it a default option and registers a listener. startLocation stores the caller's callback,
 * reapplies the option and starts the client, and the listener forwards each fix to whichever
 * callback is stored at that moment. stopLocation halts the client and isStarted queries it, while
 * destoryLocation releases the client and clears the callback, so startLocation must not be called
 * after destoryLocation.
 */
package com.mivaro.mobile.mp.map.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 高精度定位管理
 *
 */
public class AMapLocationManager {
	/**
	 * Robust patch hook. When a patch is set here, each PatchProxy check below hands the call to
	 * the patch and skips the body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	//定位参数设置及启动入口
	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;

	/**
	 * Set by startLocation and read by the listener on each fix. destoryLocation clears it, so any
	 * fix that arrives later is dropped.
	 */
	private OnLocationCallBack mLocationCallBack;

	public AMapLocationManager(Context context) {
		initLocation(context);
	}

	/**
	 * 初始化定位
	 */
	private void initLocation(Context context) {
		// If a registered patch handles this call, it replaces the whole setup, and the client and
		// option fields stay null.
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8170, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		//初始化client
		mLocationClient = new AMapLocationClient(context.getApplicationContext());
		//初始化配置
		mLocationOption = getDefaultOption();
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//设置定位监听
		mLocationClient.setLocationListener(locationListener);
	}

	/**
	 * 启动定位
	 * @Param aMapLocationCallBack
	 */
	public void startLocation(OnLocationCallBack aMapLocationCallBack) {
		if (PatchProxy.proxy(new Object[]{aMapLocationCallBack}, this, changeQuickRedirect, false, 8171, new Class[]{OnLocationCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		// The callback is stored before the client starts, so the first fix already finds it.
		mLocationCallBack = aMapLocationCallBack;
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8172, new Class[0], AMapLocationClientOption.class)) {
			return (AMapLocationClientOption) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8172, new Class[0], AMapLocationClientOption.class);
		}
		//初始化AMapLocationClientOption对象
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		//可选，是否使用gps定位，默认false
		mOption.setGpsFirst(false);

		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// The interval is in milliseconds. Because setOnceLocation(true) is set below, each
		// startLocation call asks for one fix rather than a stream.
		mOption.setInterval(2000);
		//可选，设置是否返回逆地理地址信息。默认是false
		mOption.setNeedAddress(true);
		//可选，设置是否单次定位。默认是false
		mOption.setOnceLocation(true);
		/*
		设置网络请求走http协议
		 */
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		// setLocationProtocol is called on the class, not on mOption, so the HTTP choice applies
		// to every location client in the process.
		return mOption;
	}
	
	/**
	  * 停止定位
	  */
	public void stopLocation() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8173, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// 停止定位
		if (mLocationClient != null) {
			// Stopping keeps the client, so startLocation can run again afterwards.
			mLocationClient.stopLocation();
		}
	}

	/**
	  * 销毁定位
	  */
	public void destoryLocation() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8174, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		// The null check makes a second destroy call do nothing.
		if (null != mLocationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			mLocationClient.onDestroy();
			// Both references are dropped after onDestroy, so isStarted reports false from then
			// on.
			mLocationClient = null;
			mLocationOption = null;
		}

		// Clearing the callback stops the listener from forwarding any fix that arrives after
		// destruction.
		if (mLocationCallBack != null) {
			mLocationCallBack = null;
		}
	}

	/**
	 * 是否在定位
	 */
	public boolean isStarted() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8175, new Class[0], Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8175, new Class[0], Boolean.TYPE);
		}
		// A client that was destroyed or never built counts as not started.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			return true;
		}
		return false;
	}

	/**
	 * 定位监听
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			// Here "this" is the anonymous listener, so a patch receives the listener object, not
			// the manager.
			if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 8176, new Class[]{AMapLocation.class}, Void.TYPE).isSupported) {
				return;
			}
			//定位结束回调
			if (mLocationCallBack != null) {
				// The location is passed on unchanged, including fixes that carry an error code.
				mLocationCallBack.onLocationCallBack(location);
			}
		}
	};

	/**
	 * Implemented by callers of startLocation to receive each location result.
	 */
	public interface OnLocationCallBack {
		public void onLocationCallBack(AMapLocation aMapLocation);
	}
}
