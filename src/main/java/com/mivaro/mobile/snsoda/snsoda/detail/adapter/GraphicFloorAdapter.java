/*
 * Shows one content post in a product detail list (author avatar, name, time, text, image grid and
 * linked product) and runs its share flow. Pressing share registers this cell with the activity
 * for login results and calls shareDetail, which sends a login prompt or two network requests.
 * When the promote-link request succeeds, its listener posts MSG_UP_ING to ShareDialogHandler,
 * which opens DownloadGraphicDialog. Through the dialog callbacks, the text is copied and the
 * images are saved on a worker thread that reports progress back through the same handler. The
 * cancelled flag is shared by the dialog callbacks and the worker thread, and stops the copy and
 * the save loop.
 */
package com.mivaro.mobile.snsoda.snsoda.detail.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponInfo;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.found.bean.FoundPicItemBean;
import com.mivaro.mobile.snsoda.found.ui.fragment.DownloadGraphicDialog;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.popularize.CommodityDetailActivity;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.snsoda.popularize.share.PromoteLinkTask;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.snsoda.detail.content.ContentItemBean;
import com.mivaro.mobile.snsoda.snsoda.material.NewUserGuard;
import com.mivaro.mobile.snsoda.snsoda.material.share.ShareCntlistTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DateUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class GraphicFloorAdapter extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener, CommodityDetailActivity.LoginResult {
    /**
     * When non-null, each method first offers its call to PatchProxy and returns the proxy's
     * result if it reports the call as supported; otherwise the normal body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Replaced with a fresh bean on each logged-in share, and filled in by the promote-link result
     * listener with the URL the dialog text uses.
     */
    private CreateShareLinkBean shareLinkBean;
    /**
     * Most recent download dialog; the handler messages update it only while it is non-null and
     * visible.
     */
    private DownloadGraphicDialog graphicDialog;
    /**
     * Handler that moves network and worker-thread results onto the looper of the thread that
     * built this cell; it holds the cell only weakly.
     */
    private ShareDialogHandler uiHandler = new ShareDialogHandler(this);
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();
    /**
     * When true, the saved-image count starts at one instead of zero before any image is saved.
     */
    private boolean coverCounted;
    /**
     * Position from the last bindViewHolder call; the share button compares it with 0 when
     * clicked.
     */
    private int position;
    /**
     * Set on each bind; the click listeners read this field when clicked, so they use the most
     * recently bound data rather than a copy.
     */
    private ContentItemBean detailData;
    private LoadingDialog.LoadingDialogBuilder loadingDialog;
    /**
     * Set by onCancel and cleared by onDialogShown; the download thread and copyShareText check it
     * and stop early.
     */
    private boolean cancelled;
    /**
     * Current time in milliseconds appended to the empty-token value, handed to the activity
     * together with this cell for login results.
     */
    private String shareTag;
    /**
     * Code posted in a CommonEvent, as both of its arguments, when the first item is shared while
     * the FOUNDGRAPHIC_FIRST preference is true.
     */
    public final int eventCode = 6688;
    private CommodityDetailActivity detailActivity;
    private int typeBase;

    /**
     * Keeps the detail activity twice: once in the base field for general use and once typed, so
     * setLoginInfo can be called on it.
     */
    public GraphicFloorAdapter(CommodityDetailActivity activity, BaseBean data, FloorAdapter<BaseFloorCell> floorAdapter, CouponInfo couponInfo, int typeBase) {
        super(data);
        this.activity = activity;
        this.detailActivity = activity;
        this.typeBase = typeBase;
        this.floorAdapter = floorAdapter;
        this.coupon = couponInfo;
    }

    /**
     * View type is the type base times 1000, for example a typeBase of 3 gives 3000.
     */
    @Override
    public int getViewType() {
        return typeBase * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 23440, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
            if (result.isSupported) {
                return (FloorViewHolder) result.result;
            }
        }
        // Inflated with attachToRoot false, so the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_detail_graphic, parent, false);
        return new GraphicViewHolder(view);
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, final int position) {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 23441, new Class[]{FloorViewHolder.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // Only ContentItemBean data is bound here; any other data goes to dispatchData in the else
        // branch.
        if (data != null && data instanceof ContentItemBean) {
            this.position = position;
            detailData = (ContentItemBean) data;
            final GraphicViewHolder graphicViewHolder = ((GraphicViewHolder) holder);
            // Avatar border width is 0.75dp converted to pixels for the activity's screen density.
            int roundRadius = DensityUtils.dip2px(activity, 0.75f);
            graphicViewHolder.headImage.setBorderWidth(roundRadius);
            graphicViewHolder.headImage.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));

            // Loads the author logo with a default head icon; with no logo, the default icon is
            // loaded through its android.resource URI instead.
            if (!TextUtils.isEmpty(detailData.getAnchorLogo())) {
                Meteor.with(activity)
                        .loadImage(detailData.getAnchorLogo(), graphicViewHolder.headImage
                                , R.mipmap.icon_grade_head);
            } else {
                Meteor.with(activity)
                        .loadImage(buildResourceUri(activity, R.mipmap.icon_grade_head).toString(), graphicViewHolder.headImage);
            }
            graphicViewHolder.nickname.setText(detailData.getNickName());
            // Publish time is a millisecond timestamp formatted in GMT+00:00; for example "0"
            // gives "1970-01-01 00:00:00" before DateUtils.formatTime rewrites it.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            // If the time does not parse as a long, or formatting throws, the exception is
            // swallowed and the time view keeps whatever text it had.
            try {
                long l = Long.parseLong(detailData.getPublishTime());
                String format = simpleDateFormat.format(new Date(l));
                graphicViewHolder.createTime.setText(DateUtils.formatTime(format,null));
            } catch (Exception exception) {
            }
            graphicViewHolder.shareCount.setText(detailData.getTag());
            graphicViewHolder.contentText.setText(detailData.getDescription());
            graphicViewHolder.productText.setText(detailData.getCommodityName());
            // Label text is a fixed prefix followed by the commission price exactly as the bean
            // returns it.
            graphicViewHolder.shareLabel.setText("赚¥" + detailData.getCommissionPrice());

            Meteor.with(activity)
                    .loadImage(detailData.getPicUrl(), graphicViewHolder.productImage);
            graphicViewHolder.earnText.setText(PriceSpanUtils.createFormattedPrice(activity, detailData.getPrice(), R.dimen.android_public_textsize_12sp));
            // Single-item share: after the new-user check it opens the multi-picture share screen
            // and logs a share count request with the content id.
            graphicViewHolder.shareLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (patchRedirect != null && PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23459, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // When NewUserGuard reports no order completion time, a dialog is shown and
                    // the click goes no further; the other click handlers make the same check.
                    if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                        NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                        return;
                    }
                    ActivityNavigator activityNavigator = new ActivityNavigator(activity);
                    activityNavigator.goToMultiPicShare(activity, detailData.getCommodityCode(), detailData.getSupplierCode());
                    // This uses getOuterContentId, while shareDetail uses getOuterContentIdText
                    // for the same request.
                    requestShareLink("2", "" + (detailData.getOuterContentId()));
                }
            });
            // Tapping the product block opens that product's detail screen through the navigator's
            // login-aware route, using the bound commodity and supplier codes.
            graphicViewHolder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (patchRedirect != null) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23460, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                    }
                    if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                        NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                        return;
                    }
                    ActivityNavigator activityNavigator = new ActivityNavigator(activity);
                    String commodityCode = detailData.getCommodityCode();
                    String supplierCode = detailData.getSupplierCode();
                    activityNavigator.goToCommodityDetailWithLogin(commodityCode, supplierCode);
                }
            });
            CommonUtil.setPriceTypeface(activity,graphicViewHolder.earnText);
            // A new picture adapter is built on every bind; Long.parseLong on the content id text
            // throws if that text is not numeric.
            graphicViewHolder.graphicAdapter = new GraphicPicAdapter(activity, detailData.getImages(), detailData.getSmallImages(), position,
                    Long.parseLong(detailData.getOuterContentIdText()), detailData.getSmallImageUrl(), detailData.getImageUrl(), detailData.getDescription());
            graphicViewHolder.picList.setAdapter(graphicViewHolder.graphicAdapter);
            // Full share flow: register for login results, start shareDetail, log the click, and
            // on the first item possibly post the guide event.
            graphicViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (patchRedirect != null && PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23461, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                        NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                        return;
                    }
                    // Making the tag time-based gives each share press its own value.
                    shareTag = SuningApplication.getEmptyToken() + System.currentTimeMillis();
                    // Must come before shareDetail, so that if shareDetail sends the user to log
                    // in, the activity can call refreshLoginState on this cell afterwards.
                    detailActivity.setLoginInfo(GraphicFloorAdapter.this, shareTag);
                    shareDetail();

                    // Statistics event built from fixed field values, with the content id text
                    // passed as the price field.
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AuyLBgaAaa")
                            .setSupplierCode("sc").setCommodityName("fxsc").setCouponRuleId("article")
                            .setPgPrice("" + detailData.getOuterContentIdText()).build());


                    // The event is posted only when the most recently bound position is 0 and the
                    // preference is unset or true.
                    if (GraphicFloorAdapter.this.position == 0) {
                        boolean share = PreferenceUtils.getBoolean("FOUNDGRAPHIC_FIRST", true);
                        if (share) {
                            EventBus.getDefault().post(new CommonEvent(eventCode, eventCode));
                        }
                    }

                }
            });
            // Long-pressing the description copies it and shows a toast; empty text copies
            // nothing.
            graphicViewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (patchRedirect != null) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23462, new Class[]{View.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    copyText(detailData.getDescription());
                    return true;
                }
            });
            // Highlights the description while pressed and restores white on release or cancel.
            graphicViewHolder.contentText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (patchRedirect != null) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 23463, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    SuningLog.e("触摸事件--->" + event.getAction());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            graphicViewHolder.contentText.setBackgroundColor(activity.getResources().getColor(R.color.color_E9F0FE));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            graphicViewHolder.contentText.setBackgroundColor(activity.getResources().getColor(R.color.color_ffffff));
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the long-click listener
                    // still receives the press.
                    return false;
                }
            });
            // Only the first item gets a zero top margin and a 7dp divider; other positions keep
            // the values the layout or an earlier bind left.
            if (position == 0) {
                if (graphicViewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) graphicViewHolder.itemView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    graphicViewHolder.itemView.setLayoutParams(layoutParams);
                }
                if (graphicViewHolder.divider.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) graphicViewHolder.divider.getLayoutParams();
                    layoutParams.height = DensityUtils.dip2px(activity, 7.0f);
                    graphicViewHolder.divider.setLayoutParams(layoutParams);
                }
            }
        } else {
            // Non-content data goes to the base cell's dispatchData with this cell.
            dispatchData(this);
        }
    }

    /**
     * Sends a logged-out user to login; for a logged-in user it starts two requests, and the
     * promote-link result later drives the dialog.
     */
    private void shareDetail() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContentItemBean contentItemBean = ((ContentItemBean) data);
        ActivityNavigator activityNavigator = new ActivityNavigator(activity);
        // A missing user service counts as logged out.
        if (((SuningActivity) activity).getUserService() == null || !((SuningActivity) activity).getUserService().isLogin()) {
            activityNavigator.goToLogin();
        } else {
            // The new bean must exist before the promote-link listener runs, because that listener
            // writes the share URL into it.
            shareLinkBean = new CreateShareLinkBean();
            requestShareLink("2", "" + (contentItemBean.getOuterContentIdText()));
            // Share URL path carries the content id text and a share source parameter, appended to
            // the configured mobile base URL.
            String urlData = "/bcdetail.htm?contentId=" + contentItemBean.getOuterContentIdText() + "&share_source=xsd";
            requestShareLinkData(UrlConfig.mobileAltUrl + urlData);

        }
    }

    /**
     * Called by the dialog once it is shown; the handler messages run after this method returns,
     * in the order they were sent.
     */
    @Override
    public void onDialogShown() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23443, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears any earlier cancel so the copy and the image saving run for this dialog.
        cancelled = false;
        // MSG_LOADED shows the success state in the dialog if it is visible.
        uiHandler.sendEmptyMessage(ShareDialogHandler.MSG_LOADED);
        ContentItemBean contentItemBean = ((ContentItemBean) this.data);
        // With no link bean, null is passed as the URL to the share format string.
        if (shareLinkBean != null) {
            copyShareText(contentItemBean.getDescription(), shareLinkBean.getShareUrl());
        } else {
            copyShareText(contentItemBean.getDescription(), null);
        }

        // MSG_DOWN_ING switches the dialog to its downloading state; MSG_DOWNLOAD then starts the
        // worker thread.
        uiHandler.sendEmptyMessage(ShareDialogHandler.MSG_DOWN_ING);
        uiHandler.sendEmptyMessage(ShareDialogHandler.MSG_DOWNLOAD);
    }

    /**
     * Dialog confirm calls ShareUtils.openWeixin with the activity.
     */
    @Override
    public void onConfirm() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23444, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ShareUtils.openWeixin(activity);
    }

    /**
     * Has no patch check; only raises the flag that the worker thread and copyShareText read.
     */
    @Override
    public void onCancel() {
        cancelled = true;
    }

    @Override
    public void getItemView() {

    }

    /**
     * Login callback from the activity; runs shareDetail again, so a user who just logged in goes
     * on to the link request.
     */
    @Override
    public void refreshLoginState() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23445, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        shareDetail();
    }


    /**
     * Static class with a weak reference, so queued messages do not keep the cell reachable
     * through the handler.
     */
    private static class ShareDialogHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        WeakReference<GraphicFloorAdapter> ownerRef;
        /**
         * The message codes are each handled by their own branch of handleMessage; any other value
         * is ignored.
         */
        static final int MSG_LOADED = 8;
        static final int MSG_DOWNLOAD = 6;
        static final int MSG_DOWN_ING = 7;
        static final int MSG_DOWN_ITEM = 4;
        static final int MSG_DOWN_EDN = 3;
        static final int MSG_UP_ING = 5;

        ShareDialogHandler(GraphicFloorAdapter owner) {
            ownerRef = new WeakReference<>(owner);
        }

        /**
         * Each branch first needs the cell to still be reachable and its activity not finishing;
         * otherwise the message is dropped.
         */
        @Override
        public void handleMessage(Message msg) {
            if (patchRedirect != null && PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 23467, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (ownerRef.get() == null) {
                return;
            }
            if (ownerRef.get().activity.isFinishing()) {
                return;
            }

            // Promote-link result: closes the loading dialog and opens the download dialog with
            // the description, the formatted share URL and the image count.
            if (msg.what == MSG_UP_ING) {

                if (!(ownerRef.get().data instanceof ContentItemBean)) {
                    return;
                }
                ownerRef.get().dismissLoading();
                ContentItemBean itemBean = (ContentItemBean) ownerRef.get().data;
                CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) msg
                        .obj;
                String shareText = itemBean.getDescription();
                // The share URL is placed into a string resource format, the same one
                // copyShareText uses.
                String shareUrl = ownerRef.get().activity.getString(R.string.share_editecontex, shareLinkBean.getShareUrl());
                // The dialog receives the full image list size, including any null entries the
                // download loop skips.
                int picSize = itemBean.getImages().size();

                ownerRef.get().showDownloadDialog(shareText + "\n" + shareUrl, picSize);
            } else if (msg.what == MSG_LOADED) {
                DownloadGraphicDialog downloadGraphicDialog = ownerRef.get().graphicDialog;
                if (downloadGraphicDialog != null && downloadGraphicDialog.isVisible()) {
                    downloadGraphicDialog.showSuccess();
                }
            } else if (msg.what == MSG_DOWN_ING) {
                DownloadGraphicDialog downloadGraphicDialog = ownerRef.get().graphicDialog;
                if (downloadGraphicDialog != null && downloadGraphicDialog.isVisible()) {
                    downloadGraphicDialog.showDownloading();
                }
            } else if (msg.what == MSG_DOWNLOAD) {
                ownerRef.get().downloadImages();
            } else if (msg.what == MSG_DOWN_ITEM) {
                int index = (Integer) msg.obj;
                DownloadGraphicDialog downloadGraphicDialog = ownerRef.get().graphicDialog;
                if (downloadGraphicDialog != null && downloadGraphicDialog.isVisible()) {
                    downloadGraphicDialog.updateProgress(index + 1);
                }
            } else if (msg.what == MSG_DOWN_EDN) {
                int successCount = (Integer) msg.obj;
                DownloadGraphicDialog downloadGraphicDialog = ownerRef.get().graphicDialog;
                if (downloadGraphicDialog != null && downloadGraphicDialog.isVisible()) {
                    downloadGraphicDialog.showResult(successCount);
                }
            }
        }
    }


    /**
     * 下载图片
     */
    private void downloadImages() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23446, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Checked before starting the thread, and again inside the loop before and after each
        // save.
        if (cancelled) {
            return;
        }
        // Saving runs on a plain background thread; every dialog update is sent through uiHandler
        // rather than touching views here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23464, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Without content data, the result is reported at once with a count of 0.
                if (data == null || !(data instanceof ContentItemBean)) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(ShareDialogHandler.MSG_DOWN_EDN, 0));
                    return;
                }
                ContentItemBean itemBean = (ContentItemBean) data;
                int successCount = 0;

                if (coverCounted) {
                    successCount = successCount + 1;
                }
                // Example with three images where the second save returns empty: the count ends at
                // 2, and progress messages are sent for indexes 0 and 2 only, so the dialog sees 1
                // then 3.
                for (int i = 0; i < itemBean.getImages().size(); i++) {
                    // A cancel during the loop returns without sending MSG_DOWN_EDN, so the dialog
                    // never gets a final result.
                    if (cancelled) {
                        return;
                    }
                    if (itemBean.getImages().get(i) == null) {
                        continue;
                    }
                    // Each entry is cast to FoundPicItemBean; an empty path from saveShareImage
                    // counts as a failure and sends no progress message.
                    if (!TextUtils.isEmpty(SuningImageUtil2.saveShareImage(activity, ((FoundPicItemBean) itemBean.getImages().get(i)).getImgUrl()))) {
                        successCount = successCount + 1;
                    } else {
                        continue;
                    }
                    if (cancelled) {
                        return;
                    }
                    uiHandler.sendMessage(uiHandler.obtainMessage(ShareDialogHandler.MSG_DOWN_ITEM, i));
                }
                // Reached only when the loop finishes without a cancel.
                uiHandler.sendMessage(uiHandler.obtainMessage(ShareDialogHandler.MSG_DOWN_EDN, successCount));
            }
        }).start();
    }

    private static Uri buildResourceUri(Context context, int id) {
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(id)}, null, patchRedirect, true, 23448, new Class[]{Context.class, int.class}, Uri.class);
            if (result.isSupported) {
                return (Uri) result.result;
            }
        }
        Resources resources = context.getResources();
        return Uri.parse("android.resource://"
                + resources.getResourcePackageName(id) + '/'
                + resources.getResourceTypeName(id) + '/'
                + resources.getResourceEntryName(id));
    }

    /**
     * Does nothing while the activity is finishing or when no loading dialog has been set.
     */
    public void dismissLoading() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!activity.isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes any visible earlier dialog before creating a new one, so two do not stack.
     */
    private void showDownloadDialog(String text, int picSize) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{text, new Integer(picSize)}, this, patchRedirect, false, 23454, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (graphicDialog != null && graphicDialog.isVisible()) {
            graphicDialog.dismiss();
        }

        graphicDialog = DownloadGraphicDialog.newInstance(activity, text, picSize);
        graphicDialog.setSource("" + detailData.getOuterContentId());
        // Not cancelable, so the dialog closes through its own controls, and these reach onCancel
        // or onConfirm.
        graphicDialog.setCancelable(false);
        // Registering this cell is what routes onDialogShown, onConfirm and onCancel back here.
        graphicDialog.setEventListener(GraphicFloorAdapter.this);
        graphicDialog.show(activity.getFragmentManager(), "DownloadGraphicDialog");
    }

    /**
     * Copies the given text to the clipboard and confirms with a toast.
     */
    private void copyText(String text) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 23455, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty or null text, or a missing clipboard service, returns with no copy and no toast.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return;
            }
            cm.setText("" + text);
            ToastHelper.showTextToast(activity, R.string.found_graphic_save_txt_had);
        }
    }

    /**
     * Copies the description followed by a newline and the formatted share URL, for pasting next
     * to the saved images.
     */
    private void copyShareText(String text, String shareUrl) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{text, shareUrl}, this, patchRedirect, false, 23456, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // After a cancel nothing is copied.
        if (cancelled) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return;
            }
            // Empty description skips the copy entirely, even when a share URL exists.
            cm.setText(text + "\n" + activity.getString(R.string.share_editecontex, shareUrl));
        }
    }

    /**
     * Fire-and-forget share count request with loading type 1; its result is not observed in this
     * class.
     */
    private void requestShareLink(String paramId, String contentId) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{paramId, contentId}, this, patchRedirect, false, 23457, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareCntlistTask shareCntlistTask = new ShareCntlistTask();
        shareCntlistTask.setLoadingType(1);
        shareCntlistTask.setParams(paramId, contentId);
        shareCntlistTask.execute();
    }


    /**
     * 分享链接
     */
    private void requestShareLinkData(String urlData) {
        // Requests a promote link for the bound commodity and supplier, adding the coupon activity
        // id and the pg action id when they are non-empty.
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{urlData}, this, patchRedirect, false, 23458, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PromoteLinkTask promoteLinkTask = new PromoteLinkTask();
        promoteLinkTask.setId(8707);
        promoteLinkTask.setParams(detailData.getCommodityCode(), detailData.getSupplierCode());
        // Needs a coupon with a coupon detail; a null getCouponDetail would throw here.
        if (coupon != null && !TextUtils.isEmpty(coupon.getCouponDetail().getActivityId())) {
            promoteLinkTask.setCouponId(coupon.getCouponDetail().getActivityId());
        }
        if (!TextUtils.isEmpty(detailData.getPgActionId())) {
            promoteLinkTask.setPgActionId(detailData.getPgActionId());
        }
        promoteLinkTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (patchRedirect != null && PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 23466, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unsuccessful results, or data of another type, do nothing, so no dialog opens
                // and the loading state is left as it is.
                if (task instanceof PromoteLinkTask && result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof ShareGetLinkBean) {
                        ShareGetLinkBean shareGetLinkBean = (ShareGetLinkBean) result.getData();
                        // An empty promote URL shows a failure toast but still posts MSG_UP_ING
                        // with an empty URL, so the dialog opens with only the text.
                        if (shareGetLinkBean == null || TextUtils.isEmpty(shareGetLinkBean.getPromoteUrl())) {
                            AppInstallUtil.showToast(activity, R.string.transform_links_fail);
                            shareLinkBean.setShareUrl("");
                            uiHandler.sendMessage(uiHandler.obtainMessage(ShareDialogHandler.MSG_UP_ING, shareLinkBean));
                            return;
                        }
                        shareLinkBean.setShareUrl(shareGetLinkBean.getPromoteUrl());
                        uiHandler.sendMessage(uiHandler.obtainMessage(ShareDialogHandler.MSG_UP_ING, shareLinkBean));
                    }
                }
            }
        });
        promoteLinkTask.execute();
    }

    /**
     * Inner class so the layout manager below can use the enclosing cell's activity.
     */
    public class GraphicViewHolder extends FloorViewHolder {
        private CircleImageView headImage;
        private TextView nickname;
        private TextView createTime;
        private TextView shareCount;
        private TextView contentText;
        private TextView shareButton;
        private TextView earnText;
        private View divider;

        private RecyclerView picList;
        private TextView shareLabel;
        private final View productLayout;
        private final TextView productText;
        private final CustomRoundAngleImageView productImage;
        private GraphicPicAdapter graphicAdapter;

        /**
         * The constructor parameter is the inflated item root view, used for every lookup below.
         */
        public GraphicViewHolder(View headImage) {
            super(headImage);
            divider = headImage.findViewById(R.id.line);
            this.headImage = (CircleImageView) headImage.findViewById(R.id.img_icon_head);
            this.nickname = (TextView) headImage.findViewById(R.id.tv_custom_name);
            createTime = (TextView) headImage.findViewById(R.id.tv_custom_create_time);
            shareCount = (TextView) headImage.findViewById(R.id.share_num);
            contentText = (TextView) headImage.findViewById(R.id.found_tv_content_des);
            picList = (RecyclerView) headImage.findViewById(R.id.found_recycle_pic);
            shareButton = (TextView) headImage.findViewById(R.id.found_tv_share);
            earnText = (TextView) headImage.findViewById(R.id.found_tv_earn);
            shareLabel = (TextView) headImage.findViewById(R.id.share);
            productLayout = headImage.findViewById(R.id.rl_product);
            productText = (TextView) headImage.findViewById(R.id.tv_product_content);
            productImage = (CustomRoundAngleImageView) headImage.findViewById(R.id.product_pic);

            // Three-column grid with vertical scrolling turned off, so the picture list lays out
            // at full height inside the outer scrolling list.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picList.invalidateItemDecorations();
            picList.setLayoutManager(layoutManager);
        }
    }
}
