/*
 * Empty nested interfaces for the start, exit and finish actions.
 */
package com.mivaro.live.push.contract;

public interface PluginManagerContract {
    interface StartAction {
    }
    interface ExitAciton {
    }
    interface FinishAciton{
    }
}
