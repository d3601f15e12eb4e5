/*
 * Binds one live-stream card in the floor list and opens the live player when the card is tapped.
 * LiveVideoViewHolder looks up the card's child views once. bindViewHolder casts the cell data to
 * LiveVideoItemBean and sends an exposure event. It then fills in the avatar, nickname, title and
 * cover, up to three product thumbnails with a product count, and a replay, live or preview badge
 * chosen by onLineFlag. It stores the position and the bean in fields that onClick reads later,
 * both for a click event named like the exposure and for the Intent extras it passes to the
 * player. onClick therefore depends on bindViewHolder having run with bean data first.
 */
package com.mivaro.mobile.snsoda.found.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.snsoda.found.ui.fragment.LiveVideoFragment;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class LiveVideoFloorItem extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    /**
     * Passed to every PatchProxy.proxy call below; when the result is marked supported, the method
     * returns early with it.
     */
    public static ChangeQuickRedirect patchRedirect;
    private LiveVideoFragment owner;
    /**
     * The only input to getViewType.
     */
    private int floorType;
    /**
     * Set in bindViewHolder and read by onClick to build the event name.
     */
    private int position;
    /**
     * Stays null until bindViewHolder receives bean data; onClick reads its fields without a
     * check.
     */
    private LiveVideoItemBean currentItem;
    /**
     * Chooses the event numbering: true uses the raw position, false uses position + 1.
     */
    private boolean isFirstEntry;
    /**
     * Holds the badge animation last started or stopped in bindViewHolder.
     */
    private AnimationDrawable animDrawable;//动画

    /**
     * activity and floorAdapter are fields inherited from BaseFloorCell; this constructor fills
     * them along with this class's own fields.
     */
    public LiveVideoFloorItem(Activity activity, LiveVideoFragment owner, BaseBean data, FloorAdapter<BaseFloorCell> adapter, int floorType, boolean isFirst) {
        super(data);
        this.activity = activity;
        this.owner = owner;
        this.floorType = floorType;
        this.floorAdapter = adapter;
        isFirstEntry = isFirst;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // For example, floorType 3 gives view type 3000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 16322, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflates with attachToRoot false, so the view takes its layout params from the parent
        // but is not added to it; the host list does the attaching.
        return new LiveVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down_banner_video_live, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, patchRedirect, false, 16323, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Data that is not a LiveVideoItemBean goes to dispatchData, and nothing in the holder is
        // bound.
        if (data == null || !(data instanceof LiveVideoItemBean)) {
            dispatchData(this);
            return;
        }
        this.position = i;
        currentItem = (LiveVideoItemBean) data;

        // The name of the exposure event depends on isFirstEntry: at position 0 it is "zhibo0"
        // when true and "zhibo1" when false. recordId is sent in the coupon-amount slot.
        if (isFirstEntry) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AhF0TrAaaa")
                    .setSupplierCode("zhibo")
                    .setCommodityName("zhibo" + position)
                    .setCouponAmount("" + currentItem.recordId)
                    .build(), false);
        } else {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AhF0TrAaaa")
                    .setSupplierCode("zhibo")
                    .setCommodityName("zhibo" + (position + 1))
                    .setCouponAmount("" + currentItem.recordId)
                    .build(), false);
        }
        LiveVideoViewHolder holder = (LiveVideoViewHolder) viewHolder;
        // A 0.75dp border, converted to pixels for the current screen density.
        holder.headImage.setBorderWidth(DensityUtils.dip2px(activity, 0.75f));
        holder.headImage.setBorderColor(activity.getResources().getColor(R.color.color_ededed));
        // When headPic is empty, the default avatar is loaded through an android.resource URI
        // string, because this loadImage form takes a URL.
        if (!TextUtils.isEmpty(currentItem.headPic)) {
            Meteor.with(activity).loadImage(currentItem.headPic, holder.headImage, R.mipmap.icon_grade_head);
        } else {
            Meteor.with(activity).loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString(), holder.headImage);
        }
        if (!TextUtils.isEmpty(currentItem.nickName)) {
            holder.shopName.setText(currentItem.nickName);
        } else {
            holder.shopName.setText("");
        }
        if (!TextUtils.isEmpty(currentItem.title)) {
            holder.contentText.setText(currentItem.title);
        } else {
            holder.contentText.setText("");
        }
        // The cover is requested even when coverUrl is empty, with icon_default_img as the
        // placeholder.
        Meteor.with(activity).loadImage(currentItem.coverUrl, holder.bannerImage, R.mipmap.icon_default_img);
        // The number of product entries decides how many thumbnails appear and whether the count
        // box is shown.
        if (currentItem.mCommodityBeanList != null && currentItem.mCommodityBeanList.size() > 0) {
            holder.shopNumLayout.setVisibility(View.VISIBLE);
            // With one entry, only the first thumbnail is shown and the count box is hidden.
            if (currentItem.mCommodityBeanList.size() == 1) {
                holder.imageOne.setVisibility(View.VISIBLE);
                holder.imageTwo.setVisibility(View.GONE);
                holder.imageThree.setVisibility(View.GONE);
                Meteor.with(activity).loadImage(currentItem.mCommodityBeanList.get(0).imgUrl, holder.imageOne, R.mipmap.icon_default_img);
                holder.shopNumLayout.setVisibility(View.GONE);
            } else if (currentItem.mCommodityBeanList.size() == 2) {
                holder.imageOne.setVisibility(View.VISIBLE);
                holder.imageTwo.setVisibility(View.VISIBLE);
                holder.imageThree.setVisibility(View.GONE);
                Meteor.with(activity).loadImage(currentItem.mCommodityBeanList.get(0).imgUrl, holder.imageOne, R.mipmap.icon_default_img);
                Meteor.with(activity).loadImage(currentItem.mCommodityBeanList.get(1).imgUrl, holder.imageTwo, R.mipmap.icon_default_img);
                holder.shopNumLayout.setVisibility(View.GONE);
            } else if (currentItem.mCommodityBeanList.size() == 3) {
                holder.imageOne.setVisibility(View.VISIBLE);
                holder.imageTwo.setVisibility(View.VISIBLE);
                holder.imageThree.setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(currentItem.mCommodityBeanList.get(0).imgUrl, holder.imageOne, R.mipmap.icon_default_img);
                Meteor.with(activity).loadImage(currentItem.mCommodityBeanList.get(1).imgUrl, holder.imageTwo, R.mipmap.icon_default_img);
                Meteor.with(activity).loadImage(currentItem.mCommodityBeanList.get(2).imgUrl, holder.imageThree, R.mipmap.icon_default_img);
                if (currentItem.productCount <= 3) {
                    holder.shopNumLayout.setVisibility(View.GONE);
                } else {
                    holder.imageThree.setVisibility(View.GONE);
                    holder.shopNumLayout.setVisibility(View.VISIBLE);
                    holder.shopAllNumText.setText("+" + currentItem.productCount);
                }
            } else if (currentItem.mCommodityBeanList.size() > 3) {
                // With more than three entries, two thumbnails are shown and the count box holds
                // productCount without a "+", for example "12".
                holder.imageOne.setVisibility(View.VISIBLE);
                holder.imageTwo.setVisibility(View.VISIBLE);
                holder.imageThree.setVisibility(View.GONE);
                Meteor.with(activity).loadImage(currentItem.mCommodityBeanList.get(0).imgUrl, holder.imageOne, R.mipmap.icon_default_img);
                Meteor.with(activity).loadImage(currentItem.mCommodityBeanList.get(1).imgUrl, holder.imageTwo, R.mipmap.icon_default_img);
                holder.shopAllNumText.setText("" + currentItem.productCount);
                holder.shopNumLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no product list, all thumbnails and the count box are hidden.
            holder.imageOne.setVisibility(View.GONE);
            holder.imageTwo.setVisibility(View.GONE);
            holder.imageThree.setVisibility(View.GONE);
            holder.shopNumLayout.setVisibility(View.GONE);
        }

        // A null flag, or any value other than 0, 1, 4 or 5, leaves the badge views as an earlier
        // item set them.
        if (currentItem.onLineFlag != null) {
            if (TextUtils.equals(currentItem.onLineFlag, "0")) { //关播状态 : 回放
                // Flag "0" is the replay state: the live animation is hidden, the playback icon
                // and the view count are shown, and the time is hidden.
                holder.animImage.setVisibility(View.INVISIBLE);
                holder.bannerDownImage.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.GONE);
                holder.labelText.setText("回放");
                holder.bannerDownImage.setImageResource(R.mipmap.play_back_icon);
                // The visibility test passes here because the line above has just made the view
                // INVISIBLE; the animation is stopped so it does not keep running while hidden.
                if (holder.animImage.getBackground() != null && holder.animImage.getBackground() instanceof AnimationDrawable &&
                        holder.animImage.getVisibility() == View.INVISIBLE) {
                    animDrawable = (AnimationDrawable) holder.animImage.getBackground();
                    animDrawable.stop();
                }
                setPlayCountVisible(currentItem.mockCount, true, holder.peopleNumText);

            } else if (TextUtils.equals(currentItem.onLineFlag, "1")) {//开播状态 : 真实在线状态

                // Flag "1" is the live state: the animation becomes visible and starts, and the
                // static icon and the time are hidden.
                holder.animImage.setVisibility(View.VISIBLE);
                holder.bannerDownImage.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.labelText.setText("直播中");

                if (holder.animImage.getBackground() != null && holder.animImage.getBackground() instanceof AnimationDrawable &&
                        holder.animImage.getVisibility() == View.VISIBLE) {
                    animDrawable = (AnimationDrawable) holder.animImage.getBackground();
                    animDrawable.start();
                }
                setPlayCountVisible(currentItem.mockCount, true, holder.peopleNumText);

            } else if (TextUtils.equals(currentItem.onLineFlag, "4") || TextUtils.equals(currentItem.onLineFlag, "5")) {     //开播前状态 : 预告
                // Flags "4" and "5" are the preview state: the animation is stopped, the teaser
                // icon is shown, the view count is hidden, and beginTime is shown.
                holder.animImage.setVisibility(View.INVISIBLE);
                holder.bannerDownImage.setVisibility(View.VISIBLE);
                holder.labelText.setText("预告");
                if (holder.animImage.getBackground() != null && holder.animImage.getBackground() instanceof AnimationDrawable &&
                        holder.animImage.getVisibility() == View.INVISIBLE) {
                    animDrawable = (AnimationDrawable) holder.animImage.getBackground();
                    animDrawable.stop();
                }
                holder.bannerDownImage.setImageResource(R.mipmap.live_icon_teaser);
                setPlayCountVisible(currentItem.mockCount, false, holder.peopleNumText);
                setTextOrEmpty(currentItem.beginTime, holder.timeText);

                holder.timeText.setVisibility(View.VISIBLE);
            }
        }

        // The whole card is the click target, and this cell is its listener.
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Clears the text for null or empty content, so a reused view drops the previous item's time.
     */
    private void setTextOrEmpty(String content, TextView textView) {
        if (PatchProxy.proxy(new Object[]{content, textView}, this, patchRedirect, false, 16324, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            textView.setText("");
        } else {
            textView.setText(content);
        }
    }

    /**
     * Despite its name, isReward only controls visibility: false hides the view and leaves its
     * text as it was. When true, 10000 shows "10000观看", and 23000 passes 2.3 to formatOneDecimal
     * followed by "万观看".
     */
    private void setPlayCountVisible(long playCount, boolean isReward, TextView textView) {
        if (PatchProxy.proxy(new Object[]{new Long(playCount), new Byte(isReward ? (byte) 1 : (byte) 0), textView}, this, patchRedirect, false, 16325, new Class[]{Long.TYPE, Boolean.TYPE, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isReward) {
            if (playCount > 10000) {
                textView.setText(CommonUtil.formatOneDecimal(playCount / 10000.0) + "万观看");
            } else {
                textView.setText(playCount + "观看");
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16326, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Uses the same naming rule as the exposure event in bindViewHolder, so the two events
        // line up.
        if (isFirstEntry) {
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AhF0TrAaaa")
                    .setSupplierCode("zhibo")
                    .setCommodityName("zhibo" + position)
                    .setCouponAmount("" + currentItem.recordId)
                    .build());
        } else {
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AhF0TrAaaa")
                    .setSupplierCode("zhibo")
                    .setCommodityName("zhibo" + (position + 1))
                    .setCouponAmount("" + currentItem.recordId)
                    .build());
        }

        // Every extra is a String: counts and recordId are converted to text, and mockCount is
        // shortened by formatCount.
        Intent intent = new Intent();
        intent.putExtra("avatar_url", currentItem.headPic);
        intent.putExtra("nickname", currentItem.nickName);
        intent.putExtra("mockCount", formatCount(currentItem.mockCount));
        intent.putExtra("productCount", "" + currentItem.productCount);
        intent.putExtra("recordId", "" + currentItem.recordId);
        intent.putExtra("coverUrl", currentItem.coverUrl);
        new ActivityNavigator(activity).goToLivePlayer(intent);
    }

    /**
     * 15300 gives 1.53 passed to formatOneDecimal with "万" appended; 10000 or less is returned as
     * plain digits, so 10000 gives "10000".
     */
    public String formatCount(long count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(count)}, this, patchRedirect, false, 16331, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String countStr = "";
        if (count > 10000) {
            countStr = CommonUtil.formatOneDecimal(count / 10000.0) + "万";
        } else {
            countStr = count + "";
        }
        return countStr;
    }

    private static Uri getResourceUri(Context context, int drawableId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(drawableId)}, null, patchRedirect, true, 16330, new Class[]{Context.class, Integer.TYPE}, Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        Resources resources = context.getResources();
        return Uri.parse("android.resource://"
                + resources.getResourcePackageName(drawableId) + "/"
                + resources.getResourceTypeName(drawableId) + "/"
                + resources.getResourceEntryName(drawableId));
    }

    /**
     * Looks up each child view once when the holder is created, so bindViewHolder can set the
     * views directly.
     */
    public class LiveVideoViewHolder extends FloorViewHolder {

        private CircleImageView headImage;
        private TextView shopName;
        private TextView timeText;
        private final TextView labelText;
        private TextView peopleNumText;
        private TextView contentText;
        private CustomRoundAngleImageView bannerImage;
        private final ImageView animImage;
        private final ImageView bannerDownImage;
        private final CustomRoundAngleImageView imageOne;
        private final CustomRoundAngleImageView imageTwo;
        private final CustomRoundAngleImageView imageThree;
        private final LinearLayout shopNumLayout;
        private final TextView shopAllNumText;

        public LiveVideoViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_banner_down_head);
            shopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_banner_down_time);
            labelText = (TextView) itemView.findViewById(R.id.tv_banner_down_label);
            peopleNumText = (TextView) itemView.findViewById(R.id.tv_banner_down_people_num);
            contentText = (TextView) itemView.findViewById(R.id.tv_banner_down_content);
            bannerImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_banner);
            animImage = (ImageView) itemView.findViewById(R.id.iv_banner_down_anim);
            bannerDownImage = (ImageView) itemView.findViewById(R.id.iv_banner_down);

            imageOne = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_banner_down_one);
            imageTwo = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_banner_down_two);
            imageThree = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_banner_down_three);
            shopNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_shop_num);
            shopAllNumText = (TextView) itemView.findViewById(R.id.tv_shop_all_num);
        }
    }

}
