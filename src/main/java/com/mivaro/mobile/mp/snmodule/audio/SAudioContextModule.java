/*
 * Bridges JavaScript audio commands, keyed by a nativeId string, to SAudio views already placed in
 * the current activity. Each command first resolves the id to a view through a 16-entry LRU cache,
 * falling back to a depth-first search of the content view for a view tagged with that id. One
 * status field and one last-played id are shared by all ids, so the module tracks a single active
 * player: play stops the previous id before starting another, and pause, seek and stop act only in
 * the states that allow them.
 */
package com.mivaro.mobile.mp.snmodule.audio;

import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snview.saudio.SAudio;
import com.mivaro.mobile.mp.util.SMPLog;

public class SAudioContextModule extends SBaseModule {

    private static final int STATUS_INIT = 1; // 普通状态
    private static final int STATUS_START = 2; // 播放中
    private static final int STATUS_PAUSE = 3; // 暂停
    private static final int STATUS_STOP = 4;  // 停止

    /**
     * One status for the whole module, not one per nativeId.
     */
    private int mPlayStatus = STATUS_INIT; // 默认是普通的状态
    /**
     * Updated at the end of every play call, even when no view was found.
     */
    private String mPlayingId; // the nativeId last played

    /**
     * Evicted entries are found again on the next lookup by walking the view tree.
     */
    private LruCache<String, SAudio> mSAudioLruCache = new LruCache<>(16);

    public SAudioContextModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SAudioContextModule";
    }

    @ReactMethod
    public void createAudioContext(String nativeId) {
        if (TextUtils.isEmpty(nativeId)) {
            return;
        }

        // Only warms the cache; nothing is returned to JavaScript.
        findSAudioByNativeId(nativeId);
    }

    private SAudio findSAudioByNativeId(String nativeId) {
        SAudio sAudio = mSAudioLruCache.get(nativeId);
        if (sAudio == null) {
            if (getCurrentActivity() == null) {
                // Misses are not cached, so a later call retries once an activity exists.
                return null;
            }
            View decorView = getCurrentActivity().getWindow().getDecorView();
            View contentView = decorView.findViewById(android.R.id.content);
            sAudio = findSAudioView((ViewGroup)contentView, nativeId);
            if (sAudio != null) {
                mSAudioLruCache.put(nativeId, sAudio);
            }
        }

        return sAudio;
    }

    @ReactMethod
    public void setSrc(String nativeId, String src) {
        SAudio sAudio = findSAudioByNativeId(nativeId);
        if (sAudio != null) {
            sAudio.setUrl(src);
            sAudio.setMode(4);
            if (!TextUtils.isEmpty(src)) {
                if (src.startsWith("https") || src.startsWith("http")) {
                    sAudio.setMode(4);
                } else {
                    sAudio.setMode(4);
                }
            }


        }
    }

    @ReactMethod
    public void play(String nativeId) {
        // 普通状态，直接播放
        if (mPlayStatus == STATUS_INIT) {
            handlePlay(nativeId);
            // Status becomes started even if no view was found or play threw.
            mPlayStatus = STATUS_START;
        } else if(mPlayStatus == STATUS_START) {
            // 播放中，先停止当前的，然后重新播放
            stop(mPlayingId);
            // 播放新的地址
            handlePlay(nativeId);
            // Calling play("b") while "a" plays stops "a", which resets status to init, then
            // starts "b" and sets status back to started.
            mPlayStatus = STATUS_START;
        } else if (mPlayStatus == STATUS_PAUSE) {
            // 暂停的，播放当前的内容
            SAudio sAudio = findSAudioByNativeId(nativeId);
            // playOrPause toggles the view for this id; status stays paused if no view is found.
            if (sAudio != null) {
                sAudio.playOrPause();
                mPlayStatus = STATUS_START;
            }
        }
        mPlayingId = nativeId;
    }

    private void handlePlay(String nativeId) {
        SAudio sAudio = findSAudioByNativeId(nativeId);
        if (sAudio != null) {
            try {
                sAudio.play();
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        }
    }

    @ReactMethod
    public void pause(String nativeId) {
        // Ignored unless status is started, so a second pause does not toggle playback back on.
        if (mPlayStatus == STATUS_START) {
            SAudio sAudio = findSAudioByNativeId(nativeId);
            if (sAudio != null) {
                sAudio.playOrPause();
                mPlayStatus = STATUS_PAUSE;
            }
        }
    }

    @ReactMethod
    public void seek(String nativeId, int position) {
        // position is passed to SAudio unchanged; calls in the init state are ignored.
        if (mPlayStatus == STATUS_START || mPlayStatus == STATUS_PAUSE) {
            try {
                SAudio sAudio = findSAudioByNativeId(nativeId);
                if (sAudio != null) {
                    sAudio.seek(position);
                }
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        }
    }

    public void stop(String nativeId) {
        // When started or paused, status returns to init even if no view matches the id.
        if (mPlayStatus == STATUS_START || mPlayStatus == STATUS_PAUSE) {

            SAudio sAudio = findSAudioByNativeId(nativeId);
            if (sAudio != null) {
                sAudio.stop();
            }

            // 设置成普通状态
            mPlayStatus = STATUS_INIT;
        }
    }

    private SAudio findSAudioView(ViewGroup viewGroup, final String nativeId) {
        if (viewGroup instanceof SAudio) {
            // The id comes from the R.id.view_tag_native_id tag; an SAudio with a different tag
            // ends this branch without searching its children.
            String viewNativeId = (String)viewGroup.getTag(R.id.view_tag_native_id);
            if (nativeId.equals(viewNativeId)) {
                return (SAudio) viewGroup;
            }

            return null;
        }

        SAudio sAudio = null;
        final int childrenCount = viewGroup.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            final View child = viewGroup.getChildAt(i);
            // Children that are not ViewGroups are skipped, so only SAudio instances reached
            // through ViewGroups can be found.
            if (child instanceof ViewGroup) {
                sAudio = findSAudioView((ViewGroup)child, nativeId);
                if(sAudio != null) {
                    return sAudio;
                }
            }
        }


        return sAudio;
    }
}
