/*
 * Shows a dialog that tracks two jobs for one material item at the same time: copying share text
 * plus a promotion link to the clipboard, and downloading the item's video into the public Movies
 * directory through DownloadManager. onViewCreated sets both rows to their in-progress look and
 * calls loadContent. loadContent starts an asynchronous PromoteLinkTask and enqueues the download.
 * The link result passes through onShareLinkReady into copyToClipboard. The download settles
 * through VideoDownloadReceiver or, after a delay, through TimeoutHandler. Each outcome sets
 * textState or videoState and calls updateShareButton.
 */
package com.mivaro.mobile.snsoda.snsoda.material;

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
import com.mivaro.mobile.snsoda.custom.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.found.ui.activity.VideoPlayerActivity;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.snsoda.popularize.share.PromoteLinkTask;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.snsoda.material.product.MaterialItem;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The type Download material detail dialog.
 * <p>
 * 本类，展示分享文本复制与视频下载的进度
 */
public class DownloadMaterialDetailDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class. When a call reports
     * isSupported, the method returns that result (or simply returns) and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Each row pairs an animated progress image, shown while its job runs, with a flag image that
     * takes its place to show the success or failure icon.
     */
    private ImageView processTextImage, processVideoImage, flagTextImage, flagVideoImage;
    private TextView textStatusView, videoStatusView;
    /**
     * Stays hidden until both the text state and the video state are settled; see
     * updateShareButton.
     */
    private Button shareWxButton;

    /**
     * Taken from the material's video address in onCreateView. An empty value makes
     * startVideoDownload report failure at once, without enqueuing anything.
     */
    private String downloadUrl;
    /**
     * The material's outer content id. It goes into the share page URL built in loadContent and
     * into the click statistics as the price field.
     */
    private long materialId;
    /**
     * 文本是否下载完毕标识: 0: 未完成 1:成功 2:失败
     */
    private int textState = 0;
    /**
     * Uses the same 0/1/2 encoding as textState, applied to the video download. TimeoutHandler
     * acts only while it is 0, and onDestroyView removes the download unless it is 1.
     */
    private int videoState = 0;
    /**
     * Created in onCreateView, before onViewCreated starts the download, so startVideoDownload can
     * post the timeout message on it.
     */
    private TimeoutHandler timeoutHandler;

    /**
     * Read back from the arguments. It must be non-null, because onCreateView and requestShareLink
     * read its fields without a null check.
     */
    private MaterialItem materialInfo;
    /**
     * Set from getActivity() in onCreateView. Used for the DownloadManager service, for
     * registering the receiver, for the screen width and for handing playback back on cancel.
     */
    private Activity activity;

    /**
     * 关闭时传回播放页的播放状态
     */
    private boolean sharePlayerFlag;

    /**
     * Id returned by DownloadManager.enqueue. The receiver filters its query by it, and the
     * timeout and cancelDownload remove it. It stays 0 if no download was enqueued.
     */
    private long downloadId;
    /**
     * Registered on the activity only when a download is actually enqueued. A non-null value here
     * is what tells onDestroyView to unregister it.
     */
    private VideoDownloadReceiver downloadReceiver;
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();

    /**
     * copyToClipboard puts this text first and adds the formatted link on a new line only when a
     * link is present.
     */
    private String shareContent;//复制到剪贴板的分享文本


    /**
     * info must be non-null, because its video URL and content id are read from it. The inputs are
     * kept in the arguments, which the system hands back to a dialog it recreates (e.g. after a
     * rotation), and onCreateView copies them into fields. The dialog works with the activity it
     * is shown in.
     */
    public static DownloadMaterialDetailDialog newInstance(String str, MaterialItem info, boolean b, Activity activity) {
        // Booleans reach the patch proxy as a Byte, 1 for true and 0 for false, with Boolean.TYPE
        // recorded in the signature array.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, info, new Byte(b ? (byte) 1 : (byte) 0), activity}, null, patchRedirect, true, 24456, new Class[]{String.class, MaterialItem.class, Boolean.TYPE, Activity.class}, DownloadMaterialDetailDialog.class);
        if (proxyResult.isSupported) {
            return (DownloadMaterialDetailDialog) proxyResult.result;
        }
        // Only stores the inputs in the arguments. No views are built and no network or download
        // work starts until the dialog is shown.
        DownloadMaterialDetailDialog fragment = new DownloadMaterialDetailDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateView. A mismatch there yields null share
        // text or a null materialInfo.
        args.putString("shareContent", str);
        args.putSerializable("materialInfo", info);
        args.putBoolean("sharePlayerFlag", b);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getDialogName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24457, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Takes the name from the runtime class, so a subclass reports its own simple name.
        return getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 24458, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Fields are reloaded from the arguments on every view creation, so a recreated dialog
        // gets the same inputs as the first one.
        Bundle args = getArguments();
        shareContent = args.getString("shareContent");
        materialInfo = (MaterialItem) args.getSerializable("materialInfo");
        downloadUrl = materialInfo.getVideoAddress();
        sharePlayerFlag = args.getBoolean("sharePlayerFlag");
        activity = getActivity();
        materialId = materialInfo.getRefOuterContId();
        View rootView = inflater.inflate(R.layout.dialog_video_download, container, false);
        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView(rootView);

        timeoutHandler = new TimeoutHandler(this);
        return rootView;
    }

    private void initView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, patchRedirect, false, 24459, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Views must be bound first, because both the listeners and the animation use the bound
        // fields.
        bindViews(rootView);
        bindListeners(rootView);
        startLoadingAnimation();
    }

    // 绑定控件
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24460, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        processTextImage = (ImageView) view.findViewById(R.id.process_text);
        processVideoImage = (ImageView) view.findViewById(R.id.process_video);
        flagTextImage = (ImageView) view.findViewById(R.id.flag_text);
        flagVideoImage = (ImageView) view.findViewById(R.id.flag_video);
        textStatusView = (TextView) view.findViewById(R.id.tv_text);
        videoStatusView = (TextView) view.findViewById(R.id.tv_video);
        shareWxButton = (Button) view.findViewById(R.id.btn_share2wx);
    }

    private void bindListeners(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24461, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        shareWxButton.setOnClickListener(this);
        // The cancel button has no field; it is looked up only to attach this listener. onClick
        // tells the two buttons apart by view id.
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void startLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an attached activity the animation resource cannot be loaded, so the progress
        // images stay still.
        if (getActivity() == null) {
            return;
        }
        Animation alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_download);
        // The same Animation object is started on both progress images. With fill-after off, they
        // do not keep the final animated frame.
        alphaAnimation.setFillAfter(false);
        processTextImage.startAnimation(alphaAnimation);
        processVideoImage.startAnimation(alphaAnimation);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 24463, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Resets both rows to the in-progress look and hides the share button before loading
        // starts, so the result methods begin from a known state.
        flagTextImage.setVisibility(View.GONE);
        flagVideoImage.setVisibility(View.GONE);
        processTextImage.setVisibility(View.VISIBLE);
        processVideoImage.setVisibility(View.VISIBLE);
        textStatusView.setText(getString(R.string.download_text_ing));
        videoStatusView.setText(getString(R.string.download_video_ing));
        shareWxButton.setVisibility(View.GONE);
        // 加载内容
        loadContent();
    }

    private void loadContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24464, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 加载分享信息
        StringBuilder builder = new StringBuilder();
        // Example: with materialId 123 this builds mobileAltUrl +
        // "/bcdetail.htm?contentId=123&share_source=xsd".
        builder.append(UrlConfig.mobileAltUrl).append("/bcdetail.htm?").
                append("contentId=").append(materialId).append("&share_source=xsd");
        // The link request runs asynchronously, so the video download below starts without waiting
        // for it. The two rows finish in whatever order their callbacks arrive.
        requestShareLink(builder.toString());
        // 开始视频下载
        startVideoDownload();
    }

    private void copyToClipboard(String link) {
        if (PatchProxy.proxy(new Object[]{link}, this, patchRedirect, false, 24465, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // For a detached fragment this returns without touching any state, so textState stays 0
        // and the share button stays hidden.
        if (getActivity() == null) {
            return;
        }
        // Fails only when both the share text and the link are empty. Either one alone is enough
        // to copy something.
        if (TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(link)) {
            showShareFailed();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.
                CLIPBOARD_SERVICE);
        // Returns without changing textState, so the text row keeps its in-progress look.
        if (clipboard == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(shareContent);
        if (!TextUtils.isEmpty(link)) {
            // The link goes through the share_editecontex format string, which takes the link as
            // its format argument.
            sb.append("\n").append(getResources().getString(R.string.share_editecontex, link));
        }
        clipboard.setText(sb.toString());
        showShareSuccess();
    }

    private void showShareFailed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24466, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the text job as finished with failure. updateShareButton treats 1 and 2 alike, so
        // a failed copy still lets the share button appear.
        textState = 2;
        textStatusView.setText(getString(R.string.download_text_fail));
        textStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        processTextImage.clearAnimation();
        processTextImage.setVisibility(View.GONE);
        flagTextImage.setVisibility(View.VISIBLE);
        flagTextImage.setImageResource(R.mipmap.download_failed);
        updateShareButton();
    }

    private void showShareSuccess() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24467, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Swaps the progress image for the success flag, using the same view steps as
        // showShareFailed but a different icon and string.
        textState = 1;
        textStatusView.setText(getString(R.string.download_text_success));
        textStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        processTextImage.clearAnimation();
        processTextImage.setVisibility(View.GONE);
        flagTextImage.setVisibility(View.VISIBLE);
        flagTextImage.setImageResource(R.mipmap.download_succeeded);
        updateShareButton();
    }

    // 开始视频下载
    private void startVideoDownload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24468, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Fails the video row at once without enqueuing, so no receiver is registered and no
        // timeout is posted.
        if (TextUtils.isEmpty(downloadUrl)) {
            showVideoDownloadFailed();
            return;
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            // Returns with videoState still 0 and no timeout posted, so the video row stays in
            // progress until the dialog closes.
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // Keeps this download out of the system downloads list.
        request.setVisibleInDownloadsUi(false);
        // The file name is the current time in milliseconds plus ".mp4"; for example, a clock
        // value of 5000 gives 5000.mp4.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis()
                + ".mp4"); // 下载到公共多媒体目录, 可在相册中看到
        request.allowScanningByMediaScanner(); // 允许媒体扫描
        // The returned id is kept for the completion query, the timeout removal and
        // cancelDownload.
        downloadId = manager.enqueue(request);

        // 如果30s内, videoStatus仍然未正常设置, 通过HandlerMessage设置下载失败
        timeoutHandler.sendEmptyMessageDelayed(1, 30000);

        // 设置下载监听
        downloadReceiver = new VideoDownloadReceiver(this);
        // The completion broadcast is matched only by its action, so the receiver queries
        // DownloadManager by downloadId to read this download's status.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(downloadReceiver, filter);
    }

    private void showVideoDownloadSuccess() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24469, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Setting 1 counts toward showing the share button. It also tells onDestroyView to keep
        // the downloaded file rather than remove it.
        videoState = 1;
        processVideoImage.clearAnimation();
        processVideoImage.setVisibility(View.GONE);
        flagVideoImage.setVisibility(View.VISIBLE);
        flagVideoImage.setImageResource(R.mipmap.download_succeeded);
        videoStatusView.setText(getString(R.string.download_video_success));
        videoStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        updateShareButton();
    }

    private void showVideoDownloadFailed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24470, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Once 2 is set, a later timeout message finds videoState non-zero and does nothing.
        videoState = 2;
        processVideoImage.clearAnimation();
        processVideoImage.setVisibility(View.GONE);
        flagVideoImage.setVisibility(View.VISIBLE);
        flagVideoImage.setImageResource(R.mipmap.download_failed);
        videoStatusView.setText(getString(R.string.download_video_fail));
        videoStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        updateShareButton();
    }

    private void onShareLinkReady(String link) {
        if (PatchProxy.proxy(new Object[]{link}, this, patchRedirect, false, 24471, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The network callback can arrive after the fragment has detached. This check avoids
        // touching views and resources in that case.
        if (getActivity() == null) {
            return;
        }
        copyToClipboard(link);

    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24472, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        if (getDialog().getWindow() != null) {
            // Example: a screen 1080 pixels wide gives 1080 * 0.72 = 777.6, which the int cast
            // truncates to 777. The height wraps the content.
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int w = (int) (screenWidth * 0.72);
            getDialog().getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24473, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Teardown runs in this order: stop the animations, unregister the receiver, remove the
        // download unless it succeeded, then drop any pending timeout message.
        super.onDestroyView();
        clearAnimations();
        // The receiver was registered on the activity, so it is unregistered there. The null check
        // covers the case where no download was enqueued.
        if (downloadReceiver != null && activity != null) {
            activity.unregisterReceiver(downloadReceiver);
        }
        // Removes an in-progress or failed download; only a successful download keeps its file.
        if (videoState != 1) {
            cancelDownload();
        }
        if (timeoutHandler != null) {
            // Passing null removes every message and callback on the handler, including the
            // pending timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private void clearAnimations() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        processTextImage.clearAnimation();
        processVideoImage.clearAnimation();
    }

    /**
     * A static nested class holding only a weak reference, so the registered receiver does not
     * keep the dialog itself alive.
     */
    private static class VideoDownloadReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect patchRedirect;
        private WeakReference<DownloadMaterialDetailDialog> dialogRef;

        private VideoDownloadReceiver(DownloadMaterialDetailDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 24483, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();
            // Only the completion action is handled; any other intent is ignored.
            if (TextUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(dialogRef.get().downloadId);
                Cursor cursor = downloadManager.query(query);

                // An empty cursor, for example after the download was removed, leaves the dialog
                // unchanged.
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager
                            .COLUMN_REASON));
                    // Only the terminal states SUCCESSFUL and FAILED change the UI. Paused,
                    // pending or running rows are left for the timeout to settle.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // The dialog may have been collected by now, so the reference is
                            // checked before each use.
                            if (dialogRef.get() != null) {
                                dialogRef.get().showVideoDownloadSuccess();
                            }
                            break;
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            //正在下载，不做任何事情
                            break;
                        case DownloadManager.STATUS_FAILED:
                            if (dialogRef.get() != null) {
                                dialogRef.get().showVideoDownloadFailed();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    // 用于下载超时
    private static class TimeoutHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Weak, so a queued delayed message does not keep the dialog alive.
         */
        WeakReference<DownloadMaterialDetailDialog> dialogRef;

        TimeoutHandler(DownloadMaterialDetailDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 24482, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Code 1 is the message startVideoDownload posts; any other code is ignored.
            if (msg.what == 1) {
                if (dialogRef == null || dialogRef.get() == null || dialogRef.get().activity ==
                        null) {
                    return;
                }
                // A non-zero videoState means the receiver or an early failure already settled the
                // row, so the timeout leaves it alone.
                if (dialogRef.get().videoState != 0) {
                    return;
                }
                DownloadManager downloadManager = (DownloadManager) dialogRef.get().activity.
                        getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return;
                }
                // Removes the stalled download before marking the row failed, so a later query by
                // the receiver finds no row for this id.
                downloadManager.remove(dialogRef.get().downloadId);
                dialogRef.get().showVideoDownloadFailed();
            }
        }
    }

    /**
     * Removes downloadId from DownloadManager. It does nothing when no activity is available.
     */
    private void cancelDownload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24477, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                return;
            }
            manager.remove(downloadId);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24478, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // Records a click event for cancel. The material id goes into the price field, and the
            // literal codes are passed on unchanged.
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("au42xBaAaa").setSupplierCode("fxtc").setCommodityName("qx").setPgPrice("" + materialId).build());
            // When the dialog is shown over VideoPlayerActivity, this restores the playback flag
            // given to newInstance and resumes the video before closing.
            if (activity != null && activity instanceof VideoPlayerActivity) {
                ((VideoPlayerActivity) activity).setPlaying(sharePlayerFlag);
                ((VideoPlayerActivity) activity).resumeVideo();
            }
            dismiss();
        } else if (id == R.id.btn_share2wx) {
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("au42xBaAaa").setSupplierCode("fxtc").setCommodityName("qwxfx").setPgPrice("" + materialId).build());
            // This button only calls ShareUtils.openWeixin. The text and video were already
            // handled by the copy and download steps.
            ShareUtils.openWeixin(activity);
        }

    }

    private void updateShareButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: text 1 and video 0 keep the button hidden; text 2 and video 1 show it, because
        // failure counts as done.
        if (textState != 0 && videoState != 0) {
            shareWxButton.setVisibility(View.VISIBLE);
        } else {
            shareWxButton.setVisibility(View.GONE);
        }

    }

    private void requestShareLink(String shareUrl) {
        if (PatchProxy.proxy(new Object[]{shareUrl}, this, patchRedirect, false, 24480, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PromoteLinkTask task = new PromoteLinkTask();
        task.setId(8707);
        // The request parameters are the material's commodity and supplier codes. The tag and pg
        // action id are added only when non-empty.
        task.setParams(materialInfo.getCommodityCode(), materialInfo.getSupplierCode());
        if (!TextUtils.isEmpty(materialInfo.getTag())) {
            task.setCouponId(materialInfo.getTag());
        }
        if (!TextUtils.isEmpty(materialInfo.getPgActionId())) {
            task.setPgActionId(materialInfo.getPgActionId());
        }
        // This anonymous listener holds the dialog until the task calls back, which is why
        // onShareLinkReady checks for a detached fragment.
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 24481, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed request copies shareContent without a link.
                if (task instanceof PromoteLinkTask) {
                    // A non-success result and data that is not a ShareGetLinkBean are handled the
                    // same way.
                    if (!result.isSuccess() || !(result.getData() instanceof ShareGetLinkBean)) {
                        onShareLinkReady(null);
                        return;
                    }
                    ShareGetLinkBean date = (ShareGetLinkBean) result.getData();
                    // An empty promote URL also goes through onShareLinkReady, and copyToClipboard
                    // then leaves out the link line.
                    if (date == null || TextUtils.isEmpty(date.getPromoteUrl())) {
                        onShareLinkReady(date.getPromoteUrl());
                        return;
                    }
                    onShareLinkReady(date.getPromoteUrl());
                }
            }
        });
        // Starts the request; its result arrives later through the listener above.
        task.execute();
    }
}
