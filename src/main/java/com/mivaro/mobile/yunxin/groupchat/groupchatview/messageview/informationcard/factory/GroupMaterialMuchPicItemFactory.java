/*
 * Renders a three-picture advertorial card. The factory claims MaterialMuchPicBean items and
 * inflates the multi-picture layout. MaterialMuchPicItem unwraps the bean's Advertorial to fill
 * the title, the description and three image views. Views are looked up once in onFindViews and
 * the Context is stored in onConfigViews, and both must happen before onSetData uses them. Tap and
 * long-press handling match the single-picture card, including click code 11, so a tap on either
 * card records the same event kind.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean.MaterialMuchPicBean;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

/** 
* 						ｄｅｓｃ 多图卡片.  
*/

public class GroupMaterialMuchPicItemFactory extends BaseGroupRecyclerItemFactory<GroupMaterialMuchPicItemFactory.MaterialMuchPicItem> {


    public GroupMaterialMuchPicItemFactory(OnChatViewLongClickListener onChatViewLongClickListener) {
        super(onChatViewLongClickListener);
    }

    @Override
    public boolean isTarget(Object o) {
        // Matches the wrapper bean rather than CardMessageEntity.Advertorial itself; onSetData
        // reaches the advertorial through getAdvertorial.
        return o instanceof MaterialMuchPicBean;
    }

    @Override
    public MaterialMuchPicItem createAssemblyItem(ViewGroup parent) {
        return new MaterialMuchPicItem(R.layout.item_information_material_much_pic, parent);
    }

    public class MaterialMuchPicItem extends AssemblyRecyclerItem<MaterialMuchPicBean> {

        private LinearLayout mLayout;
        private Context mContext;
        private TextView mTitle, mContent;
        /**
         * Filled in order from the first, second and third image URLs.
         */
        private RoundImageView mImageView1, mImageView2, mImageView3;

        MaterialMuchPicItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        public void onFindViews() {
            super.onFindViews();
            mLayout = itemView.findViewById(R.id.ll_material_much_layout);
            mTitle = itemView.findViewById(R.id.tv_material_much_title);
            mContent = itemView.findViewById(R.id.tv_material_much_desc);
            mImageView1 = itemView.findViewById(R.id.material_much_iv1);
            mImageView2 = itemView.findViewById(R.id.material_much_iv2);
            mImageView3 = itemView.findViewById(R.id.material_much_iv3);
        }

        @Override
        public void onConfigViews(Context context) {
            // Must be an Activity, because the click handler casts it to one before navigating.
            this.mContext = context;
        }

        @Override
        public void onSetData(final int position, final MaterialMuchPicBean data) {
            // The card's title, description, images and route all come from this wrapped
            // advertorial.
            CardMessageEntity.Advertorial advertorial = data.getAdvertorial();
            String title = advertorial.getTitle();
            mTitle.setText(title);
            String desc = advertorial.getDesc();
            mContent.setText(desc);
            // Images are set only when the list holds at least three URLs. With a null list or,
            // for example, two URLs, all three views are left as they were, and any URLs after the
            // third are ignored.
            if (advertorial.getImageUrls() != null && advertorial.getImageUrls().size() >= 3) {
                String url1 = advertorial.getImageUrls().get(0);
                // Each slot checks its own URL, so an empty second URL shows the default
                // background in slot two while slots one and three still load.
                if (!TextUtils.isEmpty(url1)) {
                    YXImageUtils.loadImageWithDefault(mContext, mImageView1, url1, R.drawable.default_background_small);
                } else {
                    mImageView1.setImageResource(R.drawable.default_background_small);
                }

                String url2 = advertorial.getImageUrls().get(1);
                if (!TextUtils.isEmpty(url2)) {
                    YXImageUtils.loadImageWithDefault(mContext, mImageView2, url2, R.drawable.default_background_small);
                } else {
                    mImageView2.setImageResource(R.drawable.default_background_small);
                }

                String url3 = advertorial.getImageUrls().get(2);
                if (!TextUtils.isEmpty(url3)) {
                    YXImageUtils.loadImageWithDefault(mContext, mImageView3, url3, R.drawable.default_background_small);
                } else {
                    mImageView3.setImageResource(R.drawable.default_background_small);
                }
            }
            // Captured as final for the click listener; each bind installs fresh listeners, so a
            // recycled row does not keep an old route.
            final String routeUrl = advertorial.getRouteUrl();
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty route means no navigation and no tracking call.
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
                    // Consumes the long press so that no click follows it.
                    return true;
                }
            });

        }
    }
}
