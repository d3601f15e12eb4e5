package com.mivaro.oneplayer.ad;

/**
 * What the player tells an ad view about the ad video it plays: prepared, info (0 buffering
 * started, 1 buffering ended), completion and error.
 */
public interface IOutAdPlayerListener {

    void onPrepared();

    boolean onInfo(int what, int extra);

    void onCompletion();

    boolean onError(int what, int extra);

    /**
     * Does nothing on every event; ad views override the events they use.
     */
    class SimpleAdPLayerListener implements IOutAdPlayerListener {

        @Override
        public void onPrepared() {
        }

        @Override
        public boolean onInfo(int what, int extra) {
            return false;
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public boolean onError(int what, int extra) {
            return false;
        }
    }
}
