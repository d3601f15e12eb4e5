/*
 * Called by SExitSnmpModule after it finishes the mini program activity.
 */
package com.mivaro.mobile.mp.snmodule.exitsnmp;

/**
 * 小程序退出监听
 */
public interface ExitListener {

    void exited();
}
