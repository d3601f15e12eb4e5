/*
 * Runs three jobs once its view is created. It requests a share link and copies the assembled
 * share text to the clipboard, queues the video with the system DownloadManager, and queues each
 * non-empty picture url without tracking it. textState and videoState record the text and video
 * outcomes, and the share button appears only after both have left the in-progress state. The
 * video result comes from a completion broadcast or, after 30 s, from TimeoutHandler; both hold
 * the dialog weakly. Tearing down the view unregisters the receiver, removes an unfinished video
 * download and drops pending timeout messages.
 */
package com.mivaro.mobile.snsoda.found.ui.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.custom.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.found.ui.activity.VideoPlayerActivity;
import com.mivaro.mobile.snsoda.found.utils.ShareTextSwitchUtils;
import com.mivaro.mobile.snsoda.found.utils.ShareViewHelpter;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.share.PgShareLinkTask;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频素材下载: 复制分享文案(素材说明 + 商品价格 + 推广链接), 下载视频与配图
 */
public class DownloadMaterialDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Spinner and result-mark pairs for the text row and the video row; onCreateView starts the
     * spinners, and the show*Result methods swap them for the marks.
     */
    private ImageView processTextImage, processVideoImage, flagTextImage, flagVideoImage;
    private TextView textStatusView, videoStatusView;
    private Button shareWxButton;

    /**
     * Set by newInstance rather than taken from getActivity, and used for system services, sizing
     * and the player callback.
     */
    private Activity activity;
    private ProductDetailBean productDetail;
    private CouponDetail couponBean;
    private String description;
    private String videoUrl;
    private List<String> imageUrls;
    private boolean playFlag;
    private int saleType;
    private long startTime;
    private long endTime;
    private String shareId;

    /**
     * 0: 进行中 1: 成功 2: 失败
     */
    private int textState = 0;
    /**
     * Same codes as textState; the timeout handler only acts while this is 0.
     */
    private int videoState = 0;
    /**
     * Id returned by DownloadManager.enqueue; it stays 0 when no video was queued, which
     * onDestroyView checks before removing.
     */
    private long downloadId;
    private VideoDownloadReceiver downloadReceiver;
    private TimeoutHandler timeoutHandler;

    /**
     * @param playFlag 关闭时传回播放页的播放状态
     * @param saleType 限时抢购类型, -1 为普通商品
     */
    public static DownloadMaterialDialog newInstance(FloorItemGoodBean commodity, HomeCouponItemInfoBean couponInfo,
                                                     CouponDetail couponBean, String description, String videoUrl,
                                                     List<String> imageUrls, boolean playFlag, Activity activity,
                                                     int saleType, long startTime, long endTime) {
        // The factory fills the fields directly on the new instance.
        DownloadMaterialDialog dialog = new DownloadMaterialDialog();
        // copyProduct merges commodity and couponInfo into the ProductDetailBean that both the
        // link request and the share text read.
        dialog.productDetail = new ProductDetailBean().copyProduct(commodity, couponInfo);
        dialog.couponBean = couponBean;
        dialog.description = description;
        dialog.videoUrl = videoUrl;
        // Copied, so later changes to the caller's list do not affect the queued pictures; a null
        // list becomes empty, so saveImages needs no null check.
        dialog.imageUrls = imageUrls == null ? new ArrayList<String>() : new ArrayList<>(imageUrls);
        dialog.playFlag = playFlag;
        dialog.activity = activity;
        dialog.saleType = saleType;
        dialog.startTime = startTime;
        dialog.endTime = endTime;
        return dialog;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    @Override
    public String getDialogName() {
        return getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_video_download, container, false);
        // Removes the title bar and makes the window background transparent, so only the layout's
        // own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        processTextImage = (ImageView) rootView.findViewById(R.id.process_text);
        processVideoImage = (ImageView) rootView.findViewById(R.id.process_video);
        flagTextImage = (ImageView) rootView.findViewById(R.id.flag_text);
        flagVideoImage = (ImageView) rootView.findViewById(R.id.flag_video);
        textStatusView = (TextView) rootView.findViewById(R.id.tv_text);
        videoStatusView = (TextView) rootView.findViewById(R.id.tv_video);
        shareWxButton = (Button) rootView.findViewById(R.id.btn_share2wx);
        shareWxButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // With setFillAfter(false), a spinner goes back to its normal state once the animation
        // ends.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.video_download);
        animation.setFillAfter(false);
        processTextImage.startAnimation(animation);
        processVideoImage.startAnimation(animation);
        // Created here, before onViewCreated, because startVideoDownload posts the timeout on it.
        timeoutHandler = new TimeoutHandler(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts both rows into the in-progress state before the jobs start.
        flagTextImage.setVisibility(View.GONE);
        flagVideoImage.setVisibility(View.GONE);
        textStatusView.setText(getString(R.string.download_text_ing));
        videoStatusView.setText(getString(R.string.download_video_ing));
        shareWxButton.setVisibility(View.GONE);
        // The text and video results arrive later and in either order, and each one ends in
        // updateShareButton.
        requestShareLink();
        startVideoDownload();
        saveImages();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            // Width is 72% of the screen, e.g. 1080 px gives 777 px; the height wraps the content.
            int w = (int) (ScreenUtils.getScreenWidth(activity) * 0.72);
            getDialog().getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void requestShareLink() {
        PgShareLinkTask task = new PgShareLinkTask();
        task.setId(8585);
        String couponActivityId = "";
        // Prefers the coupon detail's activity id and falls back to the product's; when neither is
        // set, an empty string is sent.
        if (couponBean != null && couponBean.getCouponDetail() != null
                && !TextUtils.isEmpty(couponBean.getCouponDetail().getActivityId())) {
            couponActivityId = couponBean.getCouponDetail().getActivityId();
        } else if (!TextUtils.isEmpty(productDetail.getCouponActiveId())) {
            couponActivityId = productDetail.getCouponActiveId();
        }
        task.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(), "", "",
                productDetail.getCommodityType(), productDetail.getPgActionId(), couponActivityId);
        task.setShareId(shareId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The result can arrive after the dialog has left its activity; then nothing is
                // copied and the text row stays in progress.
                if (getActivity() == null) {
                    return;
                }
                String link = null;
                // A failed request or data of another type leaves link null, and the text is still
                // copied without a link.
                if (result.isSuccess() && result.getData() instanceof CreateShareLinkBean) {
                    link = ((CreateShareLinkBean) result.getData()).getShareUrl();
                }
                copyShareText(link);
            }
        });
        task.execute();
    }

    private void copyShareText(String link) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(description)) {
            sb.append(description);
        }
        // The text is the description, then the price text from ShareViewHelpter (which takes the
        // sale type and time window), then a line with the link when there is one and
        // ShareTextSwitchUtils allows it for this kind of product.
        sb.append(ShareViewHelpter.buildShareContentForSale(activity, productDetail, saleType, startTime, endTime));
        if (!TextUtils.isEmpty(link) && ShareTextSwitchUtils.isShareTextEnabled(activity, productDetail.isPgGood())) {
            sb.append("\n").append(getString(R.string.share_editecontex, link));
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service, or text that is empty or only whitespace, counts as a
        // failure.
        if (clipboard == null || sb.toString().trim().length() == 0) {
            showTextResult(false);
            return;
        }
        clipboard.setText(sb.toString());
        showTextResult(true);
    }

    private void showTextResult(boolean success) {
        // Moves textState out of 0, which updateShareButton needs before the button can show.
        textState = success ? 1 : 2;
        textStatusView.setText(getString(success ? R.string.download_text_success : R.string.download_text_fail));
        textStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        processTextImage.clearAnimation();
        processTextImage.setVisibility(View.GONE);
        flagTextImage.setVisibility(View.VISIBLE);
        flagTextImage.setImageResource(success ? R.mipmap.download_succeeded : R.mipmap.download_failed);
        updateShareButton();
    }

    private void startVideoDownload() {
        // An empty url or a missing download service fails the video row at once, so the button
        // can still appear once the text row is done.
        if (TextUtils.isEmpty(videoUrl)) {
            showVideoResult(false);
            return;
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            showVideoResult(false);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        request.setVisibleInDownloadsUi(false);
        // Named by the current time in milliseconds in the public Movies folder, and marked for
        // the media scanner so the file shows in galleries.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis() + ".mp4");
        request.allowScanningByMediaScanner();
        downloadId = manager.enqueue(request);
        // 30s内未完成视为下载失败
        timeoutHandler.sendEmptyMessageDelayed(1, 30000);
        // The receiver hears every download completion, so onReceive looks up this dialog's
        // downloadId itself.
        downloadReceiver = new VideoDownloadReceiver(this);
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 配图保存到相册目录, 不等待结果
     */
    private void saveImages() {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        // One timestamp for the batch plus the index keeps the names apart: with time T the
        // pictures get T_0.jpg, T_1.jpg, and a skipped empty url still uses up its index.
        long now = System.currentTimeMillis();
        for (int i = 0; i < imageUrls.size(); i++) {
            String url = imageUrls.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setVisibleInDownloadsUi(false);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, now + "_" + i + ".jpg");
            request.allowScanningByMediaScanner();
            manager.enqueue(request);
        }
    }

    private void showVideoResult(boolean success) {
        // Updated the same way as the text row: state code, result mark in place of the spinner,
        // grey status text.
        videoState = success ? 1 : 2;
        processVideoImage.clearAnimation();
        processVideoImage.setVisibility(View.GONE);
        flagVideoImage.setVisibility(View.VISIBLE);
        flagVideoImage.setImageResource(success ? R.mipmap.download_succeeded : R.mipmap.download_failed);
        videoStatusView.setText(getString(success ? R.string.download_video_success : R.string.download_video_fail));
        videoStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        updateShareButton();
    }

    private void updateShareButton() {
        // Shows the button when both states are 1 or 2, whatever the outcome; e.g. a copied text
        // and a failed video still show it.
        shareWxButton.setVisibility(textState != 0 && videoState != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // Cancel hands the saved play state back to the player activity and resumes the video
            // before closing.
            if (activity instanceof VideoPlayerActivity) {
                ((VideoPlayerActivity) activity).setPlaying(playFlag);
                ((VideoPlayerActivity) activity).resumeVideo();
            }
            dismiss();
        } else if (id == R.id.btn_share2wx) {
            // Only opens the app through ShareUtils; nothing from this dialog is passed to it.
            ShareUtils.openWeixin(activity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        processTextImage.clearAnimation();
        processVideoImage.clearAnimation();
        // The receiver exists only when a video download was queued.
        if (downloadReceiver != null && activity != null) {
            activity.unregisterReceiver(downloadReceiver);
        }
        // 未成功的视频下载在关闭时移除
        if (videoState != 1 && downloadId != 0 && activity != null) {
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                manager.remove(downloadId);
            }
        }
        // Drops a pending timeout, so it cannot act on the destroyed view.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the dialog weakly, so a registered receiver does not keep a dismissed dialog in
     * memory.
     */
    private static class VideoDownloadReceiver extends BroadcastReceiver {
        private WeakReference<DownloadMaterialDialog> dialogRef;

        private VideoDownloadReceiver(DownloadMaterialDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadMaterialDialog dialog = dialogRef.get();
            // Checks the action as well, even though the filter only lets completions through.
            if (dialog == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                return;
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                return;
            }
            // Queries this dialog's downloadId whatever download the broadcast was for, so a
            // broadcast for a picture finds the video still running and changes nothing.
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(dialog.downloadId));
            if (cursor == null) {
                return;
            }
            // Statuses other than successful or failed, such as running or paused, leave the row
            // for a later broadcast or for the timeout.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    dialog.showVideoResult(true);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    dialog.showVideoResult(false);
                }
            }
            // Reached whenever a cursor was returned, whether or not it had a row.
            cursor.close();
        }
    }

    /**
     * Receives message 1 thirty seconds after the video is queued, and holds the dialog weakly
     * like the receiver.
     */
    private static class TimeoutHandler extends Handler {
        private WeakReference<DownloadMaterialDialog> dialogRef;

        TimeoutHandler(DownloadMaterialDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadMaterialDialog dialog = dialogRef.get();
            // Acts only while the video is still in progress, so a result that arrived earlier
            // wins.
            if (msg.what != 1 || dialog == null || dialog.activity == null || dialog.videoState != 0) {
                return;
            }
            DownloadManager manager = (DownloadManager) dialog.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                // Cancels the queued download before the row is marked as failed.
                manager.remove(dialog.downloadId);
            }
            dialog.showVideoResult(false);
        }
    }
}
