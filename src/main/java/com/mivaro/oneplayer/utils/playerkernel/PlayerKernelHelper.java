package com.mivaro.oneplayer.utils.playerkernel;

import android.content.Context;
import android.slkmedia.mediaplayerwidget.VideoView;

import com.mivaro.oneplayer.utils.playerkernel.sdk.PlayerKernelWrapper;

/**
 * Gives the player kernel: the native SLK player view.
 */
public class PlayerKernelHelper {

    public static PlayerKernelWrapper getPlayerKernelWrapper(Context context) {
        return new PlayerKernelWrapper(new VideoView(context));
    }
}
