/*
 * Builds a share page for one promotion and loads its share data from the network. shareType comes
 * from the launching Intent and picks the request: 1 for a rebate link, 99 for a red packet, and
 * 100 or any other value for an ad page. onCreate reads the extras, binds the views, and creates
 * the ImageLoader. initViews then sends the request, after the member id has been fetched.
 * onNetResult stores the reply in shareBean and calls bindShareData, which builds the image grid
 * and hands the data to SharePosterController. That controller calls back through the
 * ShareContollerI methods, such as getShareInfo, getShareInfoList and copyShareText, which read
 * the state held here: shareBean, shareInfos, imagesAdapter, checkedImages and posterPath.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.custom.dialog.ConfirmDialog;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.ImagePagerActivity;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.popularize.adapter.SingleImagesAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.ActionCreateShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.RedPacketsCreateShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.bean.ToShareInfoAbs;
import com.mivaro.mobile.snsoda.popularize.bean.XPCreateShareBean;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.controller.SharePosterController;
import com.mivaro.mobile.snsoda.popularize.share.ActivitySharePageTask;
import com.mivaro.mobile.snsoda.popularize.share.RedPacketShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.SalesPromotionShareTask;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用活动分享页，适用于广告、促销返利、红包分享页类型
 */

public class CreateActionShareActivity extends CreateShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {

    /**
     * Static field passed to every PatchProxy.proxy call in this class. Each call decides whether
     * a method returns early with the proxy's result or runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView miniShareImage, commodityImage, posterImage;
    private TextView miniShareName, miniShareTitle;
    private TextView shareWeixinGroup, shareWeixin, shareWeibo, shareQq, shareQqZone, saveImage;
    private LinearLayout contentLayout;
    private LinearLayout miniShareLayout;

    /**
     * getRootLayout returns this view, so the share controller works against the page's root
     * layout.
     */
    public RelativeLayout scrollView;
    /**
     * Read from the "activityId" extra and sent with every request. It is also handed to
     * SharePosterController when that controller is first created, so it must be set before
     * getShareController is first called.
     */
    public String activityId;
    private TextView rateText;
    private RelativeLayout picContainer;
    private GridView imageGrid;
    private EditText contentEdit;
    /**
     * Assigned only in copyShareText and returned by getShareText. It stays null until the
     * clipboard button is pressed or the controller calls copyShareText.
     */
    String copiedContent;
    private ImageLoader imageLoader;

    /**
     * Null until a network result arrives. The concrete type follows the task id:
     * ActionCreateShareBean for 8580, XPCreateShareBean for 8586 and RedPacketsCreateShareBean for
     * 74131. The casts in this class rely on that pairing.
     */
    private ToShareInfoAbs shareBean;
    private TextView clipboardPromotion;
    private ConfirmDialog.ConfirmDialogBuilder copyDialog;
    private TextView copyDialogText;
    private SingleImagesAdapter imagesAdapter;
    /**
     * Holds the last bean that getShareInfo took from the adapter's current selection. Nothing
     * else in this class assigns it, so it stays null until the adapter has a current bean.
     */
    private ShareInfoBean shareInfoBean;

    /**
     * Passed as the confirm action of the share rule dialog in onClick. It only records a click
     * event.
     */
    final View.OnClickListener statisticsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21051, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("1301807");
        }
    };


    final View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Upper bound that ContentLengthWatcher enforces on the text box. For example, pasting text
     * that brings the box to 230 characters cuts it back to the first 200.
     */
    private int maxTextLength = 200;
    /**
     * Built by buildShareInfos with zero or one item. The same list is sent to ImagePagerActivity,
     * updated in onActivityResult and measured by isImageReady.
     */
    private ArrayList<ShareInfoBean> shareInfos;
    /**
     * Taken from the "intent_data_type" extra and 0 if it is absent. 99 turns on the tab layout
     * and the red packet fields; 100 reads the ad template extras and may send the request without
     * an activityId.
     */
    private int shareType = 0;

    /**
     * 红包活动相关数据
     */
    private String redPacketTopic;
    /**
     * Red packet poster URL. initViews loads it into posterImage and saves it as a PNG, and
     * onNetResult stores it in the bean as its image URL.
     */
    private String shareUrl;
    private String picShareImgUrl;
    private String miniShareImgUrl;
    private String bgColorShareImgUrl;
    private String redPacketCmsPage;
    private String redPacketH5Page;
    /**
     * Path of the saved poster PNG, which getShareInfoList attaches to the shared bean for type
     * 99. It stays null until the poster has loaded with a non-null bitmap.
     */
    private String posterPath;
    /**
     * Distinct image URLs that the adapter reported as loaded. isImageReady compares its size with
     * shareInfos.
     */
    private List<String> checkedImages = new ArrayList<>();

    /**
     * 广告模版活动相关数据
     */
    private String adPic;
    private String adTopic;
    private String adUrl;
    /**
     * Set from the 74131 response. It decides whether the group-share and save buttons appear in
     * mini program mode, and whether bindShareData starts caching that image.
     */
    private String miniShareUrl;
    /**
     * Starts as "0" but is overwritten from the intent for type 99. If that extra is missing,
     * getStringExtra makes it null, which both mini view methods treat as not "0".
     */
    private String miniType = "0";


    /**
     * readIntentExtras must run first, because shareType chooses the content mode and tab
     * handling. imageLoader must exist before initViews, since the poster load and the lazily
     * created controller both use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21022, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        readIntentExtras();
        // Only type 99 gets the tabbed content and routes tab clicks to onTabClick. Every other
        // type uses mode 0 with no tab listener.
        if (99 == shareType) {
            setShareContent(R.layout.activity_action_create_share, 99);
            setTabClickListener(this);
        } else {
            setShareContent(R.layout.activity_action_create_share, 0);
        }
        imageLoader = new ImageLoader(this);
        initViews();
        if (shareType == 99) {
            // Both switches default to "0" when unset, and any other value counts as on.
            String isOpenXiaochengxu = SwitchManager.getInstance(this).getSwitchValue("tk_redpackage_xcx", "0");
            String isOpenOther = SwitchManager.getInstance(this).getSwitchValue("tk_redpackage_other", "0");
            refreshMiniShareView();
            // If both switches are on, mini program mode opens with tabs free to switch. With only
            // the first on, the page is locked to mini mode, and with only the second on it is
            // locked to picture mode. For example, "1" and "0" gives tabIndex 0 in mini-only mode;
            // if both are "0", a toast is shown and the activity finishes.
            if (!isOpenXiaochengxu.equals("0") && !isOpenOther.equals("0")) {
                tabIndex = 0;
                switchShareMode(true);
            } else if (!isOpenXiaochengxu.equals("0")) {
                tabIndex = 0;
                switchShareMode(true);
                setMiniShareOnly(true);
            } else if (!isOpenOther.equals("0")) {
                tabIndex = 1;
                switchShareMode(false);
                setPicShareOnly(true);
            } else {
                Toast.makeText(this, "暂不支持分享!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }


    }


    /**
     * By the time this runs, shareType and the red packet fields are already filled from the
     * intent. It ends by starting the share data request through initPageStatistics.
     */
    private void initViews() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // selectedPosition is static and shared by every adapter instance, so it is reset here for
        // the grid to start on its first item.
        SingleImagesAdapter.selectedPosition = 0;
        scrollView = (RelativeLayout) findViewById(R.id.sv_main);
        rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        picContainer = (RelativeLayout) findViewById(R.id.ll_activity_share_pic_container);
        imageGrid = (GridView) findViewById(R.id.gv_images);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        clipboardPromotion = (TextView) findViewById(R.id.tv_clipboard_promotion);
        posterImage = (ImageView) findViewById(R.id.iv_load_poster_img);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        miniShareLayout = (LinearLayout) findViewById(R.id.layout_action_minishare);
        miniShareImage = (ImageView) findViewById(R.id.iv_small_program_img);
        miniShareName = (TextView) findViewById(R.id.tv_small_program_name);
        miniShareTitle = (TextView) findViewById(R.id.tv_small_program_title);
        commodityImage = (ImageView) findViewById(R.id.iv_commodity_img);
        // The six share buttons are looked up inside the rl_share container rather than from the
        // window root.
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        shareWeixinGroup = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        shareWeixin = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        shareWeibo = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
        shareQq = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
        shareQqZone = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImage = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        // Type 99 fills the text box from the intent topic right away. Other types get their text
        // from setTopicText once the response arrives.
        if (99 == shareType) {
            contentEdit.setText(redPacketTopic + "\n");
            contentEdit.addTextChangedListener(new ContentLengthWatcher());
            if (!TextUtils.isEmpty(shareUrl)) {
                // The poster shows the placeholder while loading. When the load finishes with a
                // bitmap, the bitmap is saved as a PNG and its path kept in posterPath; a null
                // bitmap leaves posterPath unchanged.
                imageLoader.loadImage(shareUrl, posterImage, R.drawable.default_background_small, new ImageLoader.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(Bitmap bitmap, View v, String url, ImageLoadedParams loadedParams) {
                        if (PatchProxy.proxy(new Object[]{bitmap, v, url, loadedParams}, this, changeQuickRedirect, false, 21053, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (bitmap != null) {
                            posterPath = ShareImageUtil.getInstance().saveBitmapAsPng(bitmap, shareUrl, true, true);
                        }
                    }
                });
            }
        }
        // The poster type is set before bindViews. This is the first getShareController call, so
        // the controller is created here with the current imageLoader and activityId.
        getShareController().setPosterType(shareType);
        getShareController().bindViews(this);
        clipboardPromotion.setOnClickListener(this);
        // The listener only records statistics on ACTION_DOWN. It returns false so the EditText
        // still handles the touch for focus and cursor placement.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 21054, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                SuningLog.i(TAG, "--- onTouch " + motionEvent.getAction());
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    StatisticsTools.setClickEvent("300003001");//文本输入框单击
                    StatisticsTools.setClickEvent("104003001");//文本输入框单击
                }
                return false;
            }
        });
        // Besides setting the page statistics, this call sends the network request, so loading
        // starts at the end of view setup.
        initPageStatistics();
    }

    private SharePosterController shareController;

    /**
     * Lazily creates the controller once under the activity's lock. The controller gets the
     * imageLoader and activityId held at that first call, and every later call returns the same
     * instance.
     */
    private synchronized SharePosterController getShareController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21024, new Class[]{}, SharePosterController.class);
        if (proxyResult.isSupported) {
            return (SharePosterController) proxyResult.result;
        }
        if (shareController == null) {
            shareController = new SharePosterController(this, imageLoader, activityId);
        }
        return shareController;
    }

    /**
     * Sets the page name and layers for page statistics, then calls requestShareData, which starts
     * the network request.
     */
    private void initPageStatistics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21025, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_create_activity_share));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_create_activity_share));
        requestShareData();
    }


    /**
     * Used for every type except 99. The topic gets a trailing newline so typed text starts on its
     * own line; an empty topic leaves the box unchanged. The length watcher is attached here for
     * those types.
     */
    private void setTopicText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21026, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != shareBean && !TextUtils.isEmpty(shareBean.getTopic())) {
            contentEdit.setText(shareBean.getTopic() + "\n");
        }
        contentEdit.addTextChangedListener(new ContentLengthWatcher());

    }

    /**
     * 调用接口
     */
    private void requestShareData() {
        // Without an activityId, only type 100 goes on to request data. For example, type 1 with
        // no id sends nothing and the page stays unfilled.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (100 != shareType && TextUtils.isEmpty(activityId)) {
            return;
        }

        // The member id arrives through a callback. If it is empty, no task is sent and
        // onNetResult is never reached for this page.
        MemberIDController.getInstance().fetchCustNo(this, new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String memberID) {
                if (PatchProxy.proxy(new Object[]{memberID}, this, changeQuickRedirect, false, 21055, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(memberID)) {
                    if (1 == shareType) {//促销返利分享页
                        SalesPromotionShareTask task = new SalesPromotionShareTask();
                        // The ids set on the tasks below are the values that onNetResult switches
                        // on to parse each reply.
                        task.setId(8586);
                        task.setParams(activityId, memberID);
                        executeNetTask(task);
                    } else if (99 == shareType) {//红包分享页
                        RedPacketShareLinkTask task = new RedPacketShareLinkTask();
                        task.setId(74131);
                        task.setParams(activityId, redPacketCmsPage, miniType, redPacketH5Page);
                        executeNetTask(task);
                    } else {//广告分享页
                        ActivitySharePageTask task = new ActivitySharePageTask();
                        task.setId(8580);
                        // The second parameter is "2" for the ad template type and "1" otherwise.
                        // adUrl is read only for type 100 and is null for other types.
                        task.setParams(activityId, shareType == 100 ? "2" : "1", adUrl);
                        executeNetTask(task);
                    }
                }
            }
        });
    }


    /**
     * Called from bindShareData after shareBean is set, so shareBean is never null here. It
     * returns an empty list when the bean has no image, or else one item that is checked by
     * default and carries the link and QR fields. Type 99 also adds the grid picture and the
     * poster background color.
     */
    private ArrayList<ShareInfoBean> buildShareInfos() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21028, new Class[]{}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<ShareInfoBean>) proxyResult.result;
        }
        ArrayList<ShareInfoBean> shareInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(shareBean.getImg())) {
            ShareInfoBean shareInfo = new ShareInfoBean();
            shareInfo.setImageUrl(shareBean.getImg());
            shareInfo.setChecked(true);
            shareInfo.linkUrl = shareBean.getShareUrl();
            shareInfo.qrFlag = shareBean.getQrFlag();
            shareInfo.spQrCode = shareBean.getSpQrCode();
            shareInfo.setShareType(shareType);
            if (99 == shareType) {
                shareInfo.setRedpacketGrideviewPic(picShareImgUrl);
                shareInfo.setRedpacketPosterBgColor(bgColorShareImgUrl);
            }
            shareInfos.add(shareInfo);
        }
        return shareInfos;
    }


    /**
     * Passing true shows the mini program preview and hides the text and image area; false does
     * the reverse. The controller is told the mode before the button row is updated.
     */
    private void switchShareMode(boolean isOpenXiaochengxu) {
        if (PatchProxy.proxy(new Object[]{isOpenXiaochengxu ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 21029, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isOpenXiaochengxu) {
            miniShareLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            miniShareLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        getShareController().setMiniShare(isOpenXiaochengxu);
        updateShareButtons(isOpenXiaochengxu);
    }


    /**
     * 小程序分享，重置分享按钮UI逻辑
     *
     * @param isOpenXiaochengxu
     */
    private void updateShareButtons(boolean isOpenXiaochengxu) {
        // In mini mode, Weixin always shows, while group share and save show only when
        // miniShareUrl is set. miniShareUrl is null until the 74131 reply, which is why
        // bindShareData calls switchShareMode again. The QQ zone button is hidden in both modes.
        if (PatchProxy.proxy(new Object[]{isOpenXiaochengxu ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 21030, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isOpenXiaochengxu) {
            if (TextUtils.isEmpty(miniShareUrl)) {
                shareWeixinGroup.setVisibility((View.GONE));
                saveImage.setVisibility(View.GONE);
            } else {
                shareWeixinGroup.setVisibility((View.VISIBLE));
                saveImage.setVisibility(View.VISIBLE);
            }
            shareWeixin.setVisibility(View.VISIBLE);
            shareWeibo.setVisibility(View.GONE);
            shareQq.setVisibility(View.GONE);
            shareQqZone.setVisibility(View.GONE);
        } else {
            shareWeixinGroup.setVisibility((View.VISIBLE));
            shareWeixin.setVisibility(View.VISIBLE);
            shareWeibo.setVisibility(View.VISIBLE);
            shareQq.setVisibility(View.VISIBLE);
            shareQqZone.setVisibility(View.GONE);
            saveImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新分享小程序页面文案
     *
     * @param type
     */
    private void updateMiniShareView(String type) {
        // When miniType is "0", the ebuy icon is always used. Otherwise the response flag picks
        // it: "1" gives ebuy, and any other value, null included, gives the pg icon. For example,
        // miniType "1" with flag "0" shows the pg icon.
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 21031, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if ("0".equals(miniType)) {
            miniShareImage.setImageResource(R.mipmap.icon_suning);
            miniShareName.setText(getString(R.string.sn_ebuy));
        } else {
            if ("1".equals(type)) {
                miniShareImage.setImageResource(R.mipmap.icon_suning);
                miniShareName.setText(getString(R.string.sn_ebuy));
            } else {
                miniShareImage.setImageResource(R.mipmap.icon_pg_circle);
                miniShareName.setText(getString(R.string.sn_pg));
            }
        }
        miniShareTitle.setText(getShareTitle());
        if (!TextUtils.isEmpty(miniShareImgUrl)) {
            Meteor.with(this).loadImage(miniShareImgUrl, commodityImage);
        }
    }

    /**
     * Run in onCreate for type 99 before any response, so the icon depends on miniType alone: "0"
     * gives the ebuy icon and anything else the pg icon. updateMiniShareView later refines this
     * using the response flag.
     */
    private void refreshMiniShareView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21032, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.equals("0", miniType)) {
            miniShareImage.setImageResource(R.mipmap.icon_suning);
            miniShareName.setText(getString(R.string.sn_ebuy));
        } else {
            miniShareImage.setImageResource(R.mipmap.icon_pg_circle);
            miniShareName.setText(getString(R.string.sn_pg));
        }
        miniShareTitle.setText(getShareTitle());
        if (!TextUtils.isEmpty(miniShareImgUrl)) {
            Meteor.with(this).loadImage(miniShareImgUrl, commodityImage);
        }
    }


    /**
     * Called from onNetResult only after shareBean has been set. It fills the text, rebuilds
     * shareInfos and the grid adapter, then hands the bean and link to the controller.
     */
    private void bindShareData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21033, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (99 != shareType) {
            setTopicText();
        }

        shareInfos = buildShareInfos();
        imagesAdapter = new SingleImagesAdapter(this, imageLoader, shareInfos, true);

        // The adapter reports each image as it finishes loading. Only new URLs are added, so a
        // reload does not count twice toward isImageReady.
        imagesAdapter.setOnImageCompleteListener(new SingleImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imageUrl) {
                if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 21056, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!checkedImages.contains(imageUrl)) {
                    checkedImages.add(imageUrl);
                }
            }
        });
        // Tapping an image opens the pager on that position with the whole list. Request code 101
        // is the one onActivityResult handles.
        imagesAdapter.setOnElementClickListener(new SingleImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View imgView, ShareInfoBean bean) {
                if (PatchProxy.proxy(new Object[]{position, imgView, bean}, this, changeQuickRedirect, false, 21057, new Class[]{int.class, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intent i = new Intent(CreateActionShareActivity.this, ImagePagerActivity.class);
                i.putExtra("image_index", position);
                i.putExtra("image_urls", shareInfos);
                startActivityForResult(i, 101);
            }
        });


        imageGrid.setAdapter(imagesAdapter);
        // The controller gets the parsed bean and its share URL after the grid is set up.
        getShareController().setShareData(this, shareBean, shareBean.getShareUrl());
        if (shareType == 99) {
            imagesAdapter.setRedPacket(true);
            // Re-applies the current tab now that miniShareUrl has been set from the response, so
            // group share and save can appear in mini mode.
            switchShareMode(tabIndex == 0 ? true : false);

            if (!TextUtils.isEmpty(miniShareUrl)) {
                // The mini share image is cached on a background thread. Until that thread
                // finishes, the bean holds no file path from this call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21058, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        String filePath = SuningImageUtil.cacheImage(miniShareUrl);
                        ((RedPacketsCreateShareBean) shareBean).setMiniShareFileInSdCard(filePath);
                    }
                }).start();
            }
        }
    }


    /**
     * If there is no intent, every field keeps its default, so shareType stays 0.
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21034, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() == null) {
            return;
        }
        activityId = getIntent().getStringExtra("activityId");
        shareType = getIntent().getIntExtra("intent_data_type", 0);
        if (99 == shareType) {
            //红包相关参数
            shareUrl = getIntent().getStringExtra("shareUrl");
            picShareImgUrl = getIntent().getStringExtra("picShareImgUrl");
            miniShareImgUrl = getIntent().getStringExtra("miniShareImgUrl");
            bgColorShareImgUrl = getIntent().getStringExtra("bgColorShareImgUrl");
            redPacketTopic = getIntent().getStringExtra("redPacketTopic");
            miniType = getIntent().getStringExtra("redPacketMiniType");
            redPacketCmsPage = getIntent().getStringExtra("redPacketCmsPage");
            redPacketH5Page = getIntent().getStringExtra("redPacketH5Page");
        }
        // The ad template extras are read only for type 100. They later replace the topic and
        // image in the 8580 reply.
        if (shareType == 100) {
            //广告模版活动相关参数
            adPic = getIntent().getStringExtra("keyAdPic");
            adTopic = getIntent().getStringExtra("keyAdTopic");
            adUrl = getIntent().getStringExtra("keyAdUrl");
        }
    }

    /**
     * Shows the copied text in a confirm dialog, so it depends on copyShareText having run first,
     * as onClick does. The positive button records a click and opens Weixin through ShareUtils;
     * the negative button only records a click.
     */
    private void showCopyDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21035, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        copyDialog = new ConfirmDialog.ConfirmDialogBuilder();
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_clip_dialog_content, null);
        copyDialogText = (TextView) contentView.findViewById(R.id.tv_content);
        copyDialogText.setText(copiedContent);
        copyDialog.setTitle(getResources().getString(R.string.activity_share_content_has_copy));
        copyDialog.setMessage(copyDialogText.getText());
        copyDialog.setPositiveButton(getResources().getString(R.string.activity_share_to_wx_paste), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21059, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsTools.setClickEvent("104006001");
                ShareUtils.openWeixin(CreateActionShareActivity.this);
            }
        });
        //取消按钮
        copyDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21052, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsTools.setClickEvent("104006002");
            }
        });


        showDialog(copyDialog.build());
    }


    //#############################################################################################//
    //############################################################################### 以下是实现接口的方法 ##########
    //#############################################################################################//

    @Override
    //获取要分享的图片的信息对象ShareInfoBean
    public ShareInfoBean getShareInfo() {
        // With no adapter yet, or no current selection, it returns the held shareInfoBean after
        // copying the QR fields from shareBean. Otherwise it takes the adapter's current bean,
        // overwrites its link and QR fields from shareBean, and keeps it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21036, new Class[]{}, ShareInfoBean.class);
        if (proxyResult.isSupported) {
            return (ShareInfoBean) proxyResult.result;
        }
        if (null == imagesAdapter) {
            if (null != shareBean) {
                shareInfoBean.qrFlag = shareBean.getQrFlag();
                shareInfoBean.spQrCode = shareBean.getSpQrCode();
            }
            return shareInfoBean;

        }
        if (null == imagesAdapter.getCurrentBean()) {
            if (null != shareBean && null != shareInfoBean) {
                shareInfoBean.qrFlag = shareBean.getQrFlag();
                shareInfoBean.spQrCode = shareBean.getSpQrCode();
            }
            return shareInfoBean;

        } else {
            shareInfoBean = imagesAdapter.getCurrentBean();
            if (null != shareBean) {
                shareInfoBean.linkUrl = shareBean.getShareUrl();
                shareInfoBean.qrFlag = shareBean.getQrFlag();
                shareInfoBean.spQrCode = shareBean.getSpQrCode();
            }
            return shareInfoBean;
        }
    }

    /**
     * 获取图片列表
     */
    @Override
    public List<ShareInfoBean> getShareInfoList() {
        // Returns null before the first response has built the adapter.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21037, new Class[]{}, List.class);
        if (proxyResult.isSupported) {
            return (List<ShareInfoBean>) proxyResult.result;
        }
        if (null == imagesAdapter) {
            return null;
        }
        List<ShareInfoBean> shareInfoBeanList = new ArrayList<>();
        // Type 99 shares only the first checked bean, with its file set to the saved poster.
        // posterPath is null if the poster has not loaded yet. Other types return every checked
        // bean.
        if (99 == shareType) {
            if (!imagesAdapter.getCheckedBeans().isEmpty()) {
                ShareInfoBean infoBean = (ShareInfoBean) imagesAdapter.getCheckedBeans().get(0);
                infoBean.fileInSDCard = posterPath;//海报分享获取已经挂图二维码的图片
                shareInfoBeanList.add(infoBean);
            }
        } else {
            shareInfoBeanList.addAll(imagesAdapter.getCheckedBeans());
        }
        return shareInfoBeanList;
    }


    @Override
    public void copyShareText() {
        // Builds the text from the box plus the formatted share URL, keeps it in copiedContent,
        // and puts it on the clipboard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21038, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // With no response yet, the clipboard is set to empty and copiedContent keeps its previous
        // value.
        if (null == shareBean) {
            if (null != clipboardManager)
                clipboardManager.setText("");
            return;
        }
        copiedContent = contentEdit.getText().toString() + getResources().getString(R.string.share_editecontex, shareBean.getShareUrl());


        if (null != clipboardManager)
            clipboardManager.setText(copiedContent);
    }

    @Override
    public String getShareText() {


        return copiedContent;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return scrollView;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21039, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21040, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_activity_share_rule:
                StatisticsTools.setClickEvent("300002001");//点击分享规则，弹出分享规则PopUp
                String tipMessage = getString(R.string.commodity_iknow);
                String tipLeftMessage = getString(R.string.app_cancel);
                displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R.string.activity_share_rule_content), null, null, tipMessage, statisticsClickListener);
                break;
            case R.id.tv_clipboard_promotion:
                StatisticsTools.setClickEvent("104005001");
                StatisticsUtil.trackActivityClick("sIi", "cz", "fzwa", activityId);
                copyShareText();
                showCopyDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21041, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onNetResult(task, result);
        if (null == task || null == result) {
            return;
        }
        String ERROR_CODE_ACTIVITY_SHARE = "tkapp-0211-2001";
        String ERROR_CODE_SHARE_LINK = "tuike-share-1003";

        switch (task.getId()) {
            case 8580:
                if (result.isSuccess()) {
                    if (null == result.getData() || !(result.getData() instanceof ActionCreateShareBean)) {
                        ErrorReporter.report(CreateActionShareActivity.class, UrlConfig.sumfsUrl + "tuike/ad/v1/queryAdActivitySharePageInfo.json", ERROR_CODE_ACTIVITY_SHARE, "调用活动模板广告活动分享接口无数据");
                        return;
                    }

                    shareBean = (ActionCreateShareBean) result.getData();
                    if (null == shareBean) {
                        return;
                    }
                    // For the ad template type, the topic and picture from the intent replace the
                    // response values before binding. setTopicText and buildShareInfos then use
                    // them.
                    if (shareType == 100) {
                        ((ActionCreateShareBean) shareBean).setTopic(adTopic);
                        ((ActionCreateShareBean) shareBean).setImg(adPic);
                    }
                    bindShareData();

                } else {
                    ErrorReporter.report(CreateActionShareActivity.class, UrlConfig.sumfsUrl + "tuike/ad/v1/queryAdActivitySharePageInfo.json", ERROR_CODE_ACTIVITY_SHARE, "调用活动模板广告活动分享接口失败");
                }
                break;
            case 8586:
                if (result.isSuccess()) {
                    if (null == result.getData() || !(result.getData() instanceof XPCreateShareBean)) {
                        ErrorReporter.report(CreateActionShareActivity.class, task.getUrl(), ERROR_CODE_SHARE_LINK, "分享页-推广链接生成无数据");
                        return;
                    }

                    shareBean = (XPCreateShareBean) result.getData();
                    if (null == shareBean) {
                        return;
                    }
                    bindShareData();

                } else {
                    ErrorReporter.report(CreateActionShareActivity.class, task.getUrl(), ERROR_CODE_SHARE_LINK, "分享页-推广链接生成失败");
                }
                break;
            case 74131:
                if (result.isSuccess()) {
                    if (null == result.getData() || !(result.getData() instanceof RedPacketsCreateShareBean)) {
                        ErrorReporter.report(CreateActionShareActivity.class, task.getUrl(), ERROR_CODE_SHARE_LINK, "分享页-推广链接生成无数据");
                        return;
                    }

                    shareBean = (RedPacketsCreateShareBean) result.getData();

                    // The mini view and miniShareUrl are updated before bindShareData, because
                    // bindShareData reads miniShareUrl for button visibility and image caching.
                    // The bean is then filled with the intent values.
                    updateMiniShareView(((RedPacketsCreateShareBean) shareBean).getIsPgShiftEgo());
                    miniShareUrl = ((RedPacketsCreateShareBean) shareBean).getMiniShareUrl();

                    ((RedPacketsCreateShareBean) shareBean).setRedPacketsID(activityId);
                    ((RedPacketsCreateShareBean) shareBean).setImgUrl(shareUrl);
                    ((RedPacketsCreateShareBean) shareBean).setTopic(redPacketTopic);
                    ((RedPacketsCreateShareBean) shareBean).setMiniShareType(miniType);
                    if (null == shareBean) {
                        return;
                    }
                    bindShareData();

                } else {
                    ErrorReporter.report(CreateActionShareActivity.class, task.getUrl(), ERROR_CODE_SHARE_LINK, "分享页-推广链接生成失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21042, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        StatisticsTools.setClickEvent("104007001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 21043, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        StatisticsTools.setClickEvent("104001001");//首页
        return super.onSatelliteHomeClick(item);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 21044, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        StatisticsTools.setClickEvent("104001002");//反馈
        return super.onSatelliteFeedbackClick(item);
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public View getShareView() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * 0 means mini program mode and 1 means picture mode. It is set by onCreate and onTabClick and
     * read by bindShareData.
     */
    private int tabIndex;

    @Override
    public void onTabClick(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 21045, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (position) {
            case 0:
                tabIndex = 0;
                switchShareMode(true);
                break;
            case 2:
                tabIndex = 1;
                switchShareMode(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 21046, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (RESULT_OK == resultCode) {
                    if (null != data) {
                        if (null != data.getSerializableExtra("intent_extra_checked_img")) {
                            ArrayList<IImgPagerUri> checkedImgs = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");
                            for (IImgPagerUri bean : shareInfos) {
                                bean.setChecked(false);
                            }
                            for (IImgPagerUri checkedImg : checkedImgs) {
                                for (IImgPagerUri shareInfoBean : shareInfos) {
                                    if (checkedImg.getImgUrl().equals(shareInfoBean.getImgUrl())) {
                                        shareInfoBean.setChecked(true);
                                    }
                                }
                            }
                            imagesAdapter.refreshChecked();
                            imagesAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object getShareLinkBean() {
        return shareBean;
    }

    @Override
    public boolean isImageReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21047, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (null == shareInfos || shareInfos.isEmpty()) {
            return false;
        }
        return checkedImages.size() >= shareInfos.size();
    }

    @Override
    public String getFirstImageUrl() {
        if (shareType == 99) {
            return miniShareImgUrl;
        } else {
            return "";
        }

    }

    @Override
    public String getShareTitle() {
        if (shareType == 99) {
            return redPacketTopic;
        } else {
            return "";
        }
    }


    /**
     * 是否隐藏二维码
     */
    @Override
    public boolean isQrCodeFromLink() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21048, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (shareBean == null) {
            return true;
        }
        String qrFlag = shareBean.getQrFlag();
        //如果接口返回是隐藏二维码的，就隐藏二维码
        return TextUtils.isEmpty(qrFlag) ? true : TextUtils.equals(shareBean.getQrFlag(), "0");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        //清除剪切板
        new ClipboardHelper(this).clearClipboard();

        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21050, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // 打点用的name
        return this.getClass().getSimpleName();
    }

    /**
     * Caps the outer contentEdit at the outer maxTextLength of 200 characters.
     */
    class ContentLengthWatcher implements TextWatcher {
        private final int maxLength = 10;

        ContentLengthWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // setText inside this callback calls it again, but the new length is then not above
            // the cap, so the truncation stops after one pass. For example, with 205 characters
            // and the cursor at 205, the text is cut to 200 and the cursor clamped to 200; a
            // cursor at 50 stays at 50.
            if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 21060, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            Editable editable = contentEdit.getText();
            int len = editable.length();
            if (len > maxTextLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();

                //截取新字符串
                String newStr = str.substring(0, maxTextLength);
                contentEdit.setText(newStr);
                editable = contentEdit.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
        }
    }

}
