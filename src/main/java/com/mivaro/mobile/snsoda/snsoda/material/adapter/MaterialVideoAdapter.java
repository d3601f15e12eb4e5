/*
 * Renders one video-material card in a floor list and wires up its taps. The constructor stores
 * the activity and floor type. createViewHolder inflates the card layout into a VideoViewHolder.
 * bindViewHolder fills that holder when the cell's data is a MaterialItem, formatting publish
 * time, duration and commission along the way. The product area, video cover and download button
 * each check NewUserGuard first, then navigate or download. materialId is shared state set during
 * binding and read by showDownloadDialog, so a bind must come before a download tap; each method
 * first offers its call to a PatchProxy redirect and returns that result when supported.
 */
package com.mivaro.mobile.snsoda.snsoda.material.adapter;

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
import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialVideoLoginResult;
import com.mivaro.mobile.snsoda.snsoda.material.DownloadMaterialDetailDialog;
import com.mivaro.mobile.snsoda.snsoda.material.NewUserGuard;
import com.mivaro.mobile.snsoda.snsoda.material.product.MaterialItem;
import com.mivaro.mobile.snsoda.snsoda.material.share.ShareCntlistTask;
import com.mivaro.mobile.snsoda.utils.DateUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频素材楼层
 */
public class MaterialVideoAdapter extends BaseFloorCell<BaseBean> implements MaterialVideoLoginResult {

    /**
     * Redirect handle shared by every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns the redirected result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FloorAdapter<BaseFloorCell> floorAdapter2;

    /**
     * Used here only to derive the view type in getViewType.
     */
    private int floorType;

    /**
     * Holds the description of the last bound item, not an id field; showDownloadDialog passes it
     * on, so it reflects whichever bind ran last on this cell.
     */
    private String materialId;

    public MaterialVideoAdapter(Activity activity, BaseBean baseBean,
                                FloorAdapter<BaseFloorCell> floorAdapter, int floorType) {
        super(baseBean);
        //将上下文关联当前activity
        this.activity = activity;
        this.floorAdapter2 = floorAdapter;
        this.floorType = floorType;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // Scales the floor type, e.g. floorType 3 yields view type 3000; cells with equal
        // floorType report the same view type.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // If the redirect handles this call, its holder is returned and no layout is inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false,
                24633, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflates with attachToRoot false, so the parent supplies layout params but does not
        // attach the row itself.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_commodity_video_material, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, position},
                this, changeQuickRedirect, false, 24634,
                new Class[]{FloorViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only MaterialItem data gets bound; anything else, including null, goes to dispatchData
        // instead.
        if (data != null && (data instanceof MaterialItem)) {
            final MaterialItem item = (MaterialItem) data;
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            // The description is stored as materialId before anything else, so the download dialog
            // later receives it.
            materialId = item.getDescription();

            Meteor.with(activity).loadImage(item.getAnchorLogo(), holder.avatar);
            holder.name.setText(item.getNickName());
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                // publishTime is parsed as epoch milliseconds, formatted as yyyy-MM-dd HH:mm:ss
                // and handed to DateUtils.formatTime; a non-numeric or null string throws here and
                // the time text is not set.
                long dateValue = Long.parseLong(item.getPublishTime());
                String date = sdf.format(new Date(dateValue));
                holder.time.setText(DateUtils.formatTime(date, null));
            } catch (Exception e) {
            }
            holder.content.setText(item.getDescription());
            // The duration is turned into text first because formatDuration works on strings, e.g.
            // 125 becomes "02:05".
            holder.duration.setText(formatDuration(item.getDuration() + ""));
            Meteor.with(activity).loadImage(item.getCoverPicUrl(), holder.video);
            holder.shareNum.setText(item.getSold());
            holder.price.setText(PriceSpanUtils.getPriceSpan(activity, item.getPrice(), R.dimen.android_public_textsize_12sp));

            Meteor.with(activity).loadImage(item.getPicUrl(), holder.productPic);
            holder.productContent.setText(item.getCommodityName());
            // The shown figure defaults to the commission price supplied with the item.
            String price = item.getCommissionPrice();
            try {
                if (item.isSelected()) {
                    // For a selected item, commission is recomputed in float as price times rate,
                    // e.g. "100" and "0.05" give "5.0"; if either string fails to parse, the
                    // supplied commission price stays.
                    float rate = Float.parseFloat(item.getPrice()) * Float.parseFloat(item.getCommissionRate());
                    price = String.valueOf(rate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The commission text is styled at 11sp, while the price above uses 12sp.
            holder.share.setText(PriceSpanUtils.createCommissionPrice(activity, price, R.dimen.android_public_textsize_11sp));

            holder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            24641, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Every click handler checks this guard first; when it trips, the dialog
                    // replaces navigation and no tracking is sent. The cast requires the hosting
                    // activity to be a SuningActivity.
                    if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                        NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                        return;
                    }
                    // Navigation is requested before the tracking event is sent.
                    new ActivityNavigator(activity).goToCommodityDetailWithLogin(item.getCommodityCode(), item.getSupplierCode());

                    // Tracking reuses the commodity-detail bean: each field carries a fixed event
                    // code rather than commodity data, and the content id travels in the pgPrice
                    // slot.
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("au42xBaAaa")
                            .setSupplierCode("dsp")
                            .setCommodityName("sp")
                            .setPgPrice("" + item.getRefOuterContId())
                            .setCouponRuleId("article")
                            .build());
                }
            });

            holder.video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            24642, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                        NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                        return;
                    }
                    // CONTENTID goes in as a long and every other entry as a string; COUNT carries
                    // the description text rather than a number.
                    Bundle bundle = new Bundle();
                    bundle.putString("video_url", item.getVideoAddress());
                    bundle.putString("author_nickname", item.getNickName());
                    bundle.putString("author_head_url", item.getAnchorLogo());
                    bundle.putLong("CONTENTID", item.getRefOuterContId());
                    bundle.putString("BIGPIC", item.getImageUrl());
                    bundle.putString("SMALLPIC", item.getSmallImageUrl());
                    bundle.putString("COUNT", item.getDescription());

                    // Unlike the product click, this handler tracks before it navigates.
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("au42xBaAaa")
                            .setSupplierCode("dsp")
                            .setCommodityName("ck")
                            .setPgPrice("" + item.getRefOuterContId())
                            .setCouponRuleId("article")
                            .build());
                    new ActivityNavigator(activity).goToVideoPlayerSonda(bundle);
                }
            });

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            24643, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                        NewUserGuard.showNotNewUserDialog((SuningActivity) activity);
                        return;
                    }
                    ActivityNavigator activityNavigator = new ActivityNavigator(activity);
                    // Download needs a logged-in user; a missing user service counts as logged out
                    // and leads to the login screen.
                    if (((SuningActivity) activity).getUserService() != null && ((SuningActivity) activity).getUserService().isLogin()) {
                        // Starts the share task with type "2" and the content id as a string, then
                        // opens the download dialog and sends the tracking event.
                        submitShare("2", "" + item.getRefOuterContId());
                        showDownloadDialog();
                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("au42xBaAaa")
                                .setSupplierCode("dsp")
                                .setCommodityName("fxsc")
                                .setPgPrice("" + item.getRefOuterContId())
                                .setCouponRuleId("article")
                                .build());
                    } else {
                        activityNavigator.goToLogin();
                    }
                }
            });
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            24644, new Class[]{View.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Returning true consumes the long press, so the view does not also fire a
                    // normal click.
                    copyToClipboard(item.getDescription());
                    return true;
                }
            });
        } else {
            // Data that is not a MaterialItem goes to the base cell's dispatchData, with this cell
            // as the argument.
            this.dispatchData(this);
        }
    }

    private void showDownloadDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                24635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Casts the current cell data, which was a MaterialItem when the download listener was
        // bound; materialId comes from that same bind.
        MaterialItem materialItem = (MaterialItem) data;
        DownloadMaterialDetailDialog detailDialog = DownloadMaterialDetailDialog.newInstance(materialId, materialItem, false, activity);
        // Made non-cancelable, so back presses and outside taps don't dismiss it; it is shown
        // through the activity's FragmentManager under a fixed tag.
        detailDialog.setCancelable(false);
        detailDialog.show(activity.getFragmentManager(), "DownloadMaterialDialog");
    }


    @Override
    public void onRefresh3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                24637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Adds only the redirect hook; the refresh itself is the base class behaviour.
        super.onRefresh3();
    }


    private String formatDuration(String srt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{srt}, this, changeQuickRedirect, false, 24638, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Empty input shows 00:00.
        if (TextUtils.isEmpty(srt)) {
            return "00:00";
        }
        // Below a minute the raw text is padded, e.g. "7" gives "00:07" and "42" gives "00:42".
        int duration = DecimalUtils.toInt(srt);
        if (duration < 60) {
            if (duration < 10) {
                return "00:0" + srt;
            } else {
                return "00:" + srt;
            }
        } else if (duration < 3600) {
            // Under an hour, minutes and seconds are each zero-padded to two digits, e.g. 605
            // gives min 10 and sec 5, so "10:05".
            int min = duration / 60;
            int sec = duration % 60;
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
        } else {
            // Anything of an hour or longer is capped at 59:59 rather than showing hours.
            return "59:59";
        }
    }

    /**
     * 剪贴板
     */
    private void copyToClipboard(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false,
                24639, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty or null content copies nothing and shows no toast; a missing clipboard service
        // also skips the toast.
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return;
            }
            // The confirmation toast follows only a completed copy.
            cmb.setText("" + content);
            ToastHelper.showTextToast(activity, R.string.found_graphic_save_txt_had);
        }
    }

    private void submitShare(String type, String contentIds) {
        if (PatchProxy.proxy(new Object[]{type, contentIds}, this, changeQuickRedirect, false,
                24640, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareCntlistTask shareCntlistTask = new ShareCntlistTask();
        // The loading type and parameters are set on the task before execute is called.
        shareCntlistTask.setLoadingType(1);
        shareCntlistTask.setParams(type, contentIds);
        shareCntlistTask.execute();
    }


    /**
     * Each field is looked up once per inflated row and cast to the widget type the layout must
     * provide; a mismatched widget type in the layout fails here with a ClassCastException.
     */
    static class VideoViewHolder extends FloorViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView time;
        TextView content;
        ImageView video;
        TextView duration;
        ImageView playButton;
        TextView download;
        private TextView shareNum;
        private TextView share;
        private TextView price;
        private final View productLayout;
        private final TextView productContent;
        private final CustomRoundAngleImageView productPic;

        public VideoViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            video = (ImageView) itemView.findViewById(R.id.img_video);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            playButton = (ImageView) itemView.findViewById(R.id.btn_play);
            download = (TextView) itemView.findViewById(R.id.btn_download);

            shareNum = (TextView) itemView.findViewById(R.id.share_num);
            share = (TextView) itemView.findViewById(R.id.share);
            price = (TextView) itemView.findViewById(R.id.price_tv);

            // productLayout stays a plain View because only its click listener is used.
            productLayout = itemView.findViewById(R.id.rl_product);
            productContent = (TextView) itemView.findViewById(R.id.tv_product_content);
            productPic = (CustomRoundAngleImageView) itemView.findViewById(R.id.product_pic);
        }
    }
}
