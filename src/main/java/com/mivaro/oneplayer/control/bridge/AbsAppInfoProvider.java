package com.mivaro.oneplayer.control.bridge;

/**
 * Base for the app's info provider; the position a video starts at is 0 (its beginning) unless
 * the app overrides it.
 */
public abstract class AbsAppInfoProvider implements IAppInfoProvider {

    /**
     * Where to start playing, in ms.
     */
    public long getStartPlayPosition() {
        return 0;
    }

    /**
     * The title and trailer skip positions in ms (index 0 and 1) when the settings configure
     * none; null means the app gives none.
     */
    public long[] position() {
        return null;
    }
}
