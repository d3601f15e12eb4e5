package android.slkmedia.mediaplayer;

/**
 * Settings made before the player is prepared, replayed on prepared: volume and data cache
 * time (-1 when not set), looping and audio latency.
 */
class ActionToDo {
    float mVolume = -1;
    int mDataCacheTime = -1;
    boolean mIsLooping = false;
    int mAudioLatency;
}
