/*
 * Base fragment for the main tabs that turns its own lifecycle into onShow and onHide calls. The
 * first onResume calls onShow once; after that, visibility changes arrive only through
 * onHiddenChanged, as when tabs are shown and hidden in place. onShow records page statistics when
 * they are enabled. The fragment also drives the push dialog on the hosting activity, using the
 * services object's exitRequested flag, which setVersionUpdating writes and a PushDialogEvent of
 * extra type 110 clears.
 */
package com.mivaro.mobile.snsoda.base.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.mine.event.PushDialogEvent;
import com.mivaro.mobile.snsoda.utils.AppUtils2;

/**
 *  描述：主Fragment基类
 */
public class MainTabFragment extends SuningBaseFragment {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Cleared after the first resume, so returning from another activity does not call onShow a
	 * second time.
	 */
	private boolean isFirstResume = true;

	@Override
	public void onResume() {
		if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false,13944,new Class[0], Void.TYPE).isSupported){
			return;
		}
		super.onResume();
		if(isFirstResume) {
			onShow();
			isFirstResume = false;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if(PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte)1 : (byte)0)},this,changeQuickRedirect, false,13945,new Class[]{boolean.class}, Void.TYPE).isSupported){
			return;
		}
		super.onHiddenChanged(hidden);
		// Both branches run after super.onHiddenChanged, so subclasses see the base state updated
		// before their onHide or onShow runs.
		if(hidden) {
			onHide();
		} else {
			onShow();
		}
	}

	@Override
	public void onShow() {
		if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false,13946,new Class[0], Void.TYPE).isSupported){
			return;
		}
		// 重写pagerStatisticsOnResume方法来记录统计信息
		if(isPagerStatisticsEnable()){
			pagerStatisticsOnResume();
		}
		SuningLog.i(TAG, "onShow");
	}

	@Override
	public void onHide() {
		if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false,13947,new Class[0], Void.TYPE).isSupported){
			return;
		}
		SuningLog.d(TAG, "onHide");
		super.onHide();
	}


	/**
	 * 设置或显示打开推送的dialog
	 */
	public void showOpenPushDialog(boolean isShow){
		if(PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte)1 : (byte)0)},this,changeQuickRedirect, false,13948,new Class[]{boolean.class}, Void.TYPE).isSupported){
			return;
		}
		SuningLog.i(TAG,"showOpenPushDialog,isVersionUpdating:"+SuningApplication.initServices().exitRequested);
		// With isShow set, the method only records a state on the activity: 3 when the push
		// condition is met and 2 when it is not. It returns early when no activity is attached.
		if(isShow){
			SuningActivity mainActivity = getSuningActivity();
			if(mainActivity==null){
				return;
			}
			if(AppUtils2.isPushConditionMet(mainActivity)){
				((MainActivity)mainActivity).pushDialogState = 3;
			} else {
				((MainActivity)mainActivity).pushDialogState = 2;
			}
		} else {
			// While the flag is set (written by setVersionUpdating), the dialog is not shown at
			// all.
			if(SuningApplication.initServices().exitRequested){
				return;
			}
			if(AppUtils2.isPushConditionMet(getSuningActivity())){
				SuningActivity mainActivity = getSuningActivity();
				// The dialog is shown only when the hosting activity is a MainActivity.
				if(mainActivity instanceof MainActivity){
					((MainActivity)mainActivity).showPushDialog();
				}
			}
		}
	}

	public void setVersionUpdating(boolean isUpdate) {
		if(PatchProxy.proxy(new Object[]{new Byte(isUpdate ? (byte)1 : (byte)0)},this,changeQuickRedirect, false,13949,new Class[]{boolean.class}, Void.TYPE).isSupported){
			return;
		}
		SuningApplication.initServices().exitRequested = isUpdate;
	}

	public void onSuningEvent(PushDialogEvent event) {
		if(PatchProxy.proxy(new Object[]{event},this,changeQuickRedirect, false,13950,new Class[]{PushDialogEvent.class}, Void.TYPE).isSupported){
			return;
		}
		SuningLog.i(TAG,"fragement onSuningEvent:"+event.getExtraType());
		// Only extra type 110 clears the flag; every other event is just logged.
		if(110 == event.getExtraType()){
			SuningApplication.initServices().exitRequested = false;
		}
	}

	/**
	 * activity回退按钮 监听
	 *
	 * @return
	 */
	public boolean onActivityBackKeyPressed() {
		// Default result is false; tabs override this method to supply their own result.
		return false;
	}

	/**
	 * 当前tab页已经实例化, 如果再次点击当前tab, 则会回调此方法
	 */
	public void onTabRepeatClick() {
	}
}
