/*
 * Binds one feed cell that shows either a video card or an image-article card: cover image,
 * duration or image count, view count, author and description. Sizes come from a two-column grid
 * worked out from the screen width. A tap builds a tracking record and then does one of two
 * things. If a user is logged in, it opens the content page at once. If not, it starts login and
 * leaves pendingAction set, so onSuningEvent opens the page after a login event. The constructor
 * registers the cell on EventBus, so onDestroy has to be called to unregister it. The video field
 * holds the bean from the latest bind and is read by both the click handler and the login handler.
 */
package com.mivaro.mobile.snsoda.found.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.found.bean.VideoBean;
import com.mivaro.mobile.snsoda.found.request.ShareTask;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.utils.DimenUtils;

public class VideoFloorAdapter extends BaseFloorCell<BaseBean> {
    /**
     * Passed to PatchProxy at the top of most methods. When a patch handles the call, the method
     * returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect redirectTarget;
    boolean fromCategory;
    private SuningActivity mAty;
    private int columnCount;

    /**
     * 911 means a tap is waiting for login; 0 means nothing is pending. Set in the click handler
     * and checked and cleared in onSuningEvent.
     */
    private int pendingAction;
    /**
     * Set on every successful bind and read later by the click and login handlers.
     */
    private VideoBean video;

    public VideoFloorAdapter(SuningActivity activity, BaseBean info, int cc, boolean fromCategoryFlag) {
        super(info);
        mAty = activity;
        columnCount = cc;
        fromCategory = fromCategoryFlag;
        // Registration lasts until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getViewType() {
        // One view type per column count, for example 2 columns give 2000, so cells with different
        // column counts never share a type.
        return columnCount * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, redirectTarget, false, 16289, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }

        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new FloorViewHolder(LayoutInflater.from(
                mAty).inflate(R.layout.item_video,  parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, redirectTarget, false, 16290, new Class[]{FloorViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }

        // Any data that is not a VideoBean, null included, goes to dispatchData, and no views are
        // bound.
        if (data == null || !(data instanceof VideoBean)) {
            dispatchData(this);
            return;
        }

        // A new holder wraps the recycled item view on each bind, so the findViewById lookups run
        // every time.
        VideoViewHolder viewHolder = new VideoViewHolder(holder.itemView);
        video = (VideoBean) data;

        // Half the screen width after 27dp of spacing. For example, a 1080px screen at density 3
        // gives (1080 - 81) / 2 = 499px.
        int width = (ScreenUtils.getScreenWidth(mAty) - DimenUtils.dip2px(mAty, 27)) / 2;

        if (!TextUtils.isEmpty(video.getImageUrl())) {
            Meteor.with(mAty).loadImage(video.getImageUrl(), viewHolder.image);
        }
        ConstraintLayout.LayoutParams imageViewParams = (ConstraintLayout.LayoutParams) viewHolder.image.getLayoutParams();
        imageViewParams.width = width;

        // The first cell is square and the others are 1.33 times as tall. With width 499 that is
        // 499 and (int) 663.67 = 663.
        if (position == 0) {
            imageViewParams.height = width;
        } else {
            imageViewParams.height = (int) (width * 1.33);
        }
        viewHolder.image.setLayoutParams(imageViewParams);

        // Type 2 shows the formatted duration and hides the image count. Type 1 does the reverse
        // and shows the image count.
        if (video.getType() == 2) {
            viewHolder.time.setText(formatDuration(video.getDuration()));
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.imageCount.setVisibility(View.GONE);
        } else if (video.getType() == 1) {
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.imageCount.setText(String.format("共%d张", video.getImageCnt()));
            viewHolder.imageCount.setVisibility(View.VISIBLE);
        }
        // The view count goes into the share-count label, turned into text by concatenating with
        // an empty string.
        viewHolder.shareCount.setText("" + video.getViewCnt());
        if (!TextUtils.isEmpty(video.getAuthorHeadUrl())) {
            Meteor.with(mAty).loadImage(video.getAuthorHeadUrl(), viewHolder.authorIcon);
        }
        viewHolder.authorName.setText(video.getAuthorNickname());
        viewHolder.title.setText(video.getCommodityDes());
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) viewHolder.title.getLayoutParams();
        // The title is 18dp narrower than the image, so with width 499 at density 3 it is 499 - 54
        // = 445px.
        titleParams.width = width - DimenUtils.dip2px(mAty, 18);
        viewHolder.title.setLayoutParams(titleParams);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, 16295, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The tracking record uses the 1-based position, so position 0 is labelled sc1.
                // Type 2 carries the id in pgNum and type 1 carries it in pgPrice.
                CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().build();
                if (video.getType() == 2) {
                    commodityDetail.setCommodityCodeAlias(fromCategory ? "AUayzjAAAa" : "AuD09rAAaa");
                    commodityDetail.setSupplierCode(fromCategory ? "sc" + (position + 1) : "sucai");
                    commodityDetail.setCommodityName("sc" + (position + 1));
                    commodityDetail.setCouponRuleId("video");
                    commodityDetail.setPgNum(video.getId() + "");
                } else if (video.getType() == 1) {
                    commodityDetail.setCommodityCodeAlias(fromCategory ? "AUayzjAAAa" : "AuD09rAAaa");
                    commodityDetail.setSupplierCode(fromCategory ? "sc" + (position + 1) : "sucai");
                    commodityDetail.setCommodityName("sc" + (position + 1));
                    commodityDetail.setCouponRuleId("article");
                    commodityDetail.setPgPrice(video.getId() + "");
                }
                // remembered so the jump can continue once login succeeds
                pendingAction = 911;
                // The click is tracked before the login check, so it is recorded whether or not
                // the user is logged in.
                StatisticsUtil.trackBeanClick(commodityDetail);
                final SuningApplication application = SuningApplication.initServices();
                // When not logged in, pendingAction stays 911 and the page opens later from
                // onSuningEvent.
                if (!application.getUserService().isLogin()) {
                    new ActivityNavigator(mAty).goToLogin();
                } else {
                    // Opened now, so nothing is left pending for a later login event.
                    pendingAction = 0;
                    if (video.getType() == 2) {
                        PageRouter.getInstance().homeBtnForward(UrlConfig.mobileAltUrl + "/shusp.html?Id=" + video.getId());
                    } else if (video.getType() == 1) {
                        PageRouter.getInstance().homeBtnForward(UrlConfig.mobileAltUrl + "/bcdetail.html?contentId=" + video.getId());
                    }
                    // After forwarding, the id is reported through sendRecord with type "2", the
                    // same call the login path makes.
                    sendRecord("2", video.getId() + "");
                }
            }
        });

        // The same record is built again outside the click and passed to trackBeanEvent with
        // false. This runs on every bind that reaches this point.
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().build();
        if (video.getType() == 2) {
            commodityDetail.setCommodityCodeAlias(fromCategory ? "AUayzjAAAa" : "AuD09rAAaa");
            commodityDetail.setSupplierCode(fromCategory ? "sc" + (position + 1) : "sucai");
            commodityDetail.setCommodityName("sc" + (position + 1));
            commodityDetail.setCouponRuleId("video");
            commodityDetail.setPgNum(video.getId() + "");
        } else if (video.getType() == 1) {
            commodityDetail.setCommodityCodeAlias(fromCategory ? "AUayzjAAAa" : "AuD09rAAaa");
            commodityDetail.setSupplierCode(fromCategory ? "sc" + (position + 1) : "sucai");
            commodityDetail.setCommodityName("sc" + (position + 1));
            commodityDetail.setCouponRuleId("article");
            commodityDetail.setPgPrice(video.getId() + "");
        }
        StatisticsUtil.trackBeanEvent( commodityDetail, false);
    }

    @Override
    public void getItemView() {
    }

    /**
     * Turns a number of seconds given as text into mm:ss. For example "7" becomes 00:07, "45"
     * becomes 00:45 and "125" becomes 02:05. Empty or null input gives 00:00.
     */
    private String formatDuration(String duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{duration}, this, redirectTarget, false, 16291, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (TextUtils.isEmpty(duration)) {
            return "00:00";
        }
        // Text that is not a whole number makes parseInt throw NumberFormatException.
        int intDuration = Integer.parseInt(duration);
        if (intDuration < 60) {
            if (intDuration < 10) {
                return "00:0" + duration;
            }
            return "00:" + duration;
        } else if (intDuration < 60 * 60) {
            int min = intDuration / 60;
            int sec = intDuration % 60;

            if (sec < 10) {
                if (min < 10) {
                    return "0" + min + ":" + "0" + sec;
                }
                return min + ":" + "0" + sec;
            } else if (min < 10) {
                return "0" + min + ":" + sec;
            }
            return min + ":" + sec;
        } else {
            // Any value of 3600 seconds or more shows as 59:59.
            return "59:59";
        }
    }

    /**
     * Runs a ShareTask for the given type and content id, with loading type 1.
     */
    private void sendRecord(String type, String id) {
        if (PatchProxy.proxy(new Object[]{type, id}, this, redirectTarget, false, 16292, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }

        ShareTask task = new ShareTask();
        task.setLoadingType(1);
        task.setTypeAndContentIds(type, id);
        task.execute();
    }

    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, redirectTarget, false, 16293, new Class[]{UserEvent.class}, void.class).isSupported) {
            return;
        }

        // Acts only on login and auto-login events. Every other event type is ignored.
        if (UserEvent.TYPE_LOGOUT != event.getEventType()
                && (UserEvent.TYPE_LOGIN == event.getEventType() || UserEvent.TYPE_AUTO_LOGIN == event.getEventType())) {
            if (pendingAction == 911) { // 登陆成功
                // Cleared before forwarding, so a later login event does not open the page a
                // second time.
                pendingAction = 0;
                // Guards against a pending tap when no VideoBean has been bound.
                if (video == null) return;
                if (video.getType() == 2) {
                    PageRouter.getInstance().homeBtnForward(UrlConfig.mobileAltUrl + "/shusp.html?Id=" + video.getId());
                } else if (video.getType() == 1) {
                    PageRouter.getInstance().homeBtnForward(UrlConfig.mobileAltUrl + "/bcdetail.html?contentId=" + video.getId());
                }
                sendRecord("2", video.getId() + "");
            }
        }
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 16294, new Class[0], void.class).isSupported) {
            return;
        }

        // Must be called when the cell is discarded. Otherwise the bus keeps a reference to it and
        // it keeps getting login events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the card's views once per bind. Each field matches one id in item_video.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView time;
        private TextView title;
        private CircleImageView authorIcon;
        private TextView authorName;
        private TextView imageCount;
        private TextView shareCount;

        public VideoViewHolder(View root) {
            super(root);
            image = root.findViewById(R.id.image);
            time = root.findViewById(R.id.time);
            title = root.findViewById(R.id.title);
            authorIcon = root.findViewById(R.id.icon);
            authorName = root.findViewById(R.id.name);
            imageCount = root.findViewById(R.id.tv_image_cnt);
            shareCount = root.findViewById(R.id.tv_share_cnt);
        }
    }
}
