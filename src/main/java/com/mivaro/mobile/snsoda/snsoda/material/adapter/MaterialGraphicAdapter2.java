/*
 * Renders one material card in a floor-based list and runs the share flow started from it. The
 * card shows the author's avatar, name, publish time, share count, description, product block and
 * a three-column picture grid. Tapping share with a logged-in user starts two requests, and when
 * the promote-link callback returns, a message on ShareHandler opens the download dialog. The
 * dialog's shown callback copies the text to the clipboard and queues messages that update the
 * dialog and start a background thread that saves each image and reports progress through the same
 * handler. The destroyed flag, set on cancel and cleared when the dialog shows, stops copying and
 * saving partway through.
 */
package com.mivaro.mobile.snsoda.snsoda.material.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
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
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.snsoda.popularize.share.PromoteLinkTask;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.snsoda.material.MaterialFragment;
import com.mivaro.mobile.snsoda.snsoda.material.NewUserGuard;
import com.mivaro.mobile.snsoda.snsoda.material.product.MaterialItem;
import com.mivaro.mobile.snsoda.snsoda.material.share.ShareCntlistTask;
import com.mivaro.mobile.snsoda.utils.DateUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * One cell per list item: the base class supplies data, activity and floorAdapter, while this
 * class adds the share state (link bean, dialog, destroyed flag) that the click listeners, dialog
 * callbacks and handler messages all read and write.
 */
public class MaterialGraphicAdapter2 extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener, MaterialFragment.LoginResult {
    public static ChangeQuickRedirect changeQuickRedirect;
/**
 * Set true by onCancel and false by onDialogShown; copyShareText, checkPictures and the saving
 * thread check it, the thread before each image and again after each successful save.
 */
private boolean destroyed;
    /**
     * Posted as both values of a CommonEvent on the EventBus when the share on position 0 is
     * tapped while the FOUNDGRAPHIC_FIRST preference is still true (its default).
     */
    public final int requestCode = 6688;

    /**
     * Reassigned from data on each bind; requestPromoteLink and showDownloadDialog read it, so
     * they depend on bindViewHolder having run with MaterialItem data.
     */
    private MaterialItem materialBean;
    /**
     * When true, the saving thread starts its success count at 1 instead of 0.
     */
    private boolean hasSavedPic;
    private DownloadGraphicDialog shareDialog;
    /**
     * Last position passed to bindViewHolder; the share click compares it with 0 to decide whether
     * to post the first-time event.
     */
    private int position;
    /**
     * Created fresh by createShareLink for a logged-in user; the promote-link callback fills its
     * share URL and sends it as the object of message 5, and onDialogShown reads that URL for the
     * clipboard text.
     */
    private CreateShareLinkBean shareLinkBean;
    private MaterialFragment fragment;
    /**
     * The empty token concatenated with the current time in milliseconds, rebuilt on every share
     * tap and handed to the fragment together with this cell.
     */
    private String shareKey;
    private int floorIndex;

    /**
     * The pos argument becomes floorIndex, which fixes the view type; it is not the bind position
     * that bindViewHolder later receives.
     */
    public MaterialGraphicAdapter2(Activity activity, MaterialFragment materialFragment, BaseBean data, FloorAdapter<BaseFloorCell> floorAdapter, int pos) {
        super(data);
        this.activity = activity;
        this.fragment = materialFragment;
        this.floorIndex = pos;
        this.floorAdapter = floorAdapter;
    }

    @Override
    public int getViewType() {
        // Spaces view types by floor: floorIndex 3 gives 3000, so cells on floors with different
        // indexes report different view types.
        return floorIndex * 1000;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; the same guard opens most methods and callbacks in this
        // class.
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 24645, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class)) {
            return (FloorViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 24645, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        }
        // Inflates the card without attaching it to parent; the view holder constructor looks up
        // every child view and sets up the picture grid.
        return new GraphicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_graphic, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int pos) {
        if (PatchProxy.isSupport(new Object[]{holder, pos}, this, changeQuickRedirect, false, 24646, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(pos)}, this, changeQuickRedirect, false, 24646, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Data that is null or not a MaterialItem is passed to dispatchData instead of being
        // bound, and none of the holder's views are touched.
        if (data == null || !(data instanceof MaterialItem)) {
            dispatchData(this);
            return;
        }
        // Both fields reflect the most recent bind, and the click listeners and share flow read
        // them later rather than capturing their own copies.
        this.position = pos;
        materialBean = (MaterialItem) data;
        GraphicViewHolder viewHolder = (GraphicViewHolder) holder;
        // The avatar border is 0.75dp converted to pixels for the current screen density.
        viewHolder.headIcon.setBorderWidth(DensityUtils.dip2px(activity, 0.75f));
        viewHolder.headIcon.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));
        // With a logo URL the avatar loads it with the default head icon as placeholder; otherwise
        // the default icon itself is loaded through the android.resource URI built by resourceUri.
        if (!TextUtils.isEmpty(materialBean.getAnchorLogo())) {
            Meteor.with(activity).loadImage(materialBean.getAnchorLogo(), viewHolder.headIcon, R.mipmap.icon_grade_head);
        } else {
            Meteor.with(activity).loadImage(MaterialGraphicAdapter2.resourceUri(activity, R.mipmap.icon_grade_head).toString(), viewHolder.headIcon);
        }
        viewHolder.nameText.setText(materialBean.getNickName());
        // The publish time is read as epoch milliseconds, formatted with this pattern and then
        // reformatted by DateUtils.formatTime; a null or non-numeric value makes parseLong throw,
        // the stack trace is printed, and the time text keeps its previous content.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //时间格式化工具
        try {
            long recordTime = Long.parseLong(materialBean.getPublishTime());
            Date date = new Date(recordTime);
            String time = dateFormat.format(date);
            viewHolder.timeText.setText(DateUtils.formatTime(time, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.shareNumText.setText(materialBean.getSold());
        viewHolder.contentText.setText(materialBean.getDescription());
        viewHolder.productContent.setText(materialBean.getCommodityName());
        Meteor.with(activity).loadImage(materialBean.getPicUrl(), viewHolder.productPic);
        // Defaults to the commission price from the item; for a selected item it is recomputed as
        // price times commission rate, e.g. 200 and 0.5 give "100.0". If either value fails to
        // parse, the default stays.
        String shareMoney = materialBean.getCommissionPrice();
        try {
            if (materialBean.isSelected()) {
                shareMoney = String.valueOf(Float.parseFloat(materialBean.getPrice()) * Float.parseFloat(materialBean.getCommissionRate()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.shareLabel.setText(PriceSpanUtils.createCommissionPrice(activity, shareMoney, R.dimen.android_public_textsize_11sp));

        viewHolder.priceText.setText(PriceSpanUtils.createFormattedPrice(activity, materialBean.getPrice(), R.dimen.android_public_textsize_12sp));
        // Product tap: when NewUserGuard finds the order completion time empty, its dialog is
        // shown instead; otherwise goToCommodityDetailWithLogin opens the commodity detail and a
        // click statistic is recorded.
        viewHolder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24662, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24662, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                    NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                    return;
                }
                new ActivityNavigator(activity).goToCommodityDetailWithLogin(materialBean.getCommodityCode(), materialBean.getSupplierCode());
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("au42xBaAaa").setSupplierCode("tj").setCommodityName("sp").setBaoyou(materialBean.getRefOuterContId() + "").setImgVersion("article").build());
            }
        });
        // A new picture adapter is built on every bind from the item's large and small image lists
        // and URLs, so a recycled holder never shows the previous item's pictures.
        viewHolder.productAdapter = new MaterialPicAdapter(activity, materialBean.getImages(), materialBean.getSmallImages(), pos, materialBean.getRefOuterContId(), materialBean.getSmallImageUrl(), materialBean.getImageUrl(), materialBean.getDescription());
        viewHolder.picRecycler.setAdapter(viewHolder.productAdapter);
        viewHolder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24663, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24663, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Same guard as the product tap, so neither the share key nor any request is
                // created for a user it stops.
                if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                    NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                    return;
                }
                // The key and this cell are registered with the fragment before createShareLink
                // runs, so the fragment holds them even when createShareLink only opens the login
                // screen.
                shareKey = SuningApplication.getEmptyToken() + System.currentTimeMillis();
                fragment.setLoginInfo(MaterialGraphicAdapter2.this, shareKey);
                createShareLink();
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("au42xBaAaa").setSupplierCode("tj").setCommodityName("fxsc").setBaoyou("" + materialBean.getRefOuterContId()).setImgVersion("article").build());
                // The first-time event fires only for position 0 and only while the preference is
                // true; nothing in this class writes that preference.
                if (position == 0 && PreferenceUtils.getBoolean("FOUNDGRAPHIC_FIRST", true)) {
                    EventBus.getDefault().post(new CommonEvent<Integer>(requestCode, requestCode));
                }
            }
        });
        // Long press copies the description and returns true, consuming the event so no ordinary
        // click follows it.
        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24664, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24664, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                copyToClipboard(materialBean.getDescription());
                return true;
            }
        });
    }

    /**
     * Starts both share requests for a logged-in user, otherwise opens login. It casts activity to
     * SuningActivity and data to MaterialItem, so both must hold for the share flow to run.
     */
    private void createShareLink() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24647, new Class[0], Void.TYPE);
            return;
        }
        MaterialItem data = (MaterialItem) this.data;
        ActivityNavigator navigator = new ActivityNavigator(activity);
        if (((SuningActivity) activity).getUserService() != null && ((SuningActivity) activity).getUserService().isLogin()) {
            // A fresh bean per share, filled later by the promote-link callback; the URL passed to
            // requestPromoteLink is built from the content id, e.g. id 42 gives mobileAltUrl +
            // "/bcdetail.htm?contentId=42&share_source=xsd".
            shareLinkBean = new CreateShareLinkBean();
            requestShareInfo("2", data.getRefOuterContId() + "");
            requestPromoteLink(UrlConfig.mobileAltUrl + "/bcdetail.htm?contentId=" + data.getRefOuterContId() + "&share_source=xsd");
        } else {
            navigator.goToLogin();
        }
    }


    @Override
    public void onDialogShown() {
        //分享弹框显示
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24648, new Class[0], Void.TYPE);
            return;
        }
        // Clears destroyed so a dialog reopened after a cancel can copy and save again, then
        // queues messages 8 (show downloading), 7 (show success) and 6 (start saving), which the
        // handler runs in that order after this method returns.
        destroyed=false;
        messageHandler.sendEmptyMessage(8);
        MaterialItem shareData = (MaterialItem) data;
        // Without a link bean, the share sentence is formatted with a null URL.
        if (shareLinkBean != null) {
            copyShareText(shareData.getDescription(), shareLinkBean.getShareUrl());
        } else {
            copyShareText(shareData.getDescription(), null);
        }
        messageHandler.sendEmptyMessage(7);
        messageHandler.sendEmptyMessage(6);
    }

    @Override
    public void onConfirm() {
        //保存图片 分享
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24649, new Class[0], Void.TYPE);
            return;
        }
        // Hands off to ShareUtils.openWeixin; none of the share state in this cell changes.
        ShareUtils.openWeixin(activity);
    }

    @Override
    public void onCancel() {
        // Only raises the flag: a running save stops at its next check and copyShareText does
        // nothing, but the dialog itself is not touched here.
        destroyed = true;

    }

    @Override
    public void refreshData() {
        //登录后刷新数据 分享
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24650, new Class[0], Void.TYPE);
            return;
        }
        // Reruns the whole share start, so both requests go out again with a new link bean rather
        // than reusing an earlier result.
        createShareLink();
    }

    /**
     * Non-static so its constructor can use the cell's activity for the grid layout manager; the
     * bind code reads its private fields directly.
     */
    public class GraphicViewHolder extends FloorViewHolder {
        private View lineView;
        private CircleImageView headIcon;
        private TextView nameText;
        private TextView timeText;
        private TextView shareNumText;
        private TextView contentText;
        private RecyclerView picRecycler;
        private MaterialPicAdapter productAdapter;
        private TextView shareText;
        private TextView priceText;
        private TextView shareLabel;
        private final View productLayout;
        private final TextView productContent;
        private final CustomRoundAngleImageView productPic;

        public GraphicViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
            headIcon = (CircleImageView) itemView.findViewById(R.id.img_icon_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_custom_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_custom_create_time);
            shareNumText = (TextView) itemView.findViewById(R.id.share_num);
            contentText = (TextView) itemView.findViewById(R.id.found_tv_content_des);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.found_recycle_pic);
            shareText = (TextView) itemView.findViewById(R.id.found_tv_share);
            priceText = (TextView) itemView.findViewById(R.id.price_tv);
            shareLabel = (TextView) itemView.findViewById(R.id.share);
            productLayout = itemView.findViewById(R.id.rl_product);
            productContent = (TextView) itemView.findViewById(R.id.tv_product_content);
            productPic = (CustomRoundAngleImageView) itemView.findViewById(R.id.product_pic);

            // Three columns with vertical scrolling disabled, so the grid's pictures are laid out
            // within the card instead of scrolling inside it.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picRecycler.invalidateItemDecorations();
            picRecycler.setLayoutManager(layoutManager);
        }
    }


    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * cell, and every handleMessage branch runs there, including results sent from the saving
     * thread and the network callback.
     */
    private ShareHandler messageHandler = new ShareHandler(this);

    /**
     * Static, holding the cell only through a WeakReference, so queued messages do not keep the
     * cell alive; each message first checks that the cell still exists and its activity is not
     * finishing.
     */
    private static class ShareHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<MaterialGraphicAdapter2> activityRef;

        ShareHandler(MaterialGraphicAdapter2 foundGraphicActivity) {
            activityRef = new WeakReference<>(foundGraphicActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            //将所有ui更新操作放到这里
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24668, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24668, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            if (activityRef.get() == null) {
                return;
            }
                if (activityRef.get().activity.isFinishing()){
                    return;
                }
                // Link ready: only for MaterialItem data, it hides the loading dialog and opens
                // the download dialog with the description, a newline and the share sentence
                // holding the link, plus the image count for the dialog.
                if (msg.what == 5) {
                    if (!(activityRef.get().data instanceof MaterialItem)) {
                        return;
                    }
                    activityRef.get().hideLoading();
                    MaterialItem shareData = (MaterialItem) activityRef.get().data;
                    CreateShareLinkBean createShareLinkBean = (CreateShareLinkBean) msg.obj;
                    String mTitle = shareData.getDescription();
                    String mContent = activityRef.get().activity.getString(R.string.share_editecontex, createShareLinkBean.getShareUrl());

                    int picNum = shareData.getImages().size();
                    activityRef.get().showDownloadDialog(mTitle + "\n" + mContent, picNum);
                } else if (msg.what == 8) {//下载分享框初始化
                    DownloadGraphicDialog shareDialog = activityRef.get().shareDialog;
                    if (shareDialog != null && shareDialog.isVisible()) {
                        shareDialog.showDownloading();
                    }
                } else if (msg.what == 7) {
                    DownloadGraphicDialog shareDialog = activityRef.get().shareDialog;
                    if (shareDialog != null && shareDialog.isVisible()) {
                        shareDialog.showSuccess();
                    }
                } else if (msg.what == 6) {//保存图片
                    activityRef.get().checkPictures();
                } else if (msg.what == 4) {//某张保存完毕
                    // The object is the zero-based image index, so the dialog gets it one-based:
                    // index 0 reports 1.
                    int pos = (Integer) msg.obj;
                    DownloadGraphicDialog shareDialog = activityRef.get().shareDialog;
                    if (shareDialog != null && shareDialog.isVisible()) {
                        shareDialog.updateProgress(pos + 1);
                    }
                } else if (msg.what == 3) {//部分内容保存完毕，可能出错
                    // Carries the number of saved images, or 0 when the data was not a
                    // MaterialItem.
                    int successNum = (Integer) msg.obj;
                    DownloadGraphicDialog shareDialog = activityRef.get().shareDialog;
                    if (shareDialog != null && shareDialog.isVisible()) {
                        shareDialog.showResult(successNum);
                    }

                }

        }
    }

    /**
     * Saves the item's images on a new thread; each saved image sends its index as message 4 and
     * the total goes out as message 3 at the end. A cancel before the start or during the loop
     * makes the thread return without any final message.
     */
    private void checkPictures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24651, new Class[0], Void.TYPE);
            return;
        }
        if (destroyed){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24665, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24665, new Class[0], Void.TYPE);
                    return;
                }
                if (data == null || !(data instanceof MaterialItem)) {
                    messageHandler.sendMessage(messageHandler.obtainMessage(3, 0));
                    return;
                }
                MaterialItem item = (MaterialItem) data;
                int successNum = 0;
                // Counting starts at 1 when hasSavedPic is set, e.g. three saved images then
                // report 4.
                successNum = hasSavedPic ? 1 : successNum;
                for (int i = 0; i < item.getImages().size(); i++) {
                    if (destroyed){
                        return;
                    }
                    // Null entries are skipped without counting; each other image is cast to
                    // FoundPicItemBean for its URL, and an empty returned file name counts as a
                    // failure.
                    if (item.getImages().get(i) == null) {
                        continue;
                    }
                    String fileName = SuningImageUtil2.saveShareImage(activity, ((FoundPicItemBean) item.getImages().get(i)).getImgUrl());
                    if (!TextUtils.isEmpty(fileName)) {
                        successNum += 1;
                        // Checked again after the save, so a cancel during a slow download
                        // suppresses that image's progress message.
                        if (destroyed){
                            return;
                        }
                        messageHandler.sendMessage(messageHandler.obtainMessage(4, i));
                    }
                }
                messageHandler.sendMessage(messageHandler.obtainMessage(3, successNum));
            }
        }).start();
    }

    private static Uri resourceUri(Context context, int drawableId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(drawableId)}, null, changeQuickRedirect, true, 24652, new Class[]{Context.class, Integer.TYPE}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, new Integer(drawableId)}, null, changeQuickRedirect, true, 24652, new Class[]{Context.class, Integer.TYPE}, Uri.class);
        }
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(drawableId) + '/' + resources.getResourceTypeName(drawableId) + '/' + resources.getResourceEntryName(drawableId));
    }

    private LoadingDialog.LoadingDialogBuilder loadingDialog;

    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24656, new Class[0], Void.TYPE);
            return;
        }
        // Dismisses only when a loading dialog exists and the activity is not finishing.
        if (!activity.isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 分享对话框
     *
     * @param content
     * @param num
     */
    private void showDownloadDialog(String content, int num) {
        if (PatchProxy.isSupport(new Object[]{content, new Integer(num)}, this, changeQuickRedirect, false, 24657, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, new Integer(num)}, this, changeQuickRedirect, false, 24657, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A visible earlier dialog is dismissed first so a repeated share replaces it; the new one
        // cannot be cancelled by back press or outside touch, and this cell receives its
        // onDialogShown, onConfirm and onCancel callbacks.
        if (shareDialog != null && shareDialog.isVisible()) {
            shareDialog.dismiss();
        }
        shareDialog = DownloadGraphicDialog.newInstance(activity, content, num);
        shareDialog.setSource(materialBean.getRefOuterContId() + "");
        shareDialog.setCancelable(false);
        shareDialog.setEventListener(this);
        shareDialog.show(activity.getFragmentManager(), "DownloadGraphicDialog");
    }


    /**
     * Null or empty text is ignored; otherwise it replaces the clipboard contents and a toast
     * confirms the copy.
     */
    private void copyToClipboard(String copy) {
        if (PatchProxy.isSupport(new Object[]{copy}, this, changeQuickRedirect, false, 24658, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{copy}, this, changeQuickRedirect, false, 24658, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(copy)) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return;
            }
            clipboardManager.setText(copy + "");
            ToastHelper.showTextToast(activity, R.string.found_graphic_save_txt_had);
        }
    }

    /**
     * Like copyToClipboard but with no toast, skipped once destroyed is set, and it appends a
     * newline plus the share sentence formatted with shareUrl, which may be null or empty.
     */
    private void copyShareText(String copy, String shareUrl) {
        if (PatchProxy.isSupport(new Object[]{copy, shareUrl}, this, changeQuickRedirect, false, 24659, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{copy, shareUrl}, this, changeQuickRedirect, false, 24659, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (destroyed){
            return;
        }
        if (!TextUtils.isEmpty(copy)) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return;
            }
            clipboardManager.setText(copy + "\n" + activity.getString(R.string.share_editecontex, shareUrl));
        }
    }


    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();

    /**
     * Runs ShareCntlistTask with loading type 1, passing the id and the content id as its
     * parameters.
     */
    private void requestShareInfo(String id, String paramUrl) {
        if (PatchProxy.isSupport(new Object[]{id, paramUrl}, this, changeQuickRedirect, false, 24660, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, paramUrl}, this, changeQuickRedirect, false, 24660, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        ShareCntlistTask shareCntListTask = new ShareCntlistTask();
        shareCntListTask.setLoadingType(1);
        shareCntListTask.setParams(id, paramUrl);
        shareCntListTask.execute();
    }

    /**
     * Requests a promote link for the bound commodity and supplier, adding the coupon and activity
     * ids only when they are non-empty; the callback fills shareLinkBean and sends message 5.
     */
    private void requestPromoteLink(String url) {

        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 24661, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 24661, new Class[]{String.class}, Void.TYPE);
            return;
        }
        PromoteLinkTask promoteLinkTask = new PromoteLinkTask();
        promoteLinkTask.setId(8707);
        promoteLinkTask.setParams(materialBean.getCommodityCode(), materialBean.getSupplierCode());
        if (!TextUtils.isEmpty(materialBean.getTag())) {
            promoteLinkTask.setCouponId(materialBean.getTag());
        }
        if (!TextUtils.isEmpty(materialBean.getPgActionId())) {
            promoteLinkTask.setPgActionId(materialBean.getPgActionId());
        }
        promoteLinkTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (PatchProxy.isSupport(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 24667, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 24667, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE);
                    return;
                }
                // A failed result, another task type or data that is not a ShareGetLinkBean ends
                // the flow with no dialog; only a missing promote URL still continues.
                if (suningNetTask instanceof PromoteLinkTask && suningNetResult.isSuccess()) {
                    if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof ShareGetLinkBean)) {
                        return;
                    }
                    ShareGetLinkBean mShareGetLinkInfo = (ShareGetLinkBean) suningNetResult.getData();
                    // A missing URL shows a failure toast but still sends message 5, so the dialog
                    // opens with an empty URL in its share sentence.
                    if (mShareGetLinkInfo == null || TextUtils.isEmpty(mShareGetLinkInfo.getPromoteUrl())) {
                        AppInstallUtil.showToast(activity, R.string.transform_links_fail);
                        shareLinkBean.setShareUrl("");
                        messageHandler.sendMessage(messageHandler.obtainMessage(5, shareLinkBean));
                    } else {
                        shareLinkBean.setShareUrl(mShareGetLinkInfo.getPromoteUrl());
                        messageHandler.sendMessage(messageHandler.obtainMessage(5, shareLinkBean));
                    }
                }
            }
        });
        promoteLinkTask.execute();
    }
}
