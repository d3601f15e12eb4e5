package com.mivaro.oneplayer.commonutils.control.callback;

/**
 * The app's listener for one ad slot (pre-roll, pause, mid-roll, post-roll), handed to the
 * control through ControlParam. The player code in this build calls nothing on it.
 */
public interface IAdCallBack {
}
