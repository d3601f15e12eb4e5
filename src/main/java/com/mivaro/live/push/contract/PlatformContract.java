/*
 * Three empty nested interfaces for start, platform info and clean-choice actions.
 */
package com.mivaro.live.push.contract;

public interface PlatformContract {
    interface StartAction {
    }
    interface PlatformInfoAction{
    }

    interface CleanChoiceAction {

    }
}
