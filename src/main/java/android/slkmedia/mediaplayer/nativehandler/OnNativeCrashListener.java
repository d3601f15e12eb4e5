package android.slkmedia.mediaplayer.nativehandler;

/**
 * Told by the native libraries when they crash.
 */
public interface OnNativeCrashListener {
    void onNativeCrash(String crashInfo);
}
