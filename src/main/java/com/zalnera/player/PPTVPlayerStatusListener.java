package com.zalnera.player;

import com.zalnera.videoplayer.BasePlayerStatusListener;

/**
 * The status listener an app gives to PPTVView.
 */
public interface PPTVPlayerStatusListener extends BasePlayerStatusListener {
}
