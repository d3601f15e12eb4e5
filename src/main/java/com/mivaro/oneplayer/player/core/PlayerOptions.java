/*
 * Builder collects player settings, and build turns them into a PlayerOptions. The appId becomes
 * the tag, the cache directory becomes the kernel bean's homeDir, decode mode 1 switches on OMX
 * decoding, and view type 1 selects SurfaceView rendering. Each build call creates a new options
 * object and a new bean, so one builder can be built again.
 */
package com.mivaro.oneplayer.player.core;

import android.content.Context;

import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaPlayerOptionsBean;

/**
 * How a kernel player view is set up (see ControlCore): its log tag, the kernel options (cache
 * directory, hardware decoding), the buffer listener mode and whether it draws on a SurfaceView.
 */
public class PlayerOptions {
    /** Decode mode 1 asks the kernel for hardware (OMX) decoding. */
    public static final int DECODE_MODE_HARD = 1;
    /** View type 1 draws on a SurfaceView, any other on a TextureView. */
    public static final int VIEW_TYPE_SURFACE = 1;

    /**
     * Never null after build: appId, or "" when appId is null.
     */
    public String playerTag;
    /**
     * A new bean for each build call.
     */
    public MediaPlayerOptionsBean viewConfig;
    public int kernelConfig;
    /**
     * True only when the view type was 1, which selects SurfaceView; otherwise TextureView.
     */
    public boolean renderConfig;

    public static class Builder {
        private final Context context;
        /**
         * -1 means not set; as it is not 1, build then gives TextureView rendering.
         */
        private int viewType = -1;
        /**
         * -1 means not set, and the kernel then gets software decoding.
         */
        private int decodeMode = -1;
        private int scaleMode = -1;
        private String cacheDir;
        private int logLevel = -1;
        private String appId;
        private boolean debug;
        private String extraParams;
        private int playerType = -1;
        private String dsVersion;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public Builder setDecodeMode(int decodeMode) {
            this.decodeMode = decodeMode;
            return this;
        }

        public Builder setScaleMode(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setExtraParams(String extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setPlayerType(int playerType) {
            this.playerType = playerType;
            return this;
        }

        public Builder setDsVersion(String dsVersion) {
            this.dsVersion = dsVersion;
            return this;
        }

        public PlayerOptions build() {
            PlayerOptions options = new PlayerOptions();
            // For example, setAppId(null) leaves the tag as "".
            options.playerTag = appId == null ? "" : appId;
            MediaPlayerOptionsBean bean = new MediaPlayerOptionsBean();
            bean.homeDir = cacheDir;
            // For example, decodeMode 1 gives true, while -1 or 0 gives false.
            bean.enableOMXDec = decodeMode == DECODE_MODE_HARD;
            options.viewConfig = bean;
            options.renderConfig = viewType == VIEW_TYPE_SURFACE;
            return options;
        }
    }
}
