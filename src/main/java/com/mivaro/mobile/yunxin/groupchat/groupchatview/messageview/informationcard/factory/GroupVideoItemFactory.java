/*
 * Renders a video card. The factory claims CardMessageEntity.Video items, and GroupVideoItem fills
 * a cover image, the duration text and the title. The cover loads with a placeholder, and once
 * loaded it is replaced by a cropped copy sized for the card. Views are found in onFindViews and
 * the Context is saved in onConfigViews before onSetData runs. A tap opens the route and records a
 * click with code 12, unlike the material cards' 11, and a long press reports the position.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.YXImageView;

/**
 * Description :video卡片
 */

public class GroupVideoItemFactory extends BaseGroupRecyclerItemFactory<GroupVideoItemFactory.GroupVideoItem> {

    public GroupVideoItemFactory(OnChatViewLongClickListener onChatViewLongClickListener) {
        super(onChatViewLongClickListener);
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof CardMessageEntity.Video;
    }

    @Override
    public GroupVideoItem createAssemblyItem(ViewGroup parent) {
        return new GroupVideoItem(R.layout.item_information_video, parent);
    }

    public class GroupVideoItem extends AssemblyRecyclerItem<CardMessageEntity.Video> {

        private RelativeLayout mLayout;
        private YXImageView mYxImageView;
        private TextView mTvTime, mTvDesc;
        private Context mContext;

        GroupVideoItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        public void onFindViews() {
            super.onFindViews();
            mLayout = itemView.findViewById(R.id.rl_video_layout);
            mYxImageView = itemView.findViewById(R.id.iv_group_video_title);
            mTvTime = itemView.findViewById(R.id.tv_group_video_time);
            mTvDesc = itemView.findViewById(R.id.tv_group_video_desc);
        }

        @Override
        public void onConfigViews(Context context) {
            // Used for image loading, for the dp-to-pixel conversion in the crop callback and as
            // the Activity for navigation, so it must be an Activity.
            this.mContext = context;
        }

        @Override
        public void onSetData(final int position, CardMessageEntity.Video video) {
            // Here getImageUrls returns a single String, unlike the advertorial's list, and it
            // goes straight to the loader with the default background as placeholder.
            String imageUrl = video.getImageUrls();
            YXImageUtils.loadImageWithCallback(mContext, mYxImageView, imageUrl, R.drawable.default_background_small, new YXImageUtils.LoadCallback() {
                @Override
                public void onLoadCompleted(ImageView view, ImageInfo imageInfo) {
                    // The callback is checked for both a missing image info and a missing view
                    // before any cropping.
                    if (imageInfo != null && view != null) {
                        // Crops the loaded bitmap to a 175 by 225 dp frame, converted to pixels
                        // for this device, so the cover fits the card's fixed size.
                        Bitmap bitmap = BitmapUtils.cropBitmap(imageInfo.getBitmap(), DimenUtils.dip2px(mContext, 175f), DimenUtils.dip2px(mContext, 225f));
                        // A null or recycled result leaves whatever the loader already displayed,
                        // so the view is never handed a recycled bitmap.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                }
            });
            String videoDuration = video.getVideoDuration();
            // The duration is shown exactly as the string supplied, with no formatting here.
            mTvTime.setText(videoDuration);
            mTvDesc.setText(video.getTitle());
            final String routeUrl = video.getRouteUrl();
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty route makes the tap do nothing and records no click.
                    if (!TextUtils.isEmpty(routeUrl)) {
                        ActivityJumpUtils.jumpPageRouter((Activity) mContext, routeUrl);
                        InterestGroupHidePointUtils.shareProductCardClickHidePoints(12, groupId, catalogId, routeUrl);
                    }
                }
            });
            mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClicked(position);
                    }
                    // Consumes the long press so the click does not also run.
                    return true;
                }
            });
        }
    }
}
