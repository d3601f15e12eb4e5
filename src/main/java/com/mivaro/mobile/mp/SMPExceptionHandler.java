/*
 * Handles exceptions thrown by React Native native module calls by logging their text under the
 * SMPExceptionHandler tag, then ending the process with exit status 0.
 */
package com.mivaro.mobile.mp;

import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

/**
 * App异常处理
 *
 */

public class SMPExceptionHandler implements NativeModuleCallExceptionHandler {

  private Application context;

  public SMPExceptionHandler(Application context) {
    this.context = context;
  }

  @Override
  public void handleException(Exception e) {
    reportException(e.toString());
    // System.exit stops the whole process, so nothing after handleException in the caller runs.
    System.exit(0);
  }

  private void reportException(String ex) {
    Log.e("SMPExceptionHandler", ex);
  }
}
