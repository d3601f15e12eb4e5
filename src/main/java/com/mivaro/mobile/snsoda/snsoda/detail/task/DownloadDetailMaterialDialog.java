/*
 * Runs two jobs side by side when the dialog is shown. One asks the server for a promote link and
 * copies the share text, plus the link when one arrives, to the clipboard. The other has
 * DownloadManager save the content's video into the public Movies folder. Each job has a row with
 * a spinning progress image that becomes a success or failure flag. textStatus and videoStatus
 * hold 0 while pending, 1 on success and 2 on failure, and the share button stays hidden until
 * both leave 0. A completion broadcast or a 30-second timeout message settles the video row, and
 * tearing down the view unregisters the receiver, removes any download that did not succeed and
 * drops pending timeout messages.
 */
package com.mivaro.mobile.snsoda.snsoda.detail.task;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponInfo;
import com.mivaro.mobile.snsoda.custom.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.found.ui.activity.VideoPlayerActivity;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.snsoda.popularize.share.PromoteLinkTask;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.snsoda.detail.content.ContentItemBean;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 二级详情--视频下载
 */
public class DownloadDetailMaterialDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Redirect read by PatchProxy at the top of each method; a supported result replaces the
     * method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    // views
    private ImageView textProgressView;
    private ImageView videoProgressView;
    private ImageView textFlagView;
    private ImageView videoFlagView;
    private TextView textStatusView;
    private TextView videoStatusView;
    private Button shareButton;
    private Activity activity;

    // params
    private DownloadTimeoutHandler timeoutHandler;
    private VideoDownloadReceiver downloadReceiver;
    /**
     * 0 pending, 1 copied, 2 failed; read by updateShareButton.
     */
    private int textStatus = 0;
    /**
     * 0 pending, 1 downloaded, 2 failed; the timeout acts only while this is 0, and onDestroyView
     * keeps the file only when it is 1.
     */
    private int videoStatus = 0;
    private String shareText;
    private String videoUrl;
    private CouponInfo couponInfo;
    private ContentItemBean detailBean;
    /**
     * Id returned by DownloadManager.enqueue; the receiver's query, the timeout removal and
     * cancelVideoDownload all use it.
     */
    private long downloadId;
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();
    private long contentId;
    /**
     * Player state handed back to VideoPlayerActivity when the dialog is cancelled.
     */
    private boolean playFlag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 23485, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Needs the arguments set by newInstance with a non-null detailBean, because its video URL
        // and content id are read right away.
        Bundle args = getArguments();
        shareText = args.getString("shareText");
        detailBean = (ContentItemBean) args.getSerializable("detailBean");
        videoUrl = detailBean.getVideoUrl();
        couponInfo = (CouponInfo) args.getSerializable("couponInfo");
        playFlag = args.getBoolean("playFlag");
        activity = getActivity();
        contentId = detailBean.getOuterContentId();
        View root = inflater.inflate(R.layout.dialog_video_download, container, false);
        // Removes the title bar, and the transparent window background means only the inflated
        // layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setupViews(root);
        // Created here so it exists before onViewCreated starts the download, which posts the
        // timeout message to it.
        timeoutHandler = new DownloadTimeoutHandler(this);
        return root;
    }

    private void setupViews(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, patchRedirect, false, 23486, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // bindViews has to run first because setListeners and the animation use the fields it
        // fills.
        bindViews(root);
        setListeners(root);
        startLoadingAnimation();
    }

    private void bindViews(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, patchRedirect, false, 23487, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        textProgressView = (ImageView) root.findViewById(R.id.process_text);
        videoProgressView = (ImageView) root.findViewById(R.id.process_video);
        textFlagView = (ImageView) root.findViewById(R.id.flag_text);
        videoFlagView = (ImageView) root.findViewById(R.id.flag_video);
        textStatusView = (TextView) root.findViewById(R.id.tv_text);
        videoStatusView = (TextView) root.findViewById(R.id.tv_video);
        shareButton = (Button) root.findViewById(R.id.btn_share2wx);
    }

    private void setListeners(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, patchRedirect, false, 23488, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        shareButton.setOnClickListener(this);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void startLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns early when the fragment is detached, since loading the animation needs a
        // context.
        if (getActivity() == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_download);
        // Both rows share one Animation object, so they spin in step; with fill-after off, the
        // views go back to normal once it ends.
        animation.setFillAfter(false);
        textProgressView.startAnimation(animation);
        videoProgressView.startAnimation(animation);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 23490, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Both rows start in progress with the share button hidden, and each job then settles its
        // own row.
        textFlagView.setVisibility(View.GONE);
        videoFlagView.setVisibility(View.GONE);
        textProgressView.setVisibility(View.VISIBLE);
        videoProgressView.setVisibility(View.VISIBLE);
        textStatusView.setText(getString(R.string.download_text_ing));
        videoStatusView.setText(getString(R.string.download_video_ing));
        shareButton.setVisibility(View.GONE);
        loadContent();
    }

    private void loadContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // e.g. contentId 123 gives mobileAltUrl + "/bcdetail.htm?contentId=123&share_source=xsd";
        // the link request and the download then start without waiting on each other.
        String url = UrlConfig.mobileAltUrl + "/bcdetail.htm?contentId=" + contentId + "&share_source=xsd";
        requestPromoteLink(url);
        startVideoDownload();
    }

    private void copyShareText(String promoteUrl) {
        if (PatchProxy.proxy(new Object[]{promoteUrl}, this, patchRedirect, false, 23492, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Fails only when both the share text and the link are empty; either one alone is still
        // copied.
        if (TextUtils.isEmpty(shareText) && TextUtils.isEmpty(promoteUrl)) {
            showTextFailed();
            return;
        }
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service it returns before setting any status, so the text row stays
        // in progress.
        if (cm == null) return;
        StringBuilder sb = new StringBuilder();
        sb.append(shareText);
        if (!TextUtils.isEmpty(promoteUrl)) {
            sb.append("\n");
            // The link goes on its own line through the share_editecontex format string.
            sb.append(getResources().getString(R.string.share_editecontex, promoteUrl));
        }
        cm.setText(sb.toString());
        showTextSuccess();
    }

    private void showTextFailed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Failure still counts as settled, so the share button can appear once the video row
        // settles too.
        textStatus = 2;
        textStatusView.setText(getString(R.string.download_text_fail));
        textStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        textProgressView.clearAnimation();
        textProgressView.setVisibility(View.GONE);
        textFlagView.setVisibility(View.VISIBLE);
        textFlagView.setImageResource(R.mipmap.download_failed);
        updateShareButton();
    }

    private void showTextSuccess() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23494, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        textStatus = 1;
        textStatusView.setText(getString(R.string.download_text_success));
        textStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        textProgressView.clearAnimation();
        textProgressView.setVisibility(View.GONE);
        textFlagView.setVisibility(View.VISIBLE);
        textFlagView.setImageResource(R.mipmap.download_succeeded);
        updateShareButton();
    }

    private void startVideoDownload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23495, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // An empty URL fails at once, before any request, timer or receiver is set up.
        if (TextUtils.isEmpty(videoUrl)) {
            showVideoFailed();
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) return;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        // The file is hidden from the downloads list but scanned into the media library, and it is
        // named after the current time in milliseconds plus ".mp4" so each download gets a new
        // file.
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis() + ".mp4");
        request.allowScanningByMediaScanner();
        // The id must be stored before the receiver or timeout can run, because both look the
        // download up by it.
        downloadId = downloadManager.enqueue(request);
        // 下载超时后按失败处理
        timeoutHandler.sendEmptyMessageDelayed(1, 30 * 1000);
        // The receiver holds the dialog weakly, and it is registered only after the download has
        // been queued.
        downloadReceiver = new VideoDownloadReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered on the dialog's activity and must be unregistered from that
        // same activity in onDestroyView.
        activity.registerReceiver(downloadReceiver, intentFilter);
    }

    private void showVideoSuccess() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23496, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Setting 1 makes any later timeout do nothing and lets onDestroyView keep the downloaded
        // file.
        videoStatus = 1;
        videoProgressView.clearAnimation();
        videoProgressView.setVisibility(View.GONE);
        videoFlagView.setVisibility(View.VISIBLE);
        videoFlagView.setImageResource(R.mipmap.download_succeeded);
        videoStatusView.setText(getString(R.string.download_video_success));
        videoStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        updateShareButton();
    }

    private void showVideoFailed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached from an empty URL, a failed status in the broadcast, or the timeout.
        videoStatus = 2;
        videoProgressView.clearAnimation();
        videoProgressView.setVisibility(View.GONE);
        videoFlagView.setVisibility(View.VISIBLE);
        videoFlagView.setImageResource(R.mipmap.download_failed);
        videoStatusView.setText(getString(R.string.download_video_fail));
        videoStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        updateShareButton();
    }

    private void onPromoteUrlLoaded(String promoteUrl) {
        if (PatchProxy.proxy(new Object[]{promoteUrl}, this, patchRedirect, false, 23498, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The network result can arrive after the dialog has left its activity, and then it is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        copyShareText(promoteUrl);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23499, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // Width is 72% of the screen, truncated; e.g. 1080px gives (int) 777.6 = 777px, and height
        // wraps the content.
        if (getDialog().getWindow() != null) {
            double widthProvider = 0.72;
            int width = (int) (ScreenUtils.getScreenWidth(activity) * widthProvider);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23500, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The receiver is unregistered first so a late broadcast cannot touch destroyed views.
        // Anything short of success (pending or failed) is then removed from DownloadManager, and
        // queued timeout messages are cleared.
        super.onDestroyView();
        clearAnimations();
        if (downloadReceiver != null && activity != null)
            activity.unregisterReceiver(downloadReceiver);
        if (videoStatus != 1)
            cancelVideoDownload();
        if (timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
    }

    private void clearAnimations() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        textProgressView.clearAnimation();
        videoProgressView.clearAnimation();
    }

    private void cancelVideoDownload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23504, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null) return;
            // Removes the queued or finished download with the stored id.
            downloadManager.remove(downloadId);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23505, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        // Cancel records the click, then, inside VideoPlayerActivity, restores the playing state
        // captured in playFlag and resumes the video before closing.
        if (id == R.id.btn_cancel) {
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AuyLBgaAaa").setSupplierCode("sc").setCommodityName("qx").setPgPrice(contentId + "").build());
            if (activity != null && activity instanceof VideoPlayerActivity) {
                ((VideoPlayerActivity) activity).setPlaying(playFlag);
                ((VideoPlayerActivity) activity).resumeVideo();
            }
            dismiss();
        } else if (id == R.id.btn_share2wx) {
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AuyLBgaAaa").setSupplierCode("sc").setCommodityName("qwxfx").setPgPrice(contentId + "").build());
            // Opens the other app without closing this dialog.
            ShareUtils.openWeixin(activity);
        }
    }

    private void updateShareButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // e.g. text 1 and video 0 keeps the button hidden, while text 2 and video 1 shows it,
        // because a failure also counts as done.
        if (textStatus == 0 || videoStatus == 0) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    // promote link
    private void requestPromoteLink(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 23507, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The request uses the commodity and supplier codes from detailBean; the coupon id and pg
        // action id are added only when they are present and non-empty.
        PromoteLinkTask task = new PromoteLinkTask();
        task.setId(8707);
        task.setParams(detailBean.getCommodityCode(), detailBean.getSupplierCode());
        if (couponInfo != null) {
            if (!TextUtils.isEmpty(couponInfo.getCouponDetail().getActivityId()))
                task.setCouponId(couponInfo.getCouponDetail().getActivityId());
        }
        if (!TextUtils.isEmpty(detailBean.getPgActionId())) {
            task.setPgActionId(detailBean.getPgActionId());
        }
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 23508, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Results from any other task type are ignored.
                if (!(task instanceof PromoteLinkTask)) return;

                // A failed request copies the share text without a link.
                if (result.isSuccess()) {
                    // A success without ShareGetLinkBean data is handled like a failure: the share
                    // text is copied with no link.
                    if (result.getData() == null || !(result.getData() instanceof ShareGetLinkBean)) {
                        onPromoteUrlLoaded(null);
                        return;
                    }
                    ShareGetLinkBean shareGetLinkBean = (ShareGetLinkBean) result.getData();
                    if (shareGetLinkBean == null || TextUtils.isEmpty(shareGetLinkBean.getPromoteUrl())) {
                        onPromoteUrlLoaded(shareGetLinkBean.getPromoteUrl());
                    } else {
                        onPromoteUrlLoaded(shareGetLinkBean.getPromoteUrl());
                    }
                } else {
                    onPromoteUrlLoaded(null);
                }
            }
        });
        task.execute();
    }

    @Override
    public String getDialogName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23484, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The dialog's name is its simple class name, "DownloadDetailMaterialDialog".
        return getClass().getSimpleName();
    }

    public static DownloadDetailMaterialDialog newInstance(String shareText, CouponInfo couponInfo, ContentItemBean mAssociateItemBean, boolean playFlag, Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareText, couponInfo, mAssociateItemBean, new Byte(playFlag ? (byte) 1 : (byte) 0), activity}, null, patchRedirect, true, 23483, new Class[]{String.class, CouponInfo.class, ContentItemBean.class, Boolean.TYPE, Activity.class}, DownloadDetailMaterialDialog.class);
        if (result.isSupported) {
            return (DownloadDetailMaterialDialog) result.result;
        }
        // The inputs are kept in the arguments, which the system hands back to a dialog it
        // recreates (e.g. after a rotation), and onCreateView copies them into fields.
        // mAssociateItemBean supplies the video URL, the content id and the codes for the promote
        // link request. The dialog works with the activity it is shown in.
        DownloadDetailMaterialDialog d = new DownloadDetailMaterialDialog();
        // These keys must match the ones read in onCreateView.
        Bundle args = new Bundle();
        args.putString("shareText", shareText);
        args.putSerializable("detailBean", mAssociateItemBean);
        args.putSerializable("couponInfo", couponInfo);
        args.putBoolean("playFlag", playFlag);
        d.setArguments(args);
        return d;
    }

    /**
     * Static and holding the dialog through a WeakReference, so the registration on the activity
     * does not keep the dialog alive.
     */
    private static class VideoDownloadReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect patchRedirect;
        private WeakReference<DownloadDetailMaterialDialog> dialogRef;

        private VideoDownloadReceiver(DownloadDetailMaterialDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 23510, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();
            // The broadcast is matched by action only; the query on the stored downloadId picks
            // out this dialog's download and reads its status.
            if (TextUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) return;
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(dialogRef.get().downloadId);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    // Paused, pending and running change nothing; only success or failure settles
                    // the video row.
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (dialogRef.get() != null)
                                dialogRef.get().showVideoSuccess();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            if (dialogRef.get() != null)
                                dialogRef.get().showVideoFailed();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Handles the delayed message posted in startVideoDownload, holding the dialog weakly for the
     * same reason as the receiver.
     */
    private static class DownloadTimeoutHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        WeakReference<DownloadDetailMaterialDialog> dialogRef;

        DownloadTimeoutHandler(DownloadDetailMaterialDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 23509, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // what 1 is the code posted after enqueue; the dialog and its activity must both still
            // be present.
            if (msg.what == 1 && dialogRef != null && dialogRef.get() != null && dialogRef.get().activity != null) {
                // A download already settled by the broadcast is left alone.
                if (dialogRef.get().videoStatus != 0) return;
                DownloadManager downloadManager = (DownloadManager) dialogRef.get().activity.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return;
                }
                // The stalled download is removed from DownloadManager before the row is marked
                // failed.
                downloadManager.remove(dialogRef.get().downloadId);
                dialogRef.get().showVideoFailed();
            }
        }
    }

}
