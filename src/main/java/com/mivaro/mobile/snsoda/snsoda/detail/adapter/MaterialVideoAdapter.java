/*
 * Renders one content item as a video card in a floor-based list. createViewHolder inflates the
 * card layout, and bindViewHolder fills it from the ContentItemBean held in data. Binding also
 * wires three handlers that share the bound item: tapping the cover opens the video player, the
 * download button starts a share-count task and opens the download dialog for logged-in users, and
 * a long press copies the description. The description read during binding is kept in a field so
 * that showDownloadDialog can pass it on later. Most methods first ask PatchProxy and return its
 * result instead of running their own body when it reports the call as supported.
 */
package com.mivaro.mobile.snsoda.snsoda.detail.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.sdk.base.utils.ParseUtil;
import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponInfo;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.CommodityBaseActivity;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialLoginResult;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialVideoLoginResult;
import com.mivaro.mobile.snsoda.snsoda.detail.content.ContentItemBean;
import com.mivaro.mobile.snsoda.snsoda.detail.task.DownloadDetailMaterialDialog;
import com.mivaro.mobile.snsoda.snsoda.material.NewUserGuard;
import com.mivaro.mobile.snsoda.snsoda.material.share.ShareCntlistTask;
import com.mivaro.mobile.snsoda.utils.DateUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MaterialVideoAdapter extends BaseFloorCell<BaseBean> implements MaterialVideoLoginResult {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only used to derive the view type.
     */
    private int floorType;
    private FloorAdapter<BaseFloorCell> floorHost;
    /**
     * Set on each bind from the item and read later by showDownloadDialog, so it holds the
     * description of the most recently bound item.
     */
    private String description;
    private ArrayList<String> itemTags = new ArrayList<>();


    @Override
    public void getItemView() {

    }

    /**
     * activity and coupon are not declared in this class, so the constructor fills fields
     * inherited from BaseFloorCell.
     */
    public MaterialVideoAdapter(Activity activity, BaseBean data, FloorAdapter<BaseFloorCell> floorHost,
                                CouponInfo coupon, int floorType) {
        super(data);
        this.activity = activity;
        this.floorHost = floorHost;
        this.floorType = floorType;
        this.coupon = coupon;
    }

    /**
     * Scales the floor type by 1000, so floor type 3 gives view type 3000 and each floor type maps
     * to its own view type.
     */
    @Override
    public int getViewType() {
        return floorType * 1000;
    }

    /**
     * Every card uses the same layout whatever viewType is passed; parent is used only for its
     * context and as the layout parent, without attaching.
     */
    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23429, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new MaterialVideoAdapter.VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_video_detail_material, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23430, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Data that is null or not a ContentItemBean is handed to dispatchData with this cell, and
        // nothing is bound or wired.
        if (data == null || !(data instanceof ContentItemBean)) {
            dispatchData(this);
            return;
        }
        final ContentItemBean item = (ContentItemBean) data;
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;
        description = item.getDescription();
        Meteor.with(activity).loadImage(item.getAnchorLogo(), viewHolder.avatarImage);
        viewHolder.nameText.setText(item.getNickName());
        // publishTime is read as epoch milliseconds, formatted as a full date-time string, and
        // then passed to DateUtils.formatTime for display. A missing or non-numeric value throws,
        // and the catch leaves timeText unchanged.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long millSec = Long.parseLong(item.getPublishTime());
            String days = format.format(new Date(millSec));
            String now = DateUtils.formatTime(days, null);
            viewHolder.timeText.setText(now);
        } catch (Exception e) {
        }
        viewHolder.contentText.setText(item.getDescription());
        // The int duration in seconds becomes a string for formatDuration, so 75 becomes "75" and
        // is shown as "01:15".
        viewHolder.durationText.setText(formatDuration("" + item.getDuration()));
        Meteor.with(activity).loadImage(item.getCoverUrl(), viewHolder.videoImage);
        // The share count shown is the item's tag string, set elsewhere through setTag.
        viewHolder.shareNumText.setText(item.getTag());
        viewHolder.videoImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23437, new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }
                // Both click handlers stop here and show the guard dialog when NewUserGuard
                // reports an empty order completion time, so nothing is tracked or opened.
                if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                    NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("video_url", item.getVideoUrl());
                bundle.putString("author_nickname", item.getNickName());
                bundle.putString("author_head_url", item.getAnchorLogo());
                // CONTENTID comes from the text form of refOuterContId parsed by ParseUtil, while
                // the download handler tracks the numeric form read directly from the JSON.
                bundle.putLong("CONTENTID", ParseUtil.parseLong(item.getOuterContentIdText()));
                bundle.putString("BIGPIC", item.getImageUrl());
                bundle.putString("SMALLPIC", item.getSmallImageUrl());
                bundle.putString("COUNT", item.getDescription());
                // The commodity fields are filled with fixed codes so that this click goes to the
                // shared bean tracker, with the content id passed in the price slot.
                CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("sc")
                        .setCommodityName("spck")
                        .setCouponRuleId("article")
                        .setPgPrice(item.getOuterContentIdText() + "")
                        .build();
                StatisticsUtil.trackBeanClick(detail);
                new ActivityNavigator(activity).goToDetailVideoPlayerSonda(bundle);
            }
        });

        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23438, new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }
                if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                    NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                    return;
                }
                ActivityNavigator navigator = new ActivityNavigator(activity);
                // Login is checked on the hosting SuningActivity; a missing user service counts as
                // logged out and sends the user to the login screen.
                if (((SuningActivity) activity).getUserService() != null && ((SuningActivity) activity).getUserService().isLogin()) {
                    // Starts the share-count task with option "2" and this item's content id
                    // before the dialog opens, so the request does not wait for the dialog.
                    startMaterialTask("2", item.getOuterContentIdText() + "");
                    showDownloadDialog();
                    CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("AuyLBgaAaa")
                            .setSupplierCode("sc")
                            .setCommodityName("fxsc")
                            .setCouponRuleId("article")
                            .setPgPrice(item.getOuterContentId() + "")
                            .build();
                    StatisticsUtil.trackBeanClick(detail);
                } else {
                    navigator.goToLogin();
                }
            }
        });

        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23439, new Class[]{View.class}, Boolean.TYPE);
                if(result.isSupported){
                    return (Boolean) result.result;
                }
                // 复制文本到剪贴板
                copyToClipboard(item.getDescription());
                // Returning true consumes the long press, so the text view does not also treat it
                // as a normal click.
                return true;
            }
        });
    }

    /**
     * Casts data without a check. It is only reached from the download handler, which
     * bindViewHolder wires only after confirming that data is a ContentItemBean.
     */
    private void showDownloadDialog() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23431, new Class[0], Void.TYPE).isSupported){
            return;
        }
        ContentItemBean item = (ContentItemBean) data;
        DownloadDetailMaterialDialog dialog = DownloadDetailMaterialDialog.newInstance(description, coupon, item, false, activity);
        // The dialog cannot be dismissed by back or an outside tap; it closes only through its own
        // controls.
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), "DownloadMaterialDialog");
    }

    /**
     * Holds the card's views, looked up once by id from the item_commodity_video_detail_material
     * layout so that binding does not search again.
     */
    static class VideoViewHolder extends FloorViewHolder {
        CircleImageView avatarImage;

        TextView nameText;

        TextView timeText;

        TextView contentText;

        ImageView videoImage;

        TextView durationText;

        ImageView playButton;

        TextView downloadButton;

        private TextView shareNumText;


        public VideoViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            videoImage = (ImageView) itemView.findViewById(R.id.img_video);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            playButton = (ImageView) itemView.findViewById(R.id.btn_play);
            downloadButton = (TextView) itemView.findViewById(R.id.btn_download);
            shareNumText = (TextView) itemView.findViewById(R.id.share_num);

        }
    }


    /**
     * After the base refresh, the login result registered on the hosting CommodityBaseActivity is
     * cleared. The cast only sets the static type of the null passed to setLoginResult, and the
     * activity must be a CommodityBaseActivity or the cast throws.
     */
    @Override
    public void onRefresh3() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23433, new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onRefresh3();
        ((CommodityBaseActivity) activity).setLoginResult((MaterialLoginResult) null);
    }

    /**
     * Formats seconds as mm:ss. An empty string gives "00:00"; under 60 the text is zero-padded as
     * given, so "7" gives "00:07"; under 3600 it splits into minutes and seconds, so 125 gives
     * "02:05" and 725 gives "12:05". Anything of an hour or more is capped at "59:59".
     */
    private String formatDuration(String strTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strTime}, this, changeQuickRedirect, false, 23434, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        if (TextUtils.isEmpty(strTime)) {
            return "00:00";
        }
        int time = DecimalUtils.parseInt(strTime);
        if (time < 60) {
            if (time < 10) {
                return "00:" + "0" + strTime;
            } else {
                return "00:" + strTime;
            }
        } else if (time < 3600) {
            // Within this branch time is between 60 and 3599, so min runs from 1 to 59 and each
            // part needs at most one leading zero.
            int min = time / 60;
            int sec = time % 60;
            if (sec < 10) {
                if (min < 10) {
                    return "0" + min + ":0" + sec;
                } else {
                    return min + ":0" + sec;
                }
            } else {
                if (min < 10) {
                    return "0" + min + ":" + sec;
                } else {
                    return min + ":" + sec;
                }
            }
        }
        return "59:59";
    }

    /**
     * @param key 需要复制到剪贴板的内容
     */
    private void copyToClipboard(String key) {

        if(PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 23435, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }

        // Empty or null text copies nothing and shows no toast. A missing clipboard service also
        // returns without the toast.
        if (!TextUtils.isEmpty(key)) {
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip == null)
                return;
            // Uses the text-only ClipboardManager.setText, which replaces whatever was on the
            // clipboard.
            clip.setText(key + "");
            ToastHelper.showTextToast(activity, R.string.found_graphic_save_txt_had);
        }
    }

    /**
     * option and conIds are handed to the task unchanged. Loading type 1 is set before execute so
     * that the setting applies to this run.
     */
    private void startMaterialTask(String option, String conIds) {
        if(PatchProxy.proxy(new Object[]{option, conIds}, this, changeQuickRedirect, false, 23436, new Class[]{String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        ShareCntlistTask task = new ShareCntlistTask();
        task.setLoadingType(1);
        task.setParams(option, conIds);
        task.execute();
    }

}
