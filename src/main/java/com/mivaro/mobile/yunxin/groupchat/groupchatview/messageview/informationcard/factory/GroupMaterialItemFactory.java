/*
 * Renders an advertorial chat card in a recycler list. The factory claims any
 * CardMessageEntity.Advertorial and inflates the material layout for it. Its MaterialItem then
 * binds the title, the description, the first image and the touch handling. The item needs
 * onFindViews to run before onSetData so the view fields are set, and needs onConfigViews to
 * supply the Context used for image loading and navigation. A tap opens the card's route and
 * records a click event with code 11, while a long press reports the adapter position to the
 * shared long-click listener.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

/**
 * Description :素材
 */

public class GroupMaterialItemFactory extends BaseGroupRecyclerItemFactory<GroupMaterialItemFactory.MaterialItem> {

    public GroupMaterialItemFactory(OnChatViewLongClickListener onChatViewLongClickListener) {
        super(onChatViewLongClickListener);
    }

    @Override
    public boolean isTarget(Object o) {
        // Matching is by runtime type only, so an instance of any subclass of Advertorial is also
        // taken by this factory.
        return o instanceof CardMessageEntity.Advertorial;
    }

    @Override
    public MaterialItem createAssemblyItem(ViewGroup parent) {
        return new MaterialItem(R.layout.item_information_material, parent);
    }

    public class MaterialItem extends AssemblyRecyclerItem<CardMessageEntity.Advertorial> {

        private RelativeLayout mLayout;
        private Context mContext;
        private TextView mTitle, mContent;
        private RoundImageView mImageView;

        MaterialItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        public void onFindViews() {
            super.onFindViews();
            mLayout = itemView.findViewById(R.id.rl_material);
            mImageView = itemView.findViewById(R.id.iv_material_pic);
            mTitle = itemView.findViewById(R.id.item_material_title);
            mContent = itemView.findViewById(R.id.item_material_content);
        }

        @Override
        public void onConfigViews(Context context) {
            // Kept for the image loads and for the Activity cast in the click handler, so this
            // context must be an Activity or a tap throws ClassCastException.
            this.mContext = context;
        }

        @Override
        public void onSetData(final int position, CardMessageEntity.Advertorial advertorial) {
            String title = advertorial.getTitle();
            mTitle.setText(title);
            String desc = advertorial.getDesc();
            mContent.setText(desc);
            // Only the first image URL is used; a null or empty URL shows the small default
            // background instead of attempting a load.
            String imageUrl = advertorial.getImageUrls().get(0);
            if (!TextUtils.isEmpty(imageUrl)) {
                YXImageUtils.loadImageWithDefault(mContext, mImageView, imageUrl, R.drawable.default_background_small);
            } else {
                mImageView.setImageResource(R.drawable.default_background_small);
            }
            // Captured as a final local so the anonymous listener keeps this bind's route;
            // rebinding a recycled item installs a new listener holding the new route.
            final String routeUrl = advertorial.getRouteUrl();
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty route makes the tap do nothing, and no click event is
                    // recorded.
                    if (!TextUtils.isEmpty(routeUrl)) {
                        ActivityJumpUtils.jumpPageRouter((Activity) mContext, routeUrl);
                        InterestGroupHidePointUtils.shareProductCardClickHidePoints(11, groupId, catalogId, routeUrl);
                    }
                }
            });
            mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClicked(position);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire when the finger lifts.
                    return true;
                }
            });
        }
    }
}
