/*
 * Declares the operations of a preload download station, which MediaStation implements by passing
 * each call on to its native wrapper.
 */
package android.mediastation;

/**
 * Operations of a preload download station.
 */
public interface MediaStationInterface {
    int getCurrentPosition();

    long getDownLoadSize();

    int getDuration();

    long getTcpSpeed(int type);

    String getSourceRemoteAddr();

    void clearCacheData(String dir);

    void clearIDCache(String id, String diskCacheDir);

    /**
     * In MediaStation, initialize must come first: before it, and after release, the control calls
     * do nothing and the getters return 0 or an empty string.
     */
    void initialize(MediaStation.MediaStationOptions mediaStationOptions);

    void prepareAsync() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void resume() throws IllegalStateException;

    void release();

    void setListener(MediaStationListener listener);

    void stop() throws IllegalStateException;
}
