/*
 * Defines the contract between a video control view and its presenter. The presenter interface
 * takes commands for play, pause, seek, control visibility, the path to play and release. The view
 * interface receives loading, play/pause, progress, control and completion updates.
 */
package com.mivaro.mobile.snsoda.found.framework.contract;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.found.framework.base.BasePresenter;
import com.mivaro.mobile.snsoda.found.framework.base.BaseView;

public class ControlContract {
    public interface View extends BaseView {
        void showControlView(String time);
        void showPauseView();
        void showPlayView();
        void complete();
        void showVideoLoadingView();
        void hideVideoLoadingView();
        /**
         * Takes the bar maximum as an int but the progress as a String, so callers pass text that
         * is already formatted.
         */
        void updateProgress(int max, String progress);
        void initializeSeekBarData();
    }

    public interface Presenter extends BasePresenter<View> {
        void pause();
        void play();
        void seekTo(int progress);
        int getCurrentPosition();
        void showControls();
        void hideControls();
        void initViews(Context context, ViewGroup parentView, ViewGroup rootView, ViewGroup containerView, String videoPath);

        /**
         * @desc  设置视频路径并播放
         */
        void playVideo(String localFilePath);

        void release();

        void toggleControls();
    }
}
