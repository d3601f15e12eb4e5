package com.mivaro.oneplayer.commonutils;

/**
 * Values the player SDK and its callers share: play states reported through onStatusChanged and
 * the screen fit types of the player view.
 */
public class Constant {

    /**
     * Play states of the main video as the control reports them (the kernel states -1..7 plus
     * buffering start 8 and end 9).
     */
    public static class PlayState {
        public static final int ERROR = -1;
        public static final int IDLE = 0;
        public static final int INITIALIZED = 1;
        public static final int PREPARING = 2;
        /** Prepared: the video is initialized and its length is known. */
        public static final int e = 3;
        /** Started: the picture plays, so any loading view goes away. */
        public static final int f = 4;
        public static final int PAUSED = 5;
        public static final int STOPPED = 6;
        public static final int COMPLETED = 7;
        public static final int BUFFERING_START = 8;
        public static final int BUFFERING_END = 9;
    }

    /**
     * Screen fit types of the player view, as the kernel's video scaling modes.
     */
    public static class ScreenFitType {
        /** Keep the video's aspect ratio inside the view. */
        public static final int DEFAULT = 1;
        /** Stretch the video over the whole view. */
        public static final int FILL = 2;
        /** Fill the view, cropping what overflows. */
        public static final int FULL_SCREEN = 3;
        /** The video's own size. */
        public static final int ORIGINAL = 4;
    }
}
