/*
 * Callback for asynchronous plugin results: subclasses must supply sucess, which receives the user
 * info, while fail by default returns false.
 */
package com.mivaro.mobile.yunxin.ui.base.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;

/**
 * 处理插件异步结果的监听器
 */
public abstract class PluginUserInvokeListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 成功监听事件
	 */
	 public abstract void sucess(YXUserInfo user);

	 /**
	  * 失败监听事件
	  */
	 public boolean fail() {
		 return false;
	 }
}
