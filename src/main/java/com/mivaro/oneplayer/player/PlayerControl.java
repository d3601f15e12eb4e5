/*
 * Wraps a ControlCore player built from a PlayerConfig and exposes it as an
 * AbsBasePlayerController. The constructor reads the decode, view and scale modes, log level,
 * debug flag, player type and extra parameters from the config, falling back to -1, false and an
 * empty string when the config is null. It adds the cache directory and version from
 * DirectoryManager and builds PlayerOptions from the result. Every other method forwards to that
 * controller, in most cases only after PatchProxy declines the call, and a supported PatchProxy
 * result replaces the forwarded call or its return value.
 */
package com.mivaro.oneplayer.player;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.player.core.ControlCore;
import com.mivaro.oneplayer.player.core.PlayerOptions;

public class PlayerControl extends AbsBasePlayerController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and never reassigned in this class, so every call reaches the
     * same ControlCore; only setDataCacheTimeMs checks it for null.
     */
    private AbsBasePlayerController controller;

    public PlayerControl(Context context, String appId, PlayerConfig playerConfig) {
        // viewType gets its -1 default at declaration, while the other settings are assigned in
        // both branches below.
        int viewType = -1;
        int decodeMode;
        int scaleMode;
        int logLevel;
        boolean debug;
        int playerType;
        // With a config, each setting is read from it, some using the context; without one, every
        // int setting is -1 and debug is false, and the builder receives these values unchanged.
        if (playerConfig != null) {
            decodeMode = playerConfig.getDecodeMode(context);
            viewType = playerConfig.getViewType(context);
            scaleMode = playerConfig.getScaleMode(context);
            logLevel = playerConfig.getLogLevel(context);
            debug = playerConfig.isDebug();
            playerType = playerConfig.getPlayerType();
        } else {
            debug = false;
            decodeMode = -1;
            scaleMode = -1;
            logLevel = -1;
            playerType = -1;
        }
        String extraParams;
        // A null config gives an empty extra-parameter string rather than null.
        if (playerConfig == null) {
            extraParams = "";
        } else {
            extraParams = playerConfig.getExtraParams();
        }
        // The cache directory comes from DirectoryManager, not from the config, so it is set
        // whether or not a config was given.
        PlayerOptions.Builder builder = new PlayerOptions.Builder(context).setViewType(viewType).setDecodeMode(decodeMode).setScaleMode(scaleMode).setCacheDir(DirectoryManager.getCacheDir(context)).setLogLevel(logLevel).setAppId(appId).setDebug(debug).setExtraParams(extraParams).setPlayerType(playerType);
        // The version is set after the chained calls but before build, so it is part of the
        // options that ControlCore receives.
        builder.setDsVersion(DirectoryManager.getDsVersion());
        this.controller = new ControlCore(context, builder.build());
    }

    @Override
    public int getPlayerState() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36143, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returns the integer from PatchProxy when the call is supported, and otherwise the
        // wrapped controller's state.
        return this.controller.getPlayerState();
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36145, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.controller.isPlaying();
    }

    @Override
    public void setPlayerListener(PlayerListener playerListener) {
        if (!PatchProxy.proxy(new Object[]{playerListener}, this, changeQuickRedirect, false, 36146, new Class[]{PlayerListener.class}, Void.TYPE).isSupported) {
            // The listener goes straight to the controller, and this class keeps no reference of
            // its own.
            this.controller.setPlayerListener(playerListener);
        }
    }

    @Override
    public View getView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36147, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The view comes from the controller, and this class creates none of its own.
        return this.controller.getView();
    }

    @Override
    public void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36148, new Class[0], Void.TYPE).isSupported) {
            // start, pause and stop each forward to the controller only when PatchProxy reports
            // the call as unsupported.
            this.controller.start();
        }
    }

    @Override
    public void setMute(boolean mute) {
        // The boolean is boxed for PatchProxy as a Byte of 1 or 0 while the declared type stays
        // Boolean.TYPE; prepare, stopRecord and setFullScreen do the same.
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(mute ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36149, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.controller.setMute(mute);
        }
    }

    @Override
    public void pause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36150, new Class[0], Void.TYPE).isSupported) {
            this.controller.pause();
        }
    }

    @Override
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36151, new Class[0], Void.TYPE).isSupported) {
            this.controller.stop();
        }
    }

    @Override
    public void prepare(String url, int cacheTime, boolean hardDecode) {
        if (!PatchProxy.proxy(new Object[]{url, Integer.valueOf(cacheTime), Byte.valueOf(hardDecode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36152, new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Forwards url, cacheTime and hardDecode unchanged; the overload below passes startPos
            // as an extra int, second in order.
            this.controller.prepare(url, cacheTime, hardDecode);
        }
    }

    @Override
    public void prepare(String url, int startPos, int cacheTime, boolean hardDecode) {
        if (!PatchProxy.proxy(new Object[]{url, Integer.valueOf(startPos), Integer.valueOf(cacheTime), Byte.valueOf(hardDecode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36153, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            this.controller.prepare(url, startPos, cacheTime, hardDecode);
        }
    }

    @Override
    public void seekTo(int position) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 36154, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The position is forwarded as given, with no range check in this wrapper.
            this.controller.seekTo(position);
        }
    }

    @Override
    public void setPlayRate(float rate) {
        if (!PatchProxy.proxy(new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, false, 36155, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            // The rate is forwarded unchanged, with no bounds applied here.
            this.controller.setPlayRate(rate);
        }
    }

    @Override
    public void grabDisplayShot(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 36156, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.controller.grabDisplayShot(str);
        }
    }

    @Override
    public int getDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36157, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Duration and current position both come from the controller unless PatchProxy supplies
        // the value.
        return this.controller.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36158, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return this.controller.getCurrentPosition();
    }

    @Override
    public int getVideoScalingMode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36159, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return this.controller.getVideoScalingMode();
    }

    @Override
    public void setVideoScalingMode(int position) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 36160, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.controller.setVideoScalingMode(position);
        }
    }

    @Override
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36161, new Class[0], Void.TYPE).isSupported) {
            // The field keeps its reference after release, so any later call still goes to the
            // same ControlCore.
            this.controller.release();
        }
    }

    @Override
    public void setVideoScaleRate50() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36162, new Class[0], Void.TYPE).isSupported) {
            this.controller.setVideoScaleRate50();
        }
    }

    @Override
    public void setVideoScaleRate(float volume) {
        if (!PatchProxy.proxy(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, false, 36163, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            // setVideoScaleRate and setVolume both pass their float through unchanged.
            this.controller.setVideoScaleRate(volume);
        }
    }

    @Override
    public void setVolume(float scale) {
        if (!PatchProxy.proxy(new Object[]{Float.valueOf(scale)}, this, changeQuickRedirect, false, 36164, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            this.controller.setVolume(scale);
        }
    }

    @Override
    public void startRecord(String cid) {
        if (!PatchProxy.proxy(new Object[]{cid}, this, changeQuickRedirect, false, 36165, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Each startRecord overload, by cid or by AccurateRecorderOptions, forwards to the
            // matching overload on the controller.
            this.controller.startRecord(cid);
        }
    }

    @Override
    public void startRecord(AccurateRecorderOptions accurateRecorderOptions) {
        if (!PatchProxy.proxy(new Object[]{accurateRecorderOptions}, this, changeQuickRedirect, false, 36166, new Class[]{AccurateRecorderOptions.class}, Void.TYPE).isSupported) {
            this.controller.startRecord(accurateRecorderOptions);
        }
    }

    @Override
    public void stopRecord(boolean looping) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(looping ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36167, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.controller.stopRecord(looping);
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(fullScreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36168, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.controller.setFullScreen(fullScreen);
        }
    }

    @Override
    public void setDataCacheTimeMs(int track) {
        // Unlike the other methods, this forwards only when the controller is non-null, in
        // addition to PatchProxy declining the call.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(track)}, this, changeQuickRedirect, false, 36171, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.controller != null) {
            this.controller.setDataCacheTimeMs(track);
        }
    }

    @Override
    public void stop(boolean blackPlayer) {
        // Called directly with no PatchProxy check, so no supported PatchProxy result can replace
        // this call.
        this.controller.stop(blackPlayer);
    }

    @Override
    public void setVideoScaleRate70() {
        // Like stop(boolean), this goes straight to the controller without a PatchProxy check.
        this.controller.setVideoScaleRate70();
    }
}
