package android.mediastation;

/**
 * Download events of a MediaStation: errors and status infos (what, extra).
 */
public interface MediaStationListener {
    void onError(int what, int extra);

    void onInfo(int what, int extra);
}
