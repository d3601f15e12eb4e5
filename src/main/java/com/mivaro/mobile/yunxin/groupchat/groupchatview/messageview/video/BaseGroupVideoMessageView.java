/*
 * Renders a group-chat video message as an image message row with a thumbnail, a play icon and a
 * round download progress bar. findView binds these views after the parent's and attaches the tap
 * and long-press handlers, so it must run before any click or showMessage. A tap goes through a
 * chain: check the video switch, play the file named by msgContent if it exists, else play the
 * cached copy named from the MD5 of the msgContent1 URL, else download that URL and open the
 * player when it finishes. showMessage loads the thumbnail, and subclasses call
 * showDownLoadProgressOrPlayIcon to choose between the progress bar and the play icon.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage.BaseGroupImageMessageView;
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

import java.io.File;
import java.util.List;

/**
 * Abstract because subclasses supply the layout through getLayoutId and decide how the progress
 * bar and play icon are chosen on each bind.
 */
public abstract class BaseGroupVideoMessageView extends BaseGroupImageMessageView {
    /**
     * Passed to every PatchProxy.proxy call in this class; each anonymous listener declares its
     * own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three views stay null until findView binds them from the subclass layout.
     */
    protected ProRoundImageView mVideoPlayImage;
    protected RoundProgressBar mDownloadProgress;
    protected ImageView mVideoPlayIcon;

    public BaseGroupVideoMessageView(Context context) {
        super(context);
    }

    public BaseGroupVideoMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        // When PatchProxy reports the call as supported, the method returns at once and its own
        // body does not run; the same guard opens every method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The parent's views are bound first, then this class's video views.
        super.findView();
        mVideoPlayIcon = findViewById(R.id.play);
        mVideoPlayImage = findViewById(R.id.video_icon);
        mDownloadProgress = findViewById(R.id.downloadProgress);
        // initListener uses mVideoPlayIcon and mVideoPlayImage without null checks, so the layout
        // must contain the play and video_icon ids.
        initListener();
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29087, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The icon and the thumbnail get the same tap and long-press actions, so either area
        // starts playback or opens the menu.
        mVideoPlayIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29093, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                gotoPlayVideo();
            }
        });

        mVideoPlayImage.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29094, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                gotoPlayVideo();
            }
        });

        mVideoPlayIcon.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29095, new Class[]{View.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                showMenu();
                // Returning true consumes the long press, so Android does not also deliver a click
                // and start playback after the menu opens.
                return true;
            }
        });

        mVideoPlayImage.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29096, new Class[]{View.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                showMenu();
                return true;
            }
        });
    }

    private void gotoPlayVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With the video switch off, a toast is shown and nothing plays; if context is null this
        // check is skipped and playback continues.
        if (null != context && !YunXinSwitch.getConfigVideoVoiceSwitch(context)) {
            if (mActivity != null) {
                mActivity.displayToast("小视频业务暂时关闭，无法播放视频");
            }
            return;
        }

        if (mMessage == null) {
            return;
        }
        // First choice is the path taken from msgContent; when that file exists it is played
        // directly with no network use.
        String video1Url = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent());
        File file = new File(video1Url);
        if (file.exists()) {
            goToVideoPlay(video1Url);
        } else {
            String video2Url = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent1());
            // The cache name is the cache directory plus the MD5 of the remote URL plus ".mp4", so
            // the same URL always maps to the same file and a finished download is found here on
            // the next tap.
            String filePath = FilesUtils.cacheVideoDirectory() + MD5Utils.md5(video2Url) + ".mp4";
            File file2 = new File(filePath);
            if (file2.exists()) {
                goToVideoPlay(filePath);
            } else {
                // Download starts without asking on Wi-Fi, or once the user has accepted mobile
                // data; that flag is static on ChatUtils, so one confirmation covers later videos
                // too.
                if ("wifi".equals(NetworkUtil.getNetType(mActivity)) || ChatUtils.mAllowPlayByMobileNetwork) {
                    // The isDownloading check keeps repeated taps from starting a second download
                    // of the same message.
                    if (!mMessage.isDownloading()) {
                        downloadVideo(video2Url);
                    }
                } else {
                    // Off Wi-Fi, a dialog shows the file size read from msgContent1; cancel passes
                    // no listener, so only confirm leads to a download.
                    mActivity.displayChatAlertMessage("流量提醒", "当前为非wifi网络，即将消耗" + MessageUtils.getVideoMsgFileSize(mMessage.getMsgContent1()) + "流量", "取消", null, "确认", new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29097, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The flag is set before downloading, so later videos skip this
                            // dialog.
                            ChatUtils.mAllowPlayByMobileNetwork = true;
                            if (!mMessage.isDownloading()) {
                                downloadVideo(video2Url);
                            }
                        }
                    });
                }
            }
        }
    }

    private void downloadVideo(String videoUrl) {
        if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 29089, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no network a toast is shown and the progress bar and icon are left unchanged; if
        // mActivity is null this check is skipped.
        if (mActivity != null && !NetworkUtil.isNetworkAvailable(mActivity)) {
            mActivity.displayToast("网络连接失败，请检查网络设置");
            return;
        }

        // The progress bar replaces the play icon before the download starts, so the row shows it
        // is busy at once.
        ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
        ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);

        DownloadUtils.downloadVideoFile(mMessage, videoUrl, new OnDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadSuccess(String msgId, final String savePath) {
                if (PatchProxy.proxy(new Object[]{msgId, savePath}, this, changeQuickRedirect, false, 29098, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Posting to the thumbnail view moves the player launch onto the main thread.
                if (mVideoPlayImage != null) {
                    mVideoPlayImage.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29100, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // The player opens only if the activity is still resumed, so a
                            // download that ends while the screen is in the background does not
                            // start playback.
                            if (mActivity != null && mActivity.isMyResumed()) {
                                goToVideoPlay(savePath);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29099, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The failure toast is shown only while the activity is resumed, and runOnUiThread
                // puts it on the main thread whichever thread the callback came from.
                if (mActivity != null && mActivity.isMyResumed()) {
                    mActivity.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29101, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            mActivity.displayToast("下载文件失败");
                        }
                    });
                }
            }
        });
    }

    private void goToVideoPlay(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 29090, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The path here is always a local file: the msgContent path, the cache path or the
        // download's save path.
        ActivityJumpUtils.goToPlayVideo(mActivity, path);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity currentConversation, List<MsgEntity> msgEntityList, int position) {
        if (PatchProxy.proxy(new Object[]{activity, message, currentConversation, msgEntityList, position}, this, changeQuickRedirect, false, 29091, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // mMessage is read only after the parent's showMessage has run.
        super.showMessage(activity, message, currentConversation, msgEntityList, position);
        if (mMessage == null || mVideoPlayImage == null) {
            return;
        }
        String imageUrl = MessageUtils.getVideoMsgThumbnailUrl(mMessage);

        if (imageUrl != null) {
            // The tag holds the last thumbnail URL set on this view; the image reloads only when
            // the URL changes. Example: tag "u1" and new URL "u1" skips loading, new URL "u2"
            // loads it.
            if (mVideoPlayImage.getTag() == null || !imageUrl.equals(mVideoPlayImage.getTag().toString())) {
                if (context != null) {
                    loadImage(mVideoPlayImage, imageUrl);
                }
            }
        } else {
            // With no thumbnail URL a default drawable is shown, and the tag becomes null so a
            // later non-null URL always loads.
            mVideoPlayImage.setImageResource(R.drawable.default_background_small);
        }
        mVideoPlayImage.setTag(imageUrl);
    }


    @Override
    public void showHeaderImageView(SuningBaseActivity activity, MsgEntity text) {
    }

    /**
     * Needs mMessage set and findView already run, since neither is checked here.
     */
    public void showDownLoadProgressOrPlayIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the message itself is downloading, the bar shows its stored progress and the icon is
        // hidden.
        if (mMessage.isDownloading()) {
            mDownloadProgress.setProgress(mMessage.getProgress());
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
        } else {
            String url = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent1());
            // Else, if DownloadUtils has a download running for the msgContent1 URL, the bar is
            // shown without setting its value; otherwise only the play icon shows.
            if (!TextUtils.isEmpty(url) && DownloadUtils.isDownloading(url)) {
                ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
                ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(mVideoPlayIcon, View.VISIBLE);
                ViewUtils.setViewVisibility(mDownloadProgress, View.GONE);
            }
        }
    }

}
