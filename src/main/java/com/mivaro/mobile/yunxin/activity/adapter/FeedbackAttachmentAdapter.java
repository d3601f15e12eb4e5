/*
 * Shows a feedback form's attachments in a RecyclerView: up to three images or a single video,
 * plus a tile that opens the picker. The adapter keeps one entity list and a grid mode,
 * mCurrentItemType. The mode starts at SELECT, is set by the first accepted addItem call, and goes
 * back to SELECT when removeItem empties the list or clearData runs; getItemCount and
 * getItemViewType derive every tile from list and mode together. Binding an image or video tile
 * uploads an entity that has a local file but no URL, then writes the resulting URLs onto the
 * shared entity or removes the entity on failure. Taps go to an OnOperateListener as picker,
 * image-preview or video-preview requests, and a video is downloaded into a cache folder first
 * when neither its local file nor a cached copy exists. Most methods first call PatchProxy.proxy
 * and return its result when it reports isSupported, so their own body runs only when that check
 * is not supported.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.base.UploadUtils;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackAttachmentEntity;
import com.mivaro.mobile.yunxin.ui.helper.download.DownloadUtils;
import com.mivaro.mobile.yunxin.ui.helper.download.OnDownloadListener;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传反馈附件-图片、视频
 */

public class FeedbackAttachmentAdapter extends RecyclerView.Adapter {
    /**
     * Passed to each PatchProxy.proxy call made by the adapter's own methods; the nested classes
     * each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int IMAGE_MAX_WH = 144;
    /**
     * Attachments in display order. It is null until the first accepted addItem, and the adapter
     * treats null as an empty grid that holds only the select tile. Through addItem it never holds
     * more than three images or more than one video.
     */
    List<FeedbackAttachmentEntity> mDataList;
    /**
     * Mode of the whole grid. It is SELECT while empty, and otherwise the type of the first entity
     * added. IMAGE shows the images followed by a select tile while fewer than three are held;
     * VIDEO shows the one video tile and nothing else.
     */
    private ItemType mCurrentItemType = ItemType.SELECT;
    /**
     * May stay null; every call site checks it before use, so without a listener taps on the tiles
     * do nothing.
     */
    private OnOperateListener mOnOperateListener;

    /**
     * Turns the view type code from getItemViewType back into an ItemType and inflates the
     * matching tile layout, wrapping it in the holder that binds that kind of tile.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 27573, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemType itemType = ItemType.value(viewType);
        switch (itemType) {
            case SELECT:
                View selectView = inflater.inflate(R.layout.yx_item_feedback_attachment_select, parent, false);
                return new SelectViewHolder(selectView);
            case IMAGE:
                View imageView = inflater.inflate(R.layout.yx_item_feedback_attachment_image, parent, false);
                return new ImageViewHolder(imageView);
            case VIDEO:
                View videoView = inflater.inflate(R.layout.yx_item_feedback_attachment_video, parent, false);
                return new VideoViewHolder(videoView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the range reported by getItemCount are ignored.
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 27574, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported || position < 0 || position >= getItemCount()) {
            return;
        }
        // A position past the end of the list, or any position while the list is null, is the
        // select tile, which only refreshes its counter text and never reads an entity.
        if ((mDataList == null || position >= mDataList.size()) && holder instanceof SelectViewHolder) {
            ((SelectViewHolder) holder).updateView();
            return;
        }
        // Every other position indexes straight into mDataList; a null entry leaves the tile
        // showing whatever it was bound to before.
        FeedbackAttachmentEntity entity = mDataList.get(position);
        if (entity == null) {
            return;
        }
        // The image holder also receives the position, so that a tap on it opens the preview at
        // that index.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).updateView(entity, position);
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).updateView(entity);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27575, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // No list yet means only the picker tile.
        if (mDataList == null) {
            return 1;
        }
        // In IMAGE mode the count is the images plus one select tile, capped at three. With 1
        // image it returns 2, with 2 images it returns 3, and with 3 images it returns 3, which
        // leaves no select tile. SELECT and VIDEO modes both show exactly one tile: the picker or
        // the video.
        if (ItemType.VIDEO != mCurrentItemType && ItemType.SELECT != mCurrentItemType) {
            int size = mDataList.size();
            if (size < 3) {
                return size + 1;
            }
            return 3;
        }
        return 1;
    }


    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 27576, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Out-of-range positions report SELECT instead of failing.
        if (position < 0 || position >= getItemCount()) {
            return ItemType.SELECT.value;
        }
        // In IMAGE mode the slot after the last image is the select tile. With 2 images, positions
        // 0 and 1 return IMAGE (0) and position 2 returns SELECT (2). Every other position takes
        // the grid mode, so in SELECT mode position 0 is the picker and in VIDEO mode it is the
        // video.
        if (ItemType.IMAGE == mCurrentItemType) {
            int size = mDataList.size();
            if (size < 3 && position >= size) {
                return ItemType.SELECT.value;
            }
        }
        return mCurrentItemType.value;
    }

    /**
     * Accepts an attachment only while the grid can still take it. It refuses everything once a
     * video is held, and it refuses null data and the SELECT type. No notify call is made here, so
     * this method alone does not tell the RecyclerView about the change.
     */
    public void addItem(FeedbackAttachmentEntity data, ItemType type) {
        if (PatchProxy.proxy(new Object[]{data, type}, this, changeQuickRedirect, false, 27577, new Class[]{FeedbackAttachmentEntity.class, ItemType.class}, Void.TYPE).isSupported || ItemType.VIDEO == mCurrentItemType || data == null || ItemType.SELECT == type) {
            return;
        }
        // The list is created lazily on the first attachment that gets this far.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        int size = mDataList.size();
        switch (type) {
            case IMAGE:
            case VIDEO:
                // On a non-empty list the type must match the mode, and only images are added, and
                // only while at most two are held. Two images become three, while a fourth image
                // or a different type is dropped without any signal to the caller.
                if (size > 0) {
                    if (type != mCurrentItemType) {
                        return;
                    }
                    if (size <= 2 && type == ItemType.IMAGE) {
                        mDataList.add(data);
                        return;
                    }
                    return;
                }
                // The first attachment fixes the grid mode for all later calls.
                mDataList.add(data);
                mCurrentItemType = type;
                return;
            default:
                break;
        }

    }

    public void clearData() {
        // Does nothing when the list is null or already empty; inside this class the list only
        // becomes empty through this method or removeItem, and both reset the mode.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27578, new Class[0], Void.TYPE).isSupported || mDataList == null || mDataList.isEmpty()) {
            return;
        }
        // Resetting the mode lets the next addItem choose images or video again.
        mCurrentItemType = ItemType.SELECT;
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Uses the position itself as the id, so an item's id changes whenever an earlier item is
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the number of images held, or 0 when the list is null. VIDEO mode returns -1, which
     * sets it apart from an empty image grid.
     */
    public int getImageItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27579, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (ItemType.IMAGE != mCurrentItemType && ItemType.SELECT != mCurrentItemType) {
            return -1;
        }
        return mDataList != null ? mDataList.size() : 0;
    }

    public void setOnOperateListener(OnOperateListener listener) {
        mOnOperateListener = listener;
    }

    /**
     * Returns the URL of the image at a list position. The result is null when the position is out
     * of range, when the grid is not in IMAGE mode, or when the entity is null. The URL stays
     * empty until the upload callback in ImageViewHolder stores it, unless the entity arrived with
     * one.
     */
    public String getImageUrl(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 27580, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        if (ItemType.IMAGE == mCurrentItemType) {
            FeedbackAttachmentEntity entity = mDataList.get(position);
            if (entity != null) {
                return entity.getUrl();
            }
        }
        return null;
    }

    /**
     * In VIDEO mode the single video always sits at index 0. Its URL is set by the VideoViewHolder
     * upload callback, and the method returns null in any other mode.
     */
    public String getVideoUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27581, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mDataList == null || mDataList.size() <= 0) {
            return null;
        }
        if (ItemType.VIDEO == mCurrentItemType) {
            FeedbackAttachmentEntity entity = mDataList.get(0);
            if (entity != null) {
                return entity.getUrl();
            }
        }
        return null;
    }

    /**
     * Reads the thumbnail URL that the video upload callback stores next to the video URL. Returns
     * null outside VIDEO mode or when there is no entity.
     */
    public String getVideoThumbnailUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27582, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mDataList == null || mDataList.size() <= 0) {
            return null;
        }
        if (ItemType.VIDEO == mCurrentItemType) {
            FeedbackAttachmentEntity entity = mDataList.get(0);
            if (entity != null) {
                return entity.getThumbnailUrl();
            }
        }
        return null;
    }

    /**
     * Builds the "n/3" counter for the select tile, only in IMAGE mode with at least one image. In
     * every other case it returns null, and SelectViewHolder then hides the counter.
     */
    private SpannableStringBuilder buildAttachmentCountStr(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 27583, new Class[]{Context.class}, SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        if (ItemType.IMAGE == mCurrentItemType) {
            if (mDataList == null || mDataList.size() == 0) {
                return null;
            }
            // With 2 images countStr is "2/" and totalStr is "2/3". The first span colours
            // characters 0 to 2 ("2/") with yx_color_666666, and the second colours 2 to 3 ("3")
            // with yx_color_CCCCCC.
            String countStr = mDataList.size() + "/";
            String totalStr = countStr + "3";
            SpannableStringBuilder spb = new SpannableStringBuilder(totalStr);
            spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yx_color_666666)), 0,
                    countStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yx_color_CCCCCC)),
                    countStr.length(), totalStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return spb;
        }
        return null;
    }

    /**
     * Accepts either a local file path or a remote URL, and uses default_background_small as the
     * placeholder resource.
     */
    private void loadImage(View targetView, String imgPathUrl) {
        if (PatchProxy.proxy(new Object[]{targetView, imgPathUrl}, this, changeQuickRedirect, false, 27584, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        YXImageUtils.loadImage(targetView.getContext(), targetView, imgPathUrl, R.drawable.default_background_small, 288, 288);
    }

    /**
     * 这里应该判断mDataList里是否存在该条目，防止由于上传文件网络超时，在上传文件的过程中用户删除了文件条目
     */
    private void removeItem(FeedbackAttachmentEntity attachmentEntity) {
        // Entities are matched with equals through contains and remove. A null entity, or one no
        // longer in the list, leaves the list, the mode and the view unchanged.
        if (PatchProxy.proxy(new Object[]{attachmentEntity}, this, changeQuickRedirect, false, 27585, new Class[]{FeedbackAttachmentEntity.class}, Void.TYPE).isSupported || attachmentEntity == null || !mDataList.contains(attachmentEntity)) {
            return;
        }
        mDataList.remove(attachmentEntity);
        // Emptying the list returns the grid to SELECT, so the picker tile comes back and either
        // type can be chosen again.
        if (mDataList.isEmpty()) {
            mCurrentItemType = ItemType.SELECT;
        }
        // A full redraw follows because every later position shifts down by one.
        notifyDataSetChanged();
    }

    /**
     * The numeric codes also serve as RecyclerView view types: getItemViewType returns value, and
     * onCreateViewHolder converts it back with value(int).
     */
    public enum ItemType {
        IMAGE(0), VIDEO(1), SELECT(2);
        private int value;
        public static ChangeQuickRedirect changeQuickRedirect;

        ItemType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the three constants. An unknown code falls back to IMAGE instead of
         * throwing.
         */
        public static ItemType value(int value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(value)}, null, changeQuickRedirect, true, 27595, new Class[]{Integer.TYPE}, ItemType.class);
            if (result.isSupported) {
                return (ItemType) result.result;
            }
            for (ItemType type : ItemType.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            return ItemType.IMAGE;
        }
    }

    /**
     * Requests that the adapter hands back to its host; each call site skips the call when no
     * listener is set.
     */
    public interface OnOperateListener {
        /**
         * 照片、视频选择弹窗
         */
        void onShowSelectAttachmentDialog(boolean videoOnly);

        /**
         * Receives a file path: the entity's local file, the cached copy, or the path reported by
         * a finished download.
         */
        void previewVideo(String videoUrl);

        /**
         * Receives each entity's local path, or its URL when it has no local path, along with the
         * tapped adapter position.
         */
        void previewImage(ArrayList<String> urls, int currentPosition);
    }

    /**
     * Tile for one image. mData and mPosition record the last binding so that the click handlers
     * act on the entity currently shown.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView mThumbnail;
        private View mDeleteAttachment;
        private FeedbackAttachmentEntity mData;
        private int mPosition;
        private ProgressBar mUploadingView;
        private View mMaskLayer;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mThumbnail = (ImageView) itemView.findViewById(R.id.attachment_thumbnail);
            mDeleteAttachment = itemView.findViewById(R.id.delete_attachment);
            mMaskLayer = itemView.findViewById(R.id.mask_layer);
            mUploadingView = (ProgressBar) itemView.findViewById(R.id.uploading_view);
            // A tap on the thumbnail opens the preview, and a tap on the delete view removes the
            // entity.
            mThumbnail.setOnClickListener(this);
            mDeleteAttachment.setOnClickListener(this);
        }


        /**
         * The thumbnail's tag holds the local path of the last entity bound into this holder. When
         * the tag matches, everything after the two assignments is skipped, so rebinding the same
         * entity neither reloads the image nor starts a second upload. mData and mPosition are
         * still refreshed on every bind.
         */
        public void updateView(final FeedbackAttachmentEntity data, int position) {
            if (PatchProxy.proxy(new Object[]{data, Integer.valueOf(position)}, this, changeQuickRedirect, false, 27586, new Class[]{FeedbackAttachmentEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            mData = data;
            mPosition = position;
            final String localPath = data.getLocalPath();
            if (mThumbnail.getTag() == null || !localPath.equals(mThumbnail.getTag().toString())) {
                mThumbnail.setTag(localPath);
                // The thumbnail comes from the local file when it exists, otherwise from the
                // uploaded URL, and otherwise from the placeholder.
                if (!TextUtils.isEmpty(localPath) && BitmapUtils.fileIsExists(localPath)) {
                    loadImage(mThumbnail, localPath);
                } else {
                    if (TextUtils.isEmpty(mData.getUrl())) {
                        mThumbnail.setImageResource(R.drawable.default_background_small);
                    } else {
                        loadImage(mThumbnail, mData.getUrl());
                    }
                }

                // Only entities without a URL are uploaded; an entity that already has one counts
                // as done.
                if (TextUtils.isEmpty(mData.getUrl())) {
                    if (!TextUtils.isEmpty(localPath) && BitmapUtils.fileIsExists(localPath)) {
                        // Uploads the local file through UploadUtils and reports back through the
                        // listener. This is an image upload, so the video and progress callbacks
                        // are left empty.
                        UploadUtils.uploadImageForFeedback(itemView.getContext(), localPath, new UploadUtils.OnUploadFileListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onUploadVideoSuccess(String videoUrl, String thumbnailUrl) {
                            }

                            @Override
                            public void onUploadImageSuccess(final String url) {
                                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 27589, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // View.post moves this work onto the view's UI thread. Success
                                // hides the mask and the spinner, shows the delete button, and
                                // stores the URL on the shared entity, where getImageUrl reads it.
                                itemView.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27591, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        ViewUtils.setViewVisibility(mMaskLayer, View.GONE);
                                        ViewUtils.setViewVisibility(mUploadingView, View.GONE);
                                        ViewUtils.setViewVisibility(mDeleteAttachment, View.VISIBLE);
                                        data.setUrl(url);
                                    }
                                });
                            }

                            @Override
                            public void onUploadProgress(int present) {

                            }

                            @Override
                            public void onUploadFailed() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27590, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // On failure the entity leaves the grid and a toast explains why.
                                // removeItem ignores an entity the user has already deleted.
                                itemView.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27592, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        removeItem(data);
                                        ToastUtils.showToast(itemView.getContext(), R.string.feedback_upload_image_fail);
                                    }
                                });
                            }
                        });
                    } else {
                        // With no URL and no local file there is nothing to upload, so the entity
                        // is dropped. The removal is posted because removeItem calls
                        // notifyDataSetChanged, which RecyclerView rejects while it is still
                        // laying out, as it is during this bind. The toast shows right away.
                        itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                removeItem(data);
                            }
                        });
                        ToastUtils.showToast(itemView.getContext(), R.string.feedback_upload_image_no_exist);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27587, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (v == mThumbnail) {
                previewImage(mPosition);
            } else if (v == mDeleteAttachment) {
                removeItem(mData);
            }
        }

        /**
         * Collects a path for every entity, preferring the local path and falling back to the URL,
         * and leaves out entities that have neither. Nothing happens for an out-of-range position,
         * an empty result or a missing listener.
         */
        private void previewImage(int position) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 27588, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || mDataList == null || mDataList.isEmpty() || position < 0 || position >= mDataList.size()) {
                return;
            }
            ArrayList<String> imageUrls = new ArrayList<>();
            for (FeedbackAttachmentEntity downloadFile : mDataList) {
                if (!TextUtils.isEmpty(downloadFile.getLocalPath())) {
                    imageUrls.add(downloadFile.getLocalPath());
                } else if (!TextUtils.isEmpty(downloadFile.getUrl())) {
                    imageUrls.add(downloadFile.getUrl());
                }
            }
            if (!imageUrls.isEmpty() && mOnOperateListener != null) {
                mOnOperateListener.previewImage(imageUrls, position);
            }
        }
    }

    /**
     * Tile for the single video, covering thumbnail, upload, play or download, and delete.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView mThumbnail;
        private View mDeleteAttachment;
        private FeedbackAttachmentEntity mData;
        private View mVideoPlay;
        /**
         * Set by previewVideo just before downloadVideo is called, and cleared when there is no
         * network, on success and on failure. While it is set, further taps on this holder do not
         * start a second download.
         */
        private boolean mIsDownloading = false;
        private ProgressBar mUploadingView;
        /**
         * A progress ring that replaces the play button while a download runs.
         */
        private RoundProgressBar mDownloadProgress;
        private View mMaskLayer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            mThumbnail = (ImageView) itemView.findViewById(R.id.attachment_thumbnail);
            mDeleteAttachment = itemView.findViewById(R.id.delete_attachment);
            mVideoPlay = itemView.findViewById(R.id.video_play);
            mMaskLayer = itemView.findViewById(R.id.mask_layer);
            mUploadingView = (ProgressBar) itemView.findViewById(R.id.uploading_view);
            mDownloadProgress = (RoundProgressBar) itemView.findViewById(R.id.download_progress);
            mThumbnail.setOnClickListener(this);
            mVideoPlay.setOnClickListener(this);
            mDeleteAttachment.setOnClickListener(this);
        }

        /**
         * Uses the same tag check as the image tile, keyed on the video's local path rather than
         * the thumbnail path. The thumbnail is loaded from the local thumbnail file, then the
         * thumbnail URL, then the placeholder.
         */
        public void updateView(final FeedbackAttachmentEntity data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 27598, new Class[]{FeedbackAttachmentEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            mData = data;
            final String localPath = mData.getLocalPath();
            if (mThumbnail.getTag() == null || !localPath.equals(mThumbnail.getTag().toString())) {
                mThumbnail.setTag(localPath);
                String thumbnailPath = mData.getThumbnailLocalPath();
                if (!TextUtils.isEmpty(thumbnailPath) && BitmapUtils.fileIsExists(thumbnailPath)) {
                    loadImage(mThumbnail, thumbnailPath);
                } else {
                    if (TextUtils.isEmpty(mData.getThumbnailUrl())) {
                        mThumbnail.setImageResource(R.drawable.default_background_small);
                    } else {
                        loadImage(mThumbnail, mData.getThumbnailUrl());
                    }
                }
                // Only a video without a URL is uploaded, and only when its local file exists.
                if (TextUtils.isEmpty(mData.getUrl())) {
                    if (!TextUtils.isEmpty(localPath) && BitmapUtils.fileIsExists(localPath)) {
                        UploadUtils.uploadVideo(itemView.getContext(), localPath, new UploadUtils.OnUploadFileListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onUploadImageSuccess(String url) {

                            }

                            @Override
                            public void onUploadProgress(int progress) {
                            }

                            @Override
                            public void onUploadFailed() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27603, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // On failure the video leaves the grid and a toast is shown. The
                                // grid then returns to SELECT because the list is now empty.
                                itemView.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27605, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        removeItem(data);
                                        ToastUtils.showToast(itemView.getContext(), R.string.feedback_upload_video_fail);
                                    }
                                });
                            }

                            @Override
                            public void onUploadVideoSuccess(final String videoUrl, final String thumbnailUrl) {
                                if (PatchProxy.proxy(new Object[]{videoUrl, thumbnailUrl}, this, changeQuickRedirect, false, 27602, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Success hides the mask and the spinner, shows the play and
                                // delete buttons, and stores both URLs on the entity for
                                // getVideoUrl and getVideoThumbnailUrl.
                                itemView.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27604, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        ViewUtils.setViewVisibility(mMaskLayer, View.GONE);
                                        ViewUtils.setViewVisibility(mUploadingView, View.GONE);
                                        ViewUtils.setViewVisibility(mVideoPlay, View.VISIBLE);
                                        ViewUtils.setViewVisibility(mDeleteAttachment, View.VISIBLE);
                                        data.setUrl(videoUrl);
                                        data.setThumbnailUrl(thumbnailUrl);
                                    }
                                });
                            }
                        });
                    } else {
                        // Posted for the same reason as in the image tile: removeItem notifies the
                        // adapter, which must not happen while the bind is still running.
                        itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                removeItem(data);
                            }
                        });
                        ToastUtils.showToast(itemView.getContext(), R.string.feedback_upload_video_no_exist);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27599, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The thumbnail and the play button both start playback.
            if (v == mThumbnail || v == mVideoPlay) {
                previewVideo();
            } else if (v == mDeleteAttachment) {
                removeItem(mData);
            }
        }

        /**
         * Checks the YunXinSwitch video and voice setting first, and shows a toast and stops when
         * it is off. Playback then uses the first source found: the entity's local file, then a
         * cached copy of the uploaded video. With neither source and a non-empty URL, it starts a
         * download.
         */
        private void previewVideo() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27600, new Class[0], Void.TYPE).isSupported || mData == null) {
                return;
            }
            if (!YunXinSwitch.getConfigVideoVoiceSwitch(itemView.getContext())) {
                ToastUtils.showToast(itemView.getContext(), "小视频业务暂时关闭，无法播放视频");
                return;
            }
            String localPath = mData.getLocalPath();
            File file = new File(localPath);
            if (file.exists()) {
                if (mOnOperateListener != null) {
                    mOnOperateListener.previewVideo(localPath);
                }
            } else {
                String url = mData.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The cache file name is the MD5 of the URL plus ".mp4", placed under
                // cacheVideoDirectory, so the same URL always maps to the same file.
                String videoSavePath = FilesUtils.cacheVideoDirectory() + MD5Utils.md5(mData.getUrl()) + ".mp4";
                File videoSavedFile = new File(videoSavePath);
                if (videoSavedFile.exists()) {
                    if (mOnOperateListener != null) {
                        mOnOperateListener.previewVideo(videoSavePath);
                    }
                } else { //下载视频
                    if (mIsDownloading) {
                        return;
                    }
                    // The flag is set before the call; downloadVideo clears it again when there is
                    // no network so that a later tap can retry.
                    mIsDownloading = true;
                    downloadVideo(url);
                }
            }
        }

        /**
         * Without a network it shows a toast and clears the flag. Otherwise it swaps the play
         * button for the progress ring and starts DownloadUtils.downloadVideoFile with a null
         * first argument. Each callback posts its view changes to the UI thread.
         */
        private void downloadVideo(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 27601, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(url)) {
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(itemView.getContext())) {
                ToastUtils.showToast(itemView.getContext(), "网络连接失败，请检查网络设置");
                mIsDownloading = false;
                return;
            }
            mDownloadProgress.setVisibility(View.VISIBLE);
            mVideoPlay.setVisibility(View.GONE);
            DownloadUtils.downloadVideoFile(null, url, new OnDownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDownloadSuccess(String url, final String filePath) {
                    if (PatchProxy.proxy(new Object[]{url, filePath}, this, changeQuickRedirect, false, 27606, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Success hands the path reported by the download straight to previewVideo and
                    // puts the play button back.
                    mIsDownloading = false;
                    itemView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27609, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            mDownloadProgress.setVisibility(View.GONE);
                            mVideoPlay.setVisibility(View.VISIBLE);
                            if (mOnOperateListener != null) {
                                mOnOperateListener.previewVideo(filePath);
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27607, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Failure restores the play button and shows a toast; the flag is already
                    // clear, so the next tap retries the download.
                    mIsDownloading = false;
                    itemView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27610, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            mDownloadProgress.setVisibility(View.GONE);
                            mVideoPlay.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(itemView.getContext(), "下载文件失败");
                        }
                    });
                }

                // The progress value is passed to the ring unchanged.
                @Override
                public void onDownloadProgress(final int progress) {
                    if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 27608, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    itemView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27611, new Class[0], Void.TYPE).isSupported) {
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
     * The add tile. The whole item is clickable, and selectCountView shows the image counter.
     */
    private class SelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView selectCountView;

        public SelectViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            selectCountView = (TextView) itemView.findViewById(R.id.select_count);
        }

        /**
         * Asks the host to show the picker, passing false in IMAGE mode and true in SELECT mode,
         * when the grid is empty. In VIDEO mode the tap does nothing.
         */
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27596, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (mCurrentItemType) {
                case IMAGE: {
                    if (mOnOperateListener != null) {
                        mOnOperateListener.onShowSelectAttachmentDialog(false);
                    }
                }
                break;
                case SELECT:
                    if (mOnOperateListener != null) {
                        mOnOperateListener.onShowSelectAttachmentDialog(true);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * The counter is hidden when buildAttachmentCountStr returns null, which happens outside
         * IMAGE mode or with no images; TextUtils.isEmpty treats null as empty. Otherwise it shows
         * the coloured "n/3" text.
         */
        public void updateView() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27597, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            SpannableStringBuilder attachmentCountStr = buildAttachmentCountStr(selectCountView.getContext());
            if (TextUtils.isEmpty(attachmentCountStr)) {
                selectCountView.setVisibility(View.GONE);
            } else {
                selectCountView.setVisibility(View.VISIBLE);
                selectCountView.setText(attachmentCountStr);
            }
        }
    }
}
