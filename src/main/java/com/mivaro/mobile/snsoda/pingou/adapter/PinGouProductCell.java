/*
 * Shows one CouponInfo commodity as a floor cell. createViewHolder inflates the list or grid
 * layout chosen by layoutType, and bindViewHolder fills in the picture, name and price from the
 * cell's data and sets the click. A click sends a statistics event with the category position,
 * spm, category name and 1-based position, then opens the commodity page through ActivityNavigator
 * with the subtitle and description codes. setLayoutType must be called before the adapter asks
 * for the view type or the view holder; otherwise the list layout is used.
 */
package com.mivaro.mobile.snsoda.pingou.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

/**
 * One group-buying commodity of a PinGou category list: picture, name and price, in the list
 * layout (1111) or the two-column grid layout (2222). A click opens the group-buying detail page
 * and is counted under the category position, sort (spm) and category name.
 */
public class PinGouProductCell extends BaseFloorCell<CouponInfo> {
    private int type;
    /**
     * The default 1111 selects the list layout. 2222 selects the grid layout, and any other value
     * also falls back to the list layout.
     */
    private int layoutType = 1111;
    private HomeProductController productController;
    private String categoryPosition;
    private String spm;
    private String categoryName;
    private boolean comprehensive;

    public PinGouProductCell(Activity activity, CouponInfo info, int type, FloorAdapter adapter, HomeProductController productController,
                             String categoryPosition, String spm, String categoryName, boolean comprehensive) {
        super(info);
        this.activity = activity;
        this.type = type;
        this.floorAdapter = adapter;
        this.productController = productController;
        this.categoryPosition = categoryPosition;
        this.spm = spm;
        this.categoryName = categoryName;
        this.comprehensive = comprehensive;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public int getViewType() {
        // Scaled so the two layouts report different view types: 1111 gives 1111000 and 2222 gives
        // 2222000.
        return layoutType * 1000;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        // Only 2222 picks the grid layout; every other layoutType inflates the list layout.
        int layout = layoutType == 2222 ? R.layout.item_pingou_product_grid : R.layout.item_pingou_product_list;
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        final CouponInfo commodity = data;
        // Without data the holder is left as it is and gets no click listener.
        if (commodity == null) {
            return;
        }
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_pingou_product_image);
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_pingou_product_name);
        TextView priceView = (TextView) holder.itemView.findViewById(R.id.tv_pingou_product_price);
        // The commodity's own picture, else one built from its codes.
        String imageUrl = commodity.getScope();
        if (TextUtils.isEmpty(imageUrl)) {
            // When getScope is empty, the picture URL is built from the commodity's subtitle,
            // description and id instead.
            imageUrl = ImageUrlBuilder.buildImgMoreURI(commodity.getSubtitle(), commodity.getDescription(), 1, 200, commodity.getId());
        }
        Meteor.with(activity).loadImage(imageUrl, imageView);
        nameView.setText(PriceSpanUtils.createSelfSupportTag(activity, commodity));
        // The price text is built from the commodity's store id, at 10sp text size.
        priceView.setText(PriceSpanUtils.createAmountPrice(activity, commodity.getStoreId(), R.dimen.android_public_textsize_10sp));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is 0-based, so the first cell is reported as "1".
                StatisticsUtil.trackClickEncoded("pingou", categoryPosition, spm, categoryName, String.valueOf(position + 1));
                // Opens the detail page with the subtitle and description codes and two empty
                // trailing arguments.
                new ActivityNavigator(activity).goToPgCommodity(commodity.getSubtitle(), commodity.getDescription(), "", "");
            }
        });
    }
}
