/*
 * Activity that hosts preloaded React content and also tracks the soft keyboard height. onCreate
 * builds a KeyboardHeightProvider and starts it through a post to the decor view. onResume makes
 * this activity the provider's observer and onPause clears it. onKeyboardHeightChanged forwards
 * each height and orientation to the observers added through addKeyboardHeightObserver, and
 * onDestroy closes the provider.
 */
package com.mivaro.mobile.mp;

import android.os.Bundle;

import com.mivaro.mobile.mp.keyboard.KeyboardHeightObserver;
import com.mivaro.mobile.mp.keyboard.KeyboardHeightProvider;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;
import java.util.List;

/**
 * smp实现Activity
 *
 */

public class SMPActivity extends PreLoadReactActivity implements KeyboardHeightObserver {
    private KeyboardHeightProvider mKeyboardHeightProvider;
    private List<KeyboardHeightObserver> mKeyboardHeightObservers;

    public void addKeyboardHeightObserver(KeyboardHeightObserver observer) {
        if(mKeyboardHeightObservers==null){
            mKeyboardHeightObservers = new ArrayList<>();
        }
        // contains() relies on equals, so adding the same observer twice keeps one entry and it is
        // notified once per change.
        if(!mKeyboardHeightObservers.contains(observer)) {
            mKeyboardHeightObservers.add(observer);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mKeyboardHeightProvider = new KeyboardHeightProvider(this);
        // Posting runs start() later on the main thread's queue, after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mKeyboardHeightProvider.start();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        mKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused no observer is set on the provider until the next onResume sets it again.
        mKeyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onDestroy() {
        // A failure in close is logged, not rethrown, so super.onDestroy still runs.
        try {
            mKeyboardHeightProvider.close();
        }catch (Exception e){
            SMPLog.e(e.toString());
        }
        super.onDestroy();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int keyboardOrientation) {

        // Does nothing until an observer has been added; after that, observers are called in the
        // order they were added.
        if(mKeyboardHeightObservers!=null){
            for(KeyboardHeightObserver item : mKeyboardHeightObservers){
                item.onKeyboardHeightChanged(height,keyboardOrientation);
            }
        }
    }
}
