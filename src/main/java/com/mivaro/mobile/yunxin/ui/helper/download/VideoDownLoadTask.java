/*
 * Extends the resumable download task so a video message's progress and end are posted as app
 * events keyed by message id. Progress is throttled while the message is marked as downloading.
 * Success and failure take the same order: completion listener first, then a download-complete
 * event, then the base class.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;

public class VideoDownLoadTask extends BrokenPointDownloadTask {
    private MsgEntity mMsgEntity;
    private OnCompleteListener mListener;

    public VideoDownLoadTask(MsgEntity msgEntity, String downloadUrl, String saveFilePath, String tempFilePath, OnDownloadListener listener, OnCompleteListener completeListener) {
        super(downloadUrl, saveFilePath, tempFilePath, listener);
        mMsgEntity = msgEntity;
        mListener = completeListener;
    }

    @Override
    public void downloadProgress(int percent) {
        // Runs first so the base class handling happens even when there is no message to update.
        super.downloadProgress(percent);
        if (null == mMsgEntity)
            return;
        //不在下载中，更新
        if(!mMsgEntity.isDownloading()){
            notifyUpdateProgress(percent);
            return;
        }
        //在下载中，每10%更新一次
        if(percent%10==0 && mMsgEntity.getProgress()!=percent)
        {
            notifyUpdateProgress(percent);
        }
    }

    /**
     * The event carries only the message id and percent; receivers locate the message by id.
     */
    private void notifyUpdateProgress(int percent){
        ImageMsgEvent startEvent;
        startEvent = new ImageMsgEvent(MsgAction.ACTION_DOWNLOAD_PROGRESS, mMsgEntity.getMsgId());
        startEvent.setProgress(percent);
        EventNotifier.getInstance().notifyEvent(startEvent);
    }

    @Override
    public void downloadFail() {

        if (mListener != null) {
            mListener.downloadComplete(downloadUrl);
        }

        if(mMsgEntity!=null)
        {
            ImageMsgEvent endEvent;
            endEvent = new ImageMsgEvent(MsgAction.ACTION_DOWNLOAD_COMPLETE, mMsgEntity.getMsgId());
            EventNotifier.getInstance().notifyEvent(endEvent);
        }
        super.downloadFail();
    }

    @Override
    public void downloadSuccess() {
        if (mListener != null)
        {
            mListener.downloadComplete(downloadUrl);
        }
        if(mMsgEntity!=null)
        {
            ImageMsgEvent endEvent;
            endEvent = new ImageMsgEvent(MsgAction.ACTION_DOWNLOAD_COMPLETE, mMsgEntity.getMsgId());
            EventNotifier.getInstance().notifyEvent(endEvent);
        }
        super.downloadSuccess();
    }

    /**
     * Called once when the task ends, with the task's download URL.
     */
    public interface OnCompleteListener {
        void downloadComplete(String url);
    }
}
