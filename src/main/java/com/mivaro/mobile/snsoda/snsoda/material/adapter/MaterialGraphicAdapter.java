/*
 * Binds one material post (avatar, author, time, text, picture grid and share count) into a
 * floor-list cell, and runs the flow that saves that post's pictures for sharing. The download
 * button sends a logged-in user to the detail page and starts a share-link request. Once the
 * DownloadGraphicDialog reports it is shown, onDialogShown copies the share text and
 * prepareShareImage renders and saves a poster on a worker thread. MessageHandler then chains
 * MSG_QR_CREATE_COMPLETE, MSG_CHECK_PIC_DOWNLOADS and checkPicDownloads, which saves each picture
 * and reports progress and a final count. The worker threads share the fields data, productDetail,
 * shareLinkBean, shareImageSaved and cancelled with the UI thread, and check cancelled between
 * steps.
 */
package com.mivaro.mobile.snsoda.snsoda.material.adapter;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.found.bean.FoundPicItemBean;
import com.mivaro.mobile.snsoda.found.request.ShareTask;
import com.mivaro.mobile.snsoda.found.ui.fragment.DownloadGraphicDialog;
import com.mivaro.mobile.snsoda.found.utils.ShareTextSwitchUtils;
import com.mivaro.mobile.snsoda.found.utils.ShareViewHelpter;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.CommodityBaseActivity;
import com.mivaro.mobile.snsoda.popularize.adapter.GraphicPicAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityGraphicBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialGraphicLoginResult;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialLoginResult;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DateUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil2;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MaterialGraphicAdapter extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener,MaterialGraphicLoginResult {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Scaled by 1000 in getViewType; for example, 3 gives view type 3000.
     */
    private int intervalSeconds;
    /**
     * When true, createViewHolder hides the divider and adds a bottom margin instead.
     */
    private boolean hideDivider;
    /**
     * Only dismissed here, in dismissLoading; it is skipped while still null.
     */
    private LoadingDialog.LoadingDialogBuilder loadingDialog;

    /**
     * Holds the currently shown dialog so that handler messages can update its progress and
     * showDownloadDialog can replace it.
     */
    private DownloadGraphicDialog downloadDialog;

    /**
     * Share link used for the QR poster and the link line of the copied text; when it is null, the
     * poster step is skipped.
     */
    private CreateShareLinkBean shareLinkBean;
    /**
     * Must be set before binding, because bindViewHolder, getSharePicUrl and the share-text
     * builders all dereference it.
     */
    private ProductDetailBean productDetail;
    /**
     * Poster view rebuilt on every bind; prepareShareImage draws the QR code into it and captures
     * it as a bitmap.
     */
    private ViewGroup shareView;
    /**
     * Copied from productDetail on bind; it selects the QR layout and whether the share-text
     * switch shows the link.
     */
    private boolean pgGood;
    private long shareTimeFrom;
    private long shareTimeTo;
    /**
     * shareType, shareTimeFrom and shareTimeTo are passed unchanged to ShareViewHelpter to build
     * the sale text and the poster.
     */
    private int shareType;
    /**
     * Set from the poster worker thread once the poster reaches the gallery; checkPicDownloads
     * counts it as one saved item.
     */
    private boolean shareImageSaved;
    /**
     * Reset when the dialog is shown and set by onCancel; every step of the save chain checks it
     * and stops early.
     */
    private boolean cancelled;

    /**
     * Bound to the main looper, so worker threads use it to hand results back to the UI thread.
     */
    private MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Derives the view type from intervalSeconds, so cells with different intervals get distinct
     * types.
     */
    @Override
    public int getViewType() {
        return intervalSeconds* 1000;
    }
    @Override
    public void getItemView() {

    }

    /**
     * Inflates the graphic item layout and applies the divider setting once per holder rather than
     * on every bind.
     */
    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // When PatchProxy reports a registered patch for this method, the call is routed there and
        // the body below is skipped; every method here begins with the same check.
        if(PatchProxy.isSupport(new Object[]{parent,new Integer(viewType)},this,patchRedirect,false,24601,new Class[]{ViewGroup.class,int.class},FloorViewHolder.class)){
            return (FloorViewHolder) PatchProxy.accessDispatch(new Object[]{parent,new Integer(viewType)},this,patchRedirect,false,24601,new Class[]{ViewGroup.class,int.class},FloorViewHolder.class);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_commodity_floor_graphic,parent,false);
        GraphicViewHolder graphicViewHolder = new GraphicViewHolder(view);
        // INVISIBLE keeps the divider's space in the layout, and the 7dp bottom margin adds the
        // gap between items.
        if(hideDivider){
            graphicViewHolder.itemView.findViewById(R.id.view_divider).setVisibility(View.INVISIBLE);//分割线
            // The cast requires the inflated params to be RecyclerView.LayoutParams, which holds
            // when parent is a RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) graphicViewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(0,0,0, DensityUtils.dip2px(activity, 7.0f));
        }else
        {
            graphicViewHolder.itemView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);//分割线
        }
        return graphicViewHolder;
    }

    /**
     * Fills the holder from data, which must be a CommodityGraphicBean; it also rebuilds the
     * poster view and attaches the click handlers that start the share flow.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if(PatchProxy.isSupport(new Object[]{holder,new Integer(position)},this,patchRedirect,false,24602,new Class[]{FloorViewHolder.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{holder,new Integer(position)},this,patchRedirect,false,24602,new Class[]{FloorViewHolder.class,int.class},void.class);
            return;
        }
        if (data != null && data instanceof CommodityGraphicBean) {
            final CommodityGraphicBean commodityGraphicBean = (CommodityGraphicBean) data;
            GraphicViewHolder graphicViewHolder = (GraphicViewHolder) holder;
            // 设置头像
            graphicViewHolder.headImage.setBorderWidth(DensityUtils.dip2px(activity, 0.75f));
            graphicViewHolder.headImage.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));
            // A missing avatar URL loads the default head icon through an android.resource URI,
            // because the loader takes a string; a present URL uses the same icon as placeholder.
            if (!TextUtils.isEmpty(commodityGraphicBean.getHeadImgUrl())) {
                Meteor
                    .with(
                            activity)
                    .loadImage(
                            commodityGraphicBean.getHeadImgUrl(),
                            graphicViewHolder.headImage, R.mipmap.icon_grade_head);
            } else {
                Meteor
                    .with(
                            activity)
                    .loadImage(
                            getResourceUri(activity, R.mipmap.icon_grade_head).toString(),
                            graphicViewHolder.headImage);
            }
            graphicViewHolder.nameView.setText(commodityGraphicBean.getName());
            graphicViewHolder.timeView.setText(DateUtils.formatTime(commodityGraphicBean.getTime(),null));
            graphicViewHolder.contentView.setText(commodityGraphicBean.getContent());
            // pgGood is stored here, before the poster and share text are built, because both read
            // it later.
            pgGood = productDetail.isPgGood();
            final ShareInfoBean shareInfoBean = ShareViewHelpter.buildShareInfo(productDetail,
                    getSharePicUrl());
            // Overwrites the shared poster view on every bind, so the poster belongs to the most
            // recently bound item.
            shareView = ShareViewHelpter.createShareViewForSale(activity, productDetail,
                    null, shareInfoBean, shareType, shareTimeFrom,
                    shareTimeTo);
            // A new picture adapter per bind, fed with the full-size and small picture lists of
            // this post.
            graphicViewHolder.picAdapter = new GraphicPicAdapter(activity,
                    commodityGraphicBean.getPicData(), commodityGraphicBean.getSmallPicData());
            graphicViewHolder.picRecycler.setAdapter(graphicViewHolder.picAdapter);
            //分享数
            graphicViewHolder.shareNumView.setText(commodityGraphicBean.getShareCnt());
            graphicViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Starts the download flow: the detail page opens and a share link is requested for
            // this content, with type id "2".
            graphicViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,patchRedirect,false,24624,new Class[]{View.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{v},this,patchRedirect,false,24624,new Class[]{View.class},void.class);
                        return;
                    }
                    // Not logged in: the login screen opens and no request is made.
                    if(!SuningApplication.getInstance().getUserService().isLogin()){
                        new ActivityNavigator(activity).goToLogin();
                        return;
                    }
                    PageRouter
                            .getInstance().homeBtnForward(UrlConfig.mobileAltUrl + "/bcdetail" +
                            ".html" + "?contentId=" + commodityGraphicBean.getId());
                    String typeId = "2";
                    createShareLink(typeId, "" + commodityGraphicBean.getId());
                }
            });
            // Returning true consumes the long press, so the copy toast is the only response.
            graphicViewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,patchRedirect,false,24625,new Class[]{View.class},boolean.class)){
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v},this,patchRedirect,false,24625,new Class[]{View.class},boolean.class);
                    }
                    copyToClipboard(commodityGraphicBean.getContent());
                    return true;
                }
            });
        }else{
            // With no bean bound, the cell hands itself to dispatchData instead of binding.
            dispatchData(this);
        }
    }
    /**
     * 获取用于分享图片的图片uri
     */
    private String getSharePicUrl(){
        // Picks the poster image. Only index 1 of the first four entries is ever taken; for
        // example, [a, b, c] gives b, and [a, "", c] falls through to the built URL. getPicList
        // must not return null.
        if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,24603,new Class[]{},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,patchRedirect,false,24603,new Class[]{},String.class);
        }
        String imgUrl = null;
        ArrayList<String> imgList = productDetail.getPicList();
        if (!imgList.isEmpty()) {
            // Caps the scan at 4; a list of 10 scans indices 0 to 3.
            int length = (imgList.size() > 4) ? 4 : imgList.size();
            for (int i = 0; i < length;
                 i++) {
                // 使用第2张图
                if (!TextUtils.isEmpty(imgList.get(i))) {

                    switch (i) {
                        case 1:
                            imgUrl = imgList.get(i);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // When no usable second picture exists, the URL is built from the commodity code, supplier
        // code and image version.
        if (TextUtils.isEmpty(imgUrl)) {
            return ImageUrlBuilder
                    .buildImgMoreURI(productDetail
                                    .getCommodityCode(),
                            productDetail
                                    .getSupplierCode(),
                            1,
                            600,
                            productDetail
                                    .getImgVersion());
        }
        return imgUrl;
    }

    /**
     * Besides the base refresh, this clears the login-result callback on the host, which must be a
     * CommodityBaseActivity.
     */
    @Override
    public void onRefresh3() {
        if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,24609,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,patchRedirect,false,24609,new Class[]{},void.class);
            return;
        }
        super.onRefresh3();
        ((CommodityBaseActivity)activity).setLoginResult((MaterialLoginResult)null);
    }

    /**
     * Dialog callback that runs the whole save chain; data must be a CommodityGraphicBean, because
     * it is cast without a check.
     */
    @Override
    public void onDialogShown() {
        if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,24610,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,patchRedirect,false,24610,new Class[]{},void.class);
            return;
        }
        // Clears a cancel left over from an earlier dialog; otherwise every step below would
        // return at once.
        cancelled = false;
            // Both status messages are queued on the main looper and handled after this method
            // returns: first showDownloading, then showSuccess.
            messageHandler.sendEmptyMessage(8);
            // The copied text gets the link line only when a share link exists.
            CommodityGraphicBean commodityGraphicBean = (CommodityGraphicBean) data;
            if (shareLinkBean != null) {
                copyShareText(commodityGraphicBean.getContent(),shareLinkBean.getShareUrl());
            } else {
                copyShareText(commodityGraphicBean.getContent(),null);
            }
            messageHandler.sendEmptyMessage(7);
            // Must run after the text copy; it chains into checkPicDownloads through
            // MSG_QR_CREATE_COMPLETE.
            prepareShareImage(shareView, shareLinkBean);
    }

    /**
     * Confirming only launches the external app through ShareUtils; the files were already saved
     * while the dialog was showing.
     */
    @Override
    public void onConfirm() {
        if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,24611,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,patchRedirect,false,24611,new Class[]{},void.class);
            return;
        }
        ShareUtils.openWeixin(activity);
    }

    /**
     * Only raises the flag; the worker threads see it at their next check and stop before the next
     * save or message.
     */
    @Override
    public void onCancel() {
        cancelled = true;
    }
    /**
     * 准备分享图片
     */
    private void prepareShareImage(final ViewGroup shareView,
                                   final CreateShareLinkBean shareLinkBean) {
        if(PatchProxy.isSupport(new Object[]{shareView,shareLinkBean},this,patchRedirect,false,24612,new Class[]{ViewGroup.class,CreateShareLinkBean.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{shareView,shareLinkBean},this,patchRedirect,false,24612,new Class[]{ViewGroup.class,CreateShareLinkBean.class},void.class);
            return;
        }
        // Reset first, so a poster saved in an earlier run is not counted in this one.
        shareImageSaved = false;
        if (cancelled) {
            return;
        }
        // Without a share link there is no QR code, so the poster is skipped and the flow goes
        // straight on to the picture downloads.
        if (shareLinkBean == null) {
            messageHandler.sendEmptyMessage(1);
        } else {
            // The capture waits for the QR image to load into shareView; capturing earlier would
            // save a poster without its code.
            ShareViewHelpter.loadQrCode(activity, shareView, pgGood, shareLinkBean, new ShareViewHelpter.LoadCompleteResult() {
                @Override
                public void onComplete() {
                    if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,24627,new Class[]{},void.class)){
                        PatchProxy.accessDispatch(new Object[]{},this,patchRedirect,false,24627,new Class[]{},void.class);
                        return;
                    }
                    if (cancelled) {
                        return;
                    }
                    // Drawn on the UI thread inside the callback; only the file write is moved to
                    // a worker thread.
                    final Bitmap bitmap = captureView(shareView);
                    if (bitmap != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,24628,new Class[]{},void.class)){
                                    PatchProxy.accessDispatch(new Object[]{},this,patchRedirect,false,24628,new Class[]{},void.class);
                                    return;
                                }
                                if (data != null && data instanceof CommodityGraphicBean) {
                                    // The poster is saved only for a priced item whose flag is set
                                    // and whose link has a QR code; otherwise the flow moves on
                                    // without it.
                                    if (canSaveSharePoster(productDetail.getCommodityPrice(), productDetail.isLocalSales()) && !TextUtils.isEmpty(shareLinkBean
                                            .getSpQRCode())) {
                                        if (cancelled) {
                                            return;
                                        }
                                        // A timestamped file name keeps repeated saves from
                                        // overwriting each other.
                                        CommonUtil.saveBitmapToGallery(activity, bitmap,
                                                System.currentTimeMillis()
                                                        + "_shareCommodity.jpg");
                                        shareImageSaved = true;
                                        if (cancelled) {
                                            return;
                                        }

                                        // Index 0 stands for the poster, so the dialog's progress
                                        // becomes 1.
                                        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_QR_DOWNLOAD_COMPLETE, 0));
                                    }
                                    // Sent whether or not a poster was saved; returning early on
                                    // cancel skips it and ends the chain.
                                    messageHandler.sendEmptyMessage(MSG_QR_CREATE_COMPLETE);
                                } else {
                                    messageHandler.sendEmptyMessage(MSG_QR_CREATE_COMPLETE);
                                }
                            }
                        }).start();
                    } else {
                        messageHandler.sendEmptyMessage(MSG_QR_CREATE_COMPLETE);
                    }
                }
            });
        }
    }
    /**
     * Saves each picture of the post on a worker thread, reporting each success and then the total
     * to the handler.
     */
    private void checkPicDownloads() {
        if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,24613,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,patchRedirect,false,24613,new Class[]{},void.class);
            return;
        }
        // A cancel before the thread starts means no thread is created and no final count is
        // reported.
        if (cancelled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,24629,new Class[]{},void.class)){
                    PatchProxy.accessDispatch(new Object[]{},this,patchRedirect,false,24629,new Class[]{},void.class);
                    return;
                }
                if (data != null && data instanceof CommodityGraphicBean) {
                    CommodityGraphicBean commodityGraphicBean = (CommodityGraphicBean) data;
                    // The count starts at 1 when the poster was saved. For example, poster saved
                    // and 2 of 3 pictures saved gives 3.
                    int validImages = shareImageSaved ? 1 : 0;
                    for (int i = 0; i < commodityGraphicBean.getPicData().size(); i++) {
                        if (cancelled) {
                            return;
                        }
                        // Null entries are skipped and not counted; each entry is cast to
                        // FoundPicItemBean.
                        if (commodityGraphicBean.getPicData().get(i) != null) {
                            String imagePath = SuningImageUtil2
                                    .saveShareImage(activity, ((FoundPicItemBean) commodityGraphicBean.getPicData().get(i)).getImgUrl());
                            if (!TextUtils.isEmpty(imagePath)) {
                                validImages++;
                                if (cancelled) {
                                    return;
                                }
                                // Picture i is sent as i + 1, so the handler shows i + 2; with the
                                // poster at 1, the pictures fill 2 to n + 1.
                                messageHandler.sendMessage(messageHandler.obtainMessage(MSG_QR_DOWNLOAD_COMPLETE, i + 1));
                            }
                        }
                    }
                    // Sent once after the loop; a cancel inside the loop returns before this, so
                    // no result is shown.
                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_DOWNLOADED, validImages));
                } else {
                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_DOWNLOADED, 0));
                }
            }
        }).start();
    }
    /**
     * Non-static, so it uses the enclosing cell's activity for the grid layout manager.
     */
    public class GraphicViewHolder extends FloorViewHolder {
        private CircleImageView headImage;
        private TextView nameView;
        private TextView timeView;
        private TextView shareCountView;
        private TextView contentView;
        private RecyclerView picRecycler;
        private TextView downloadButton;
        private TextView copyButton;
        private TextView shareNumView;
        private GraphicPicAdapter picAdapter;

        public GraphicViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.img_icon_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_custom_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_custom_create_time);
            shareCountView = (TextView) itemView.findViewById(R.id.found_tv_share_count);
            contentView = (TextView) itemView.findViewById(R.id.found_tv_content_des);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.found_recycle_pic);
            downloadButton = (TextView) itemView.findViewById(R.id.found_tv_download);
            copyButton = (TextView) itemView.findViewById(R.id.tv_copy_sucai);
            shareNumView = (TextView) itemView.findViewById(R.id.share_num);
            // A three-column grid that never scrolls vertically, so scroll gestures go to the
            // outer list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picRecycler.invalidateItemDecorations();
            picRecycler.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * get resource's uri
     */
    private static Uri getResourceUri(Context context, int resId) {
        if(PatchProxy.isSupport(new Object[]{context,new Integer(resId)},null,patchRedirect,true,24615,new Class[]{Context.class,int.class},Uri.class)){
            return (Uri) PatchProxy.accessDispatch(new Object[]{context,new Integer(resId)},null,patchRedirect,true,24615,new Class[]{Context.class,int.class},Uri.class);
        }
        Resources resources = context.getResources();

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
+ resources.getResourcePackageName(resId) + "/" + resources.getResourceTypeName(resId) + "/" + resources.getResourceEntryName(resId));
    }
    /**
     * Renders a view that is not attached to the screen into a bitmap. It returns null only for a
     * null view.
     */
    public static Bitmap captureView(View v) {
        if(PatchProxy.isSupport(new Object[]{v},null,patchRedirect,true,24616,new Class[]{View.class},Bitmap.class)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{v},null,patchRedirect,true,24616,new Class[]{View.class},Bitmap.class);
        }
        if (v == null) {
            return null;
        }
        // Zero for both specs means UNSPECIFIED, so the view takes its content size; it must
        // measure to a non-zero size, because createBitmap rejects zero dimensions.
        v.measure(0, 0);
        int measuredWidth = v.getMeasuredWidth();
        int measuredHeight = v.getMeasuredHeight();
        // ARGB_8888 uses 4 bytes per pixel; for example, 750 by 1334 needs about 4 MB.
        Bitmap bitmap = Bitmap.createBitmap(
                measuredWidth, measuredHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fill with white, otherwise the background stays transparent.
        canvas.drawColor(Color.WHITE);
        // Layout must follow measure and come before draw, or the children have no positions to
        // draw at.
        v.layout(0, 0, measuredWidth, measuredHeight);
        v.draw(canvas);
        return bitmap;
    }
    /*
* 创建分享链接
*/
    private void createShareLink(String typeId, String contentId) {
        if(PatchProxy.isSupport(new Object[]{typeId,contentId},this,patchRedirect,false,24623,new Class[]{String.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{typeId,contentId},this,patchRedirect,false,24623,new Class[]{String.class,String.class},void.class);
            return;
        }
        // Sends the share-link request with loading type 1; this method starts it but does not
        // handle the result.
        ShareTask shareTask = new ShareTask();
        shareTask.setLoadingType(1);
        shareTask.setTypeAndContentIds(typeId, contentId);
        shareTask.execute();
    }
    /**
     * Does nothing when the activity is finishing or no loading dialog was created.
     */
    public void dismissLoading() {
        if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,24619,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,patchRedirect,false,24619,new Class[]{},void.class);
            return;
        }
        if (activity.isFinishing() || loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }
    /**
     * 显示对话框
     */
    private void showDownloadDialog(String productName, int itemCount) {
        if(PatchProxy.isSupport(new Object[]{productName,new Integer(itemCount)},this,patchRedirect,false,24620,new Class[]{String.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{productName,new Integer(itemCount)},this,patchRedirect,false,24620,new Class[]{String.class,int.class},void.class);
            return;
        }
        // Dismisses a visible earlier dialog first, so that only one is on screen.
        if (downloadDialog != null && downloadDialog.isVisible()) {
            downloadDialog.dismiss();
        }
        downloadDialog = DownloadGraphicDialog.newInstance(
                activity, productName, itemCount);
        // Not cancelable, so the dialog closes only through its own buttons, which report to this
        // cell as the listener.
        downloadDialog.setCancelable(false);
        downloadDialog.setEventListener(this);
        downloadDialog.setTitle(
                (activity.getResources().getString(R.string.found_download_graphic)));
        downloadDialog.show(activity.getFragmentManager(),
                "DownloadGraphicDialog");
    }
    /**
     * what codes for MessageHandler; handleMessage also accepts the literal codes 5 and 2, which
     * open the dialog.
     */
    private static final int MSG_QR_CREATE_COMPLETE = 1;
    private static final int MSG_DOWNLOADED = 3;
    private static final int MSG_QR_DOWNLOAD_COMPLETE = 4;

    private static final int MSG_CHECK_PIC_DOWNLOADS = 6;
    private static final int MSG_SHARE_AVAILABLE = 7;
    private static final int MSG_SHARE_UNAVAILABLE = 8;
    /**
     * Handles the chain on the main thread. The weak reference lets a collected cell drop its
     * pending messages, and every message is ignored once the activity is finishing.
     */
    private static class MessageHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        WeakReference<MaterialGraphicAdapter> outerRef;

        MessageHandler(MaterialGraphicAdapter outer) {
            super(Looper.getMainLooper());
            outerRef = new WeakReference<MaterialGraphicAdapter>(outer);
        }

        /**
         * Dispatches on msg.what. Codes 5 and 2 open the dialog, 7 and 8 switch its state, 1 leads
         * through 6 to checkPicDownloads, 4 updates progress and 3 shows the final count.
         */
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 24631, new Class[]{Message.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 24631, new Class[]{Message.class}, void.class);
                return;
            }
                if (outerRef.get() != null) {
                    if (!outerRef.get().activity.isFinishing()) {
                        // msg.obj must be a CreateShareLinkBean; the dialog text is the post
                        // content, the sale text and, when the switch allows, the link line.
                        if (msg.what == 5) { // 获取分享链接
                            if (!(outerRef.get().data instanceof CommodityGraphicBean)) {
                                return;
                            }
                            outerRef.get().dismissLoading();
                            CommodityGraphicBean commodityGraphicBean = (CommodityGraphicBean) outerRef.get().data;
                            CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) msg.obj;
                            StringBuilder shareTextBuilder = new StringBuilder();
                            shareTextBuilder.append(commodityGraphicBean.getContent());
                            shareTextBuilder.append(ShareViewHelpter.buildShareContentForSale(outerRef.get().activity, outerRef.get().productDetail, outerRef.get().shareType, outerRef.get().shareTimeFrom, outerRef.get().shareTimeTo));

                            boolean showApplink = ShareTextSwitchUtils.isShareTextEnabled(outerRef.get().activity, outerRef.get().pgGood);
                            if (showApplink) {
                                shareTextBuilder.append("\n");
                                shareTextBuilder.append(outerRef.get().activity.getString(R.string.share_editecontex, shareLinkBean.getShareUrl()));
                            }
                            // One item per picture plus the poster; for example, 3 pictures gives
                            // 4.
                            int itemCount = commodityGraphicBean.getPicData().size() + 1;
                            outerRef.get().showDownloadDialog(shareTextBuilder.toString(), itemCount);
                        } else if (msg.what == 2) {
                            if (!(outerRef.get().data instanceof CommodityGraphicBean)) {
                                return;
                            }
                            outerRef.get().dismissLoading();
                            CommodityGraphicBean commodityGraphicBean = (CommodityGraphicBean) outerRef.get().data;
                            int itemCount = commodityGraphicBean.getPicData().size() + 1;

                            outerRef.get().showDownloadDialog(commodityGraphicBean.getContent(), itemCount);
                        } else if (msg.what == MSG_SHARE_UNAVAILABLE) {
                            DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                            if (dialog != null && dialog.isVisible()) {
                                dialog.showDownloading();
                            }
                        } else if (msg.what == MSG_SHARE_AVAILABLE) {
                            DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                            if (dialog != null && dialog.isVisible()) {
                                dialog.showSuccess();
                            }
                        } else if (msg.what == MSG_QR_CREATE_COMPLETE) {
                            outerRef.get().messageHandler.sendEmptyMessage(MSG_CHECK_PIC_DOWNLOADS);
                        } else if (msg.what == MSG_CHECK_PIC_DOWNLOADS) {
                            outerRef.get().checkPicDownloads();
                        } else if (msg.what == MSG_QR_DOWNLOAD_COMPLETE) {
                            // obj is the item index; the poster's 0 becomes 1, and picture 2's 3
                            // becomes 4.
                            int pos = (Integer) msg.obj;
                            DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                            if (dialog != null && dialog.isVisible()) {
                                dialog.updateProgress(pos + 1);
                            }
                        } else if (msg.what == MSG_DOWNLOADED) {
                            int count = (Integer) msg.obj;
                            DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                            if (dialog != null && dialog.isVisible()) {
                                dialog.showResult(count);
                            }
                        }
                    }
                }
        }
    }
    /**
     * True only when CommonUtil treats the price as neither empty nor zero and the flag is true;
     * the caller passes isLocalSales as the flag.
     */
    private boolean canSaveSharePoster(String price, boolean isPullSale) {
        if(PatchProxy.isSupport(new Object[]{price,isPullSale},this,patchRedirect,false,24614,new Class[]{String.class,boolean.class},boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{price,isPullSale},this,patchRedirect,false,24614,new Class[]{String.class,boolean.class},boolean.class);
        }
        return !CommonUtil.isEmptyOrZeroPrice(price) && isPullSale;
    }

    /**
     * The base cell gets null; data and productDetail must be supplied before binding.
     */
    protected MaterialGraphicAdapter() {
        super(null);
    }

    /**
     * Copies the post text on a long press and confirms with a centered toast; empty text copies
     * nothing and shows no toast.
     */
    private void copyToClipboard(String msg) {

        if(PatchProxy.isSupport(new Object[]{msg},this,patchRedirect,false,24621,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{msg},this,patchRedirect,false,24621,new Class[]{String.class},void.class);
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context
                    .CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return;
            }
            // The legacy setText API on android.content.ClipboardManager replaces the current
            // clip.
            clipboardManager.setText(msg + "");
            Toast toast = Toast.makeText(activity,
                    activity.getString(R.string.found_graphic_topic_save_success2),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    /**
     * 复制分享文字
     */
    private void copyShareText(String title, String shareUrl) {
        if(PatchProxy.isSupport(new Object[]{title,shareUrl},this,patchRedirect,false,24622,new Class[]{String.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{title,shareUrl},this,patchRedirect,false,24622,new Class[]{String.class,String.class},void.class);
            return;
        }
        // A cancel made after the dialog opened leaves the clipboard as it was.
        if (cancelled) {
            return;
        }
        // An empty title copies nothing, not even the sale text or the link.
        if (!TextUtils.isEmpty(title)) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context
                    .CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return;
            }
            StringBuilder shareTextBuilder = new StringBuilder();
            shareTextBuilder.append(title);
            shareTextBuilder.append(ShareViewHelpter.buildShareContentForSale(activity, productDetail, shareType, shareTimeFrom, shareTimeTo));
            boolean showApplink = ShareTextSwitchUtils.isShareTextEnabled(activity, pgGood);
            // The link line needs both the share-text switch and a non-empty URL; with a null
            // link, only the title and the sale text are copied.
            if (showApplink && !TextUtils.isEmpty(shareUrl)) {
                shareTextBuilder.append("\n");
                shareTextBuilder.append(activity.getString(R.string.share_editecontex, shareUrl));
            }
            clipboardManager.setText(shareTextBuilder.toString());
        }
    }
}
