/*
 * Clears the Odin library's locally stored data, passing it the application instance.
 */
package com.mivaro.mobile.base.odin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.odin.Odin;

/**
 * 清除Odin的本地数据
 */
public class OdinCleaner {

  public static ChangeQuickRedirect changeQuickRedirect;

  private static boolean cleared;

  /**
   * Delegates straight to Odin.clearOdin unless a PatchProxy patch handles the call first.
   */
  public static void clearOdin() {
    if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2850, new Class[0], Void.TYPE).isSupported) {
      return;
    }

    Odin.clearOdin(BaseApplication.getInstance());
  }

}
