/*
 * Holds one empty nested interface, ShareAction, declaring no members.
 */
package com.mivaro.live.push.contract;

public interface OpenPlatformContract {
    interface ShareAction {
    }
}
