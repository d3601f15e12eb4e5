/*
 * Renders a video message bubble with a thumbnail, a play icon and a round progress bar, and opens
 * a player when either the thumbnail or the play icon is tapped. findView binds the three views
 * and then wires their click and long-click handlers. showMessage loads the thumbnail, and
 * showDownLoadProgressOrPlayIcon chooses between the progress bar and the play icon from the
 * message's download state. A tap plays a local file if one exists; otherwise it starts a
 * download, asking first on a non-wifi network, and plays the file once the download succeeds.
 */
package com.mivaro.mobile.yunxin.ui.view.message.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.download.DownloadUtils;
import com.mivaro.mobile.yunxin.ui.helper.download.OnDownloadListener;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.view.common.RoundProgressBar;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.image.BaseImgShowMessageView;

import java.io.File;
import java.util.List;

/**
 * 视频消息基类
 */
public abstract class BaseVideoMessageView extends BaseImgShowMessageView {

    /**
     * The play icon and the progress bar take turns being visible: one is shown while the other is
     * hidden.
     */
    protected ImageView mVideoPlayIcon;
    protected ProRoundImageView mVideoPlayImage;
    protected RoundProgressBar mDownloadProgress;

    public BaseVideoMessageView(Context context) {
        super(context);
    }

    public BaseVideoMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        super.findView();
        mVideoPlayIcon = (ImageView) findViewById(R.id.play);//视频播放控件
        mVideoPlayImage = (ProRoundImageView) findViewById(R.id.video_icon);//视频imageview
        mDownloadProgress = (RoundProgressBar) findViewById(R.id.downloadProgress);

        // This must run after the lookups above, because the listeners are attached to the views
        // just found.
        initListener();
    }

    private void initListener() {
        mVideoPlayIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPlayVideo();
            }

        });

        mVideoPlayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPlayVideo();
            }
        });

        // Returning true consumes the long press, so releasing it shows only the menu and does not
        // also start playback.
        mVideoPlayIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                return true;
            }
        });

        mVideoPlayImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                return true;
            }
        });
    }

    private void gotoPlayVideo() {
        // The switch is checked before the message. When the switch is off, a toast is shown and
        // nothing is played or downloaded.
        if (context != null && !YunXinSwitch.getConfigVideoVoiceSwitch(context)) {
            if (mActivity != null) {
                mActivity.displayToast("小视频业务暂时关闭，无法播放视频");
            }
            return;
        }

        if (mMessage == null) {
            return;
        }

        // The path taken from the message's first content field is tried as a local file first, so
        // a video that is still on the device plays without any network use.
        String url = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent());
        if (new File(url).exists()) {
            goToVideoPlay(url);
        } else {
            final String fUrl = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent1());

            // The cache name is the MD5 of the remote URL plus ".mp4", so the same URL always maps
            // to the same file, and a video downloaded earlier is found here again.
            String filePath = FilesUtils.cacheVideoDirectory() + MD5Utils.md5(fUrl) + ".mp4";
            if (new File(filePath).exists()) {
                goToVideoPlay(filePath);
            } else {//开始下载视频
                // The prompt is shown only when the network type is not "wifi" and the static flag
                // has not yet been set. Otherwise the download starts directly.
                if (!"wifi".equals(NetworkUtil.getNetType(mActivity))
                        && !ChatUtils.mAllowPlayByMobileNetwork) {
                    mActivity.displayChatAlertMessage("流量提醒",
                            "当前为非WIFI网络，即将消耗" + MessageUtils.getVideoMsgFileSize(mMessage.getMsgContent1()) + "流量",
                            "取消", null, "确认", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The flag is static, so after one confirmation no later video
                                    // asks again for as long as the process lives.
                                    ChatUtils.mAllowPlayByMobileNetwork = true;
                                    // Skips the download if this message is already downloading,
                                    // so tapping twice does not start a second transfer.
                                    if (!mMessage.isDownloading()) {
                                        downloadVideo(fUrl);
                                    }
                                }
                            });
                } else {
                    if (!mMessage.isDownloading()) {
                        downloadVideo(fUrl);
                    }
                }
            }
        }
    }

    /**
     * 下载视频
     *
     * @param url 视频文件地址
     */
    private void downloadVideo(String url) {
        // Connectivity is checked before the progress bar is shown, so an offline tap leaves the
        // play icon as it was.
        if (mActivity != null && !NetworkUtil.isNetworkAvailable(mActivity)) {
            mActivity.displayToast("网络连接失败，请检查网络设置");
            return;
        }

        ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
        ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);

        DownloadUtils.downloadVideoFile(mMessage, url, new OnDownloadListener() {
            // Progress is not drawn here. The bar is only updated from the message's progress in
            // showDownLoadProgressOrPlayIcon.
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadSuccess(String url, final String saveFile) {
                if (mVideoPlayImage != null) {
                    // The playback jump is posted to the view's message queue rather than run
                    // inside the listener callback.
                    mVideoPlayImage.post(new Runnable() {

                        @Override
                        public void run() {
                            // The player opens only while the activity is resumed, so a download
                            // that finishes after the user has left the screen opens nothing.
                            if (mActivity != null && mActivity.isMyResumed()) {
                                goToVideoPlay(saveFile);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDownloadFailed() {
                // The failure toast is also limited to a resumed activity and is run on the UI
                // thread.
                if (mActivity != null && mActivity.isMyResumed()) {
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mActivity.displayToast("下载文件失败");
                        }
                    });
                }
            }
        });
    }

    private void goToVideoPlay(String url) {
        ActivityJumpUtils.goToPlayVideo(mActivity, url);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> showMessages, int position) {
        super.showMessage(activity, message, conversation, showMessages, position);
        if (mMessage == null || mVideoPlayImage == null) {
            return;
        }

        // The tag holds the thumbnail URL that was last loaded into this view. The image is
        // reloaded only when that URL changes, so rebinding the same message does not load it
        // again.
        String imgFileUrl = MessageUtils.getVideoMsgThumbnailUrl(mMessage);
        if (imgFileUrl != null) {
            if (mVideoPlayImage.getTag() == null || !imgFileUrl.equals(mVideoPlayImage.getTag().toString())) {
                if (context != null) {
                    loadImage(mVideoPlayImage, imgFileUrl);
                }
            }
        } else {
            // With no thumbnail URL, a default image is shown. The tag then becomes null, so the
            // next non-null URL always triggers a load.
            mVideoPlayImage.setImageResource(R.drawable.default_background_small);
        }
        mVideoPlayImage.setTag(imgFileUrl);
    }

    /**
     * Expects showMessage to have set mMessage. The message's own downloading flag is checked
     * first and is the only case that sets the bar's progress value.
     */
    public void showDownLoadProgressOrPlayIcon() {
        if (mMessage.isDownloading()) {
            mDownloadProgress.setProgress(mMessage.getProgress());
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
        } else {
            String fUrl = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent1());
            // A download still tracked by DownloadUtils for this URL also keeps the bar visible.
            // An empty URL falls through to the play icon.
            if (!TextUtils.isEmpty(fUrl) && DownloadUtils.isDownloading(fUrl)) {
                ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
                ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(mVideoPlayIcon, View.VISIBLE);
                ViewUtils.setViewVisibility(mDownloadProgress, View.GONE);
            }
        }
    }
}
