/*
 * Renders a RecyclerView list of feedback records followed by one footer row, and passes taps on
 * attachment thumbnails to a caller-supplied OnOperateListener. getItemCount reports one more row
 * than the data list, getItemViewType marks that extra row NO_MORE, and onCreateViewHolder picks
 * the layout by type, so data rows get a FeedbackViewHolder and the footer a NoMoreViewHolder.
 * Each FeedbackViewHolder keeps the entity it last bound and its attachment kind, which its click
 * handlers read to open an image gallery or a video. Videos play from a local cache file that is
 * downloaded first when absent, with progress and results posted back to the item view. Most
 * methods first call PatchProxy.proxy and, when it reports a supported result, return that instead
 * of running their body.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackListEntity;
import com.mivaro.mobile.yunxin.ui.helper.download.DownloadUtils;
import com.mivaro.mobile.yunxin.ui.helper.download.OnDownloadListener;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder and onViewRecycled check the
 * holder's class before casting it.
 */
public class FeedbackListAdapter extends RecyclerView.Adapter {

    /**
     * Static value handed to every PatchProxy.proxy call made by this adapter's own methods; the
     * nested classes each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Feedback rows in display order; held by reference as given to setData, and null means the
     * adapter shows nothing, not even the footer.
     */
    List<FeedbackListEntity.FeedbackEntity> mDataList;
    /**
     * Base thumbnail edge passed to the image loader, doubled in loadImage, so each request asks
     * for 452 by 452.
     */
    private final int IMAGE_MAX_WH = 226;

    /**
     * Receives preview requests from the view holders; may be null, and every use checks it first.
     */
    private OnOperateListener mOnOperateListener;

    /**
     * Callbacks through which the holders hand off previews; the adapter itself opens no screens.
     */
    public interface OnOperateListener {
        void previewImage(ArrayList<String> imageUrlList, int position);

        void previewVideo(String videoUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult;
        if ((proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 27612, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)).isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // ItemType.value maps any unknown int to NO_MORE, so an unexpected view type gets the
        // footer layout.
        switch (ItemType.value(viewType)) {
            case NORMAL:
                view = inflater.inflate(R.layout.yx_item_feedback_detail, parent, false);
                return new FeedbackViewHolder(view);
            case NO_MORE:
                view = inflater.inflate(R.layout.yx_item_feedback_no_more, parent, false);
                return new NoMoreViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 27613, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The footer row's position equals mDataList.size(), so this guard also skips binding the
        // footer, which has no data to show.
        if (this.mDataList == null || position < 0 || position >= this.mDataList.size()) {
            return;
        }
        FeedbackListEntity.FeedbackEntity feedbackEntity = this.mDataList.get(position);
        // Null entries in the list leave the recycled holder as resetView left it.
        if (feedbackEntity == null) {
            return;
        }
        if (holder instanceof FeedbackViewHolder) {
            ((FeedbackViewHolder) holder).updateView(feedbackEntity);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult;
        if ((proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27614, new Class[0], Integer.TYPE)).isSupported) {
            return (int) proxyResult.result;
        }
        // The extra row is the footer; an empty list gives a count of 1, showing only the footer,
        // while a null list gives 0.
        return this.mDataList == null ? 0 : this.mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult;
        if ((proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 27615, new Class[]{int.class}, Integer.TYPE)).isSupported) {
            return (int) proxyResult.result;
        }
        // Any position outside the data range, which in practice is the last position (size), is
        // the footer; for a list of 3 rows, position 3 returns NO_MORE.
        if (this.mDataList == null || position < 0 || position >= this.mDataList.size()) {
            return ItemType.NO_MORE.value;
        }
        return ItemType.NORMAL.value;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 27616, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewRecycled(holder);
        // Clears the holder's views so an item bound next with fewer attachments or no reply does
        // not show the previous item's content.
        if (holder != null) {
            if (holder instanceof FeedbackViewHolder) {
                ((FeedbackViewHolder) holder).resetView();
            }
        }
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller must trigger a
     * refresh itself after calling this.
     */
    public void setData(List<FeedbackListEntity.FeedbackEntity> list) {
        this.mDataList = list;
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.mOnOperateListener = onOperateListener;
    }

    private class FeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private View mFeedbackStatus;
        private TextView mFeedbackStatusDes;
        private TextView mFeedbackDes;
        /**
         * Index order matters: 0, 1 and 2 are the first, second and third thumbnail slots, and
         * previewImage uses the same indices.
         */
        private List<ImageView> mImageViewList = new ArrayList<>();
        private View mPlayVideoView;
        private RoundProgressBar mDownloadProgress;
        private TextView mFeedbackTime;
        private LinearLayout mFeedbackReplyLayout;
        private TextView mFeedbackReply;
        private TextView mFeedbackReplyTime;
        /**
         * Entity from the last updateView call; null until the first bind and read by the click
         * and preview methods.
         */
        private FeedbackListEntity.FeedbackEntity mData;

        /**
         * Problem state value that selects the accept icon and text; every other state shows the
         * finish icon and text.
         */
        private static final int FEEDBACK_STATUS_ACCEPT = 8;
        /**
         * Kind of attachment of the bound entity, decided in updateView and read by onClick to
         * choose between video and image preview.
         */
        private AttachmentType mCurrentItemType = AttachmentType.NORMAL;

        /**
         * Set while a download started by this holder is in flight, so repeated taps on the video
         * thumbnail do not start another download.
         */
        private boolean mIsDownloading = false;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            this.mFeedbackStatus = itemView.findViewById(R.id.feedback_status);
            this.mFeedbackStatusDes = itemView.findViewById(R.id.feedback_status_des);
            this.mFeedbackDes = itemView.findViewById(R.id.feedback_des);
            this.mImageViewList.add((ImageView) itemView.findViewById(R.id.first_image));
            this.mImageViewList.add((ImageView) itemView.findViewById(R.id.second_image));
            this.mImageViewList.add((ImageView) itemView.findViewById(R.id.third_image));
            this.mPlayVideoView = itemView.findViewById(R.id.play_video_view);
            this.mDownloadProgress = itemView.findViewById(R.id.download_progress);
            this.mFeedbackTime = itemView.findViewById(R.id.feedback_time);
            this.mFeedbackReplyLayout = itemView.findViewById(R.id.feedback_reply_layout);
            this.mFeedbackReply = itemView.findViewById(R.id.feedback_reply);
            this.mFeedbackReplyTime = itemView.findViewById(R.id.feedback_reply_time);
            // Only the three thumbnails are clickable; a video is opened through a tap on the
            // first thumbnail, under the play overlay.
            for (ImageView imageView : mImageViewList) {
                imageView.setOnClickListener(this);
            }
        }

        /**
         * Hides every optional part of the row; updateView leaves the thumbnails alone for items
         * without attachments, so those rely on this reset.
         */
        private void resetView() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27621, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            mFeedbackStatus.setBackgroundResource(0);
            mFeedbackStatusDes.setText("");
            mFeedbackDes.setText("");
            mImageViewList.get(0).setVisibility(View.GONE);
            mImageViewList.get(1).setVisibility(View.GONE);
            mImageViewList.get(2).setVisibility(View.GONE);
            mPlayVideoView.setVisibility(View.GONE);
            mFeedbackTime.setText("");
            mFeedbackReplyLayout.setVisibility(View.GONE);
            mDownloadProgress.setVisibility(View.GONE);
        }

        private void updateView(FeedbackListEntity.FeedbackEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 27622, new Class[]{FeedbackListEntity.FeedbackEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            this.mData = entity;
            // Video wins only when both the video URL and its cover URL are present; an entity
            // with a video URL but no cover and an imgUrlA falls through to IMAGE.
            if (!TextUtils.isEmpty(entity.getVideoUrl()) && !TextUtils.isEmpty(entity.getVideoImgUrl())) {
                mCurrentItemType = AttachmentType.VIDEO;
                mImageViewList.get(0).setVisibility(View.VISIBLE);
                mPlayVideoView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(entity.getImgUrlA()) || !TextUtils.isEmpty(entity.getImgUrlB()) || !TextUtils.isEmpty(entity.getImgUrlC())) {
                mCurrentItemType = AttachmentType.IMAGE;
            } else {
                mCurrentItemType = AttachmentType.NORMAL;
            }
            switch (mCurrentItemType) {
                case VIDEO:
                    // The video cover goes in slot 0 and the other two slots become INVISIBLE
                    // rather than GONE, so they still take up layout space.
                    loadImage(mImageViewList.get(0), entity.getVideoImgUrl());
                    mImageViewList.get(0).setVisibility(View.VISIBLE);
                    mImageViewList.get(1).setVisibility(View.INVISIBLE);
                    mImageViewList.get(2).setVisibility(View.INVISIBLE);
                    break;
                case IMAGE:
                    // Non-empty URLs are packed to the front; with A empty and B and C set, slot 0
                    // shows B, slot 1 shows C and slot 2 becomes INVISIBLE.
                    List<String> imageUrlList = new ArrayList<>();
                    if (!TextUtils.isEmpty(entity.getImgUrlA())) {
                        imageUrlList.add(entity.getImgUrlA());
                    }
                    if (!TextUtils.isEmpty(entity.getImgUrlB())) {
                        imageUrlList.add(entity.getImgUrlB());
                    }
                    if (!TextUtils.isEmpty(entity.getImgUrlC())) {
                        imageUrlList.add(entity.getImgUrlC());
                    }
                    for (int i = 0; i < 3; i++) {
                        if (i < imageUrlList.size() &&  !TextUtils.isEmpty(imageUrlList.get(i))) {
                            mImageViewList.get(i).setVisibility(View.VISIBLE);
                            loadImage(mImageViewList.get(i), imageUrlList.get(i));
                        } else {
                            mImageViewList.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
            // A problem state of 8 selects the accept drawable and string; any other value,
            // including unknown ones, selects the finish pair.
            mFeedbackStatus.setBackgroundResource(FEEDBACK_STATUS_ACCEPT == entity.getProblemState() ? R.drawable.ic_feedback_accept : R.drawable.ic_feedback_finish);
            mFeedbackStatusDes.setText(FEEDBACK_STATUS_ACCEPT == entity.getProblemState() ? R.string.feedback_status_accept : R.string.feedback_status_finish);
            mFeedbackDes.setText(entity.getProblemDescribe());
            mFeedbackTime.setText(entity.getCreateTime());
            // The reply block shows only for a non-empty user reply, the same condition under
            // which buildReplyContent returns non-null text.
            if (TextUtils.isEmpty(entity.getUserReply())) {
                mFeedbackReplyLayout.setVisibility(View.GONE);
            } else {
                mFeedbackReplyLayout.setVisibility(View.VISIBLE);
                mFeedbackReply.setText(buildReplyContent());
                mFeedbackReplyTime.setText(entity.getReplyTime());
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27623, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The second and third slots always request image preview; previewImage drops the tap
            // when that slot has no image.
            int id = v.getId();
            if (id == R.id.first_image) {
                switch (mCurrentItemType) {
                    case VIDEO:
                        previewVideo();
                        break;
                    case IMAGE:
                        previewImage(0);
                        break;
                    default:
                        break;
                }
            } else if (id == R.id.second_image) {
                previewImage(1);
            } else if (id == R.id.third_image) {
                previewImage(2);
            }
        }

        /**
         * Builds the reply line as two labels followed by the reply text, each part colored
         * separately.
         */
        private SpannableStringBuilder buildReplyContent() {
            PatchProxyResult patchProxyResult;
            if ((patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27624, new Class[0],
                    SpannableStringBuilder.class)).isSupported) {
                return (SpannableStringBuilder) patchProxyResult.result;
            }

            // Returns null when nothing is bound or there is no reply, matching the visibility
            // check in updateView.
            if (mData == null || TextUtils.isEmpty(mData.getUserReply())) {
                return null;
            }

            String first = itemView.getContext().getString(R.string.feedback_reply_me_first) + " ";
            String second = itemView.getContext().getString(R.string.feedback_reply_me_second) + " ";
            // Each label gets a trailing space; if the labels were 2 and 3 characters and the
            // reply "ok", first is 3 long and second 4, giving spans 0–3, 3–7 and 7–9.
            String str = first + second + mData.getUserReply();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(str);

            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a span's end take that span's color,
            // while text inserted at its start does not.
            builder.setSpan(new ForegroundColorSpan(ContextCompat
                    .getColor(itemView.getContext(), R.color.yx_color_666666)), 0, first.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(ContextCompat
                    .getColor(itemView.getContext(), R.color.yx_color_999999)), first.length(), first.length() + second.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(ContextCompat
                    .getColor(itemView.getContext(), R.color.yx_color_FF151515)), first.length() + second.length(), str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        }

        private void previewImage(int position) {
            if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 27625, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            // Negative positions are rejected here; positions past the end are rejected after the
            // list is built.
            if (position < 0) {
                return;
            }
            // Rebuilds the same packed list that updateView used, so the slot index tapped maps
            // onto the right URL.
            ArrayList<String> imageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mData.getImgUrlA())) {
                imageUrlList.add(mData.getImgUrlA());
            }
            if (!TextUtils.isEmpty(mData.getImgUrlB())) {
                imageUrlList.add(mData.getImgUrlB());
            }
            if (!TextUtils.isEmpty(mData.getImgUrlC())) {
                imageUrlList.add(mData.getImgUrlC());
            }
            // The listener gets the whole list plus the tapped index, so the gallery can page
            // through all images of this feedback.
            if (!imageUrlList.isEmpty() && position < imageUrlList.size() && mOnOperateListener != null) {
                mOnOperateListener.previewImage(imageUrlList, position);
            }
        }

        private void previewVideo() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27626, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (mData == null) {
                return;
            }
            // When the video switch is off, only a toast is shown and nothing is played or
            // downloaded.
            if (!YunXinSwitch.getConfigVideoVoiceSwitch(itemView.getContext())) {
                ToastUtils.showToast(itemView.getContext(), "小视频业务暂时关闭，无法播放视频");
                return;
            }
            String videoUrl = mData.getVideoUrl();
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            // The cache name is the MD5 of the video URL plus .mp4, so the same URL always maps to
            // the same file and a finished download is reused on later taps.
            String filePath = FilesUtils.cacheVideoDirectory() + MD5Utils.md5(mData.getVideoUrl()) + ".mp4";
            File file = new File(filePath);
            if (file.exists()) {
                if (mOnOperateListener != null) {
                    mOnOperateListener.previewVideo(filePath);
                }
            } else {
                // The flag is set before downloadVideo runs and is cleared in every path where
                // that method finishes or gives up.
                if (!mIsDownloading) {
                    mIsDownloading = true;
                    downloadVideo(videoUrl);
                }
            }
        }

        private void downloadVideo(final String videoUrl) {
            if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 27627, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Returns without clearing mIsDownloading; previewVideo already rejects an empty URL
            // before it gets here.
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            // With no network a toast is shown and the flag is cleared so a later tap can retry.
            if (!NetworkUtil.isNetworkAvailable(itemView.getContext())) {
                ToastUtils.showToast(itemView.getContext(), "网络连接失败，请检查网络设置");
                mIsDownloading = false;
                return;
            }
            // The progress ring replaces the play overlay until one of the download callbacks
            // restores it.
            mDownloadProgress.setVisibility(View.VISIBLE);
            mPlayVideoView.setVisibility(View.GONE);
            DownloadUtils.downloadVideoFile(null, videoUrl, new OnDownloadListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDownloadSuccess(String s, final String savePath) {
                    if (PatchProxy.proxy(new Object[]{s, savePath}, this, changeQuickRedirect, false, 27628, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The flag is cleared before the UI update is posted, so a tap that arrives in
                    // between may find the cached file already present.
                    mIsDownloading = false;
                    // View.post queues the work on the UI thread, so view changes here are safe
                    // whichever thread the download callback runs on.
                    itemView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27631, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            mDownloadProgress.setVisibility(View.GONE);
                            mPlayVideoView.setVisibility(View.VISIBLE);
                            if (mOnOperateListener != null) {
                                // Plays the path reported by the downloader, not the cache path
                                // computed in previewVideo.
                                mOnOperateListener.previewVideo(savePath);
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27629, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Cleared on failure too, so the user can tap again to retry the download.
                    mIsDownloading = false;
                    itemView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27632, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            mDownloadProgress.setVisibility(View.GONE);
                            mPlayVideoView.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(itemView.getContext(), "下载文件失败");
                        }
                    });
                }

                @Override
                public void onDownloadProgress(final int progress) {
                    if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 27630, new Class[]{int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Each progress value becomes its own posted update; the ring shows whatever
                    // value arrived last.
                    itemView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27633, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            mDownloadProgress.setProgress(progress);
                        }
                    });
                }
            });
        }
    }

    /**
     * Footer holder with no bound data; onBindViewHolder skips it because its position is out of
     * the data range.
     */
    private class NoMoreViewHolder extends RecyclerView.ViewHolder {

        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void loadImage(View view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 27617, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both requested dimensions are IMAGE_MAX_WH times two, 452, with a small default
        // background drawable shown while loading or on failure.
        YXImageUtils.loadImage(view.getContext(), view, url, R.drawable.default_background_small, IMAGE_MAX_WH * 2, IMAGE_MAX_WH * 2);
    }

    /**
     * View types for the adapter rows; the int values are what getItemViewType returns and
     * onCreateViewHolder receives.
     */
    public enum ItemType {
        NORMAL(0),
        NO_MORE(1);

        public static ChangeQuickRedirect changeQuickRedirect;
        private int value;

        ItemType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; an int matching none of them yields NO_MORE instead of
         * null.
         */
        public static ItemType value(int value) {
            PatchProxyResult patchProxyResult;
            if ((patchProxyResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 27636, new Class[]{int.class},
                    ItemType.class)).isSupported) {
                return (ItemType) patchProxyResult.result;
            }
            ItemType[] itemTypes = values();
            for (ItemType type : itemTypes) {
                if (value == type.value) {
                    return type;
                }
            }
            return NO_MORE;
        }
    }

    /**
     * Kind of attachment shown by a feedback row; NORMAL means neither a playable video nor any
     * image.
     */
    public enum AttachmentType {
        IMAGE(0),
        VIDEO(1),
        NORMAL(2);

        public static ChangeQuickRedirect changeQuickRedirect;
        private int value;

        AttachmentType(int value) {
            this.value = value;
        }

        /**
         * Maps an int back to its constant by linear search; any int that matches none, for
         * example 5, yields NORMAL.
         */
        public static AttachmentType value(int value) {
            PatchProxyResult patchProxyResult;
            if ((patchProxyResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 27620, new Class[]{int.class},
                    AttachmentType.class)).isSupported) {
                return (AttachmentType) patchProxyResult.result;
            }
            AttachmentType[] attachmentTypes = values();
            for (AttachmentType type : attachmentTypes) {
                if (value == type.value) {
                    return type;
                }
            }
            return NORMAL;
        }
    }
}
