/*
 * Holds the shop header views (name, details, labels, background, avatar and action icons), found
 * once at construction. It extends PlainViewHolder and adds only field lookups, with no binding
 * logic.
 */
package com.mivaro.mobile.snsoda.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;

/**
 * 店铺信息
 *
 */
public class ShopHolder extends PlainViewHolder {

    /**
     * 店铺详情
     */
    public TextView shopDetailsText;
    /**
     * 店铺名称
     */
    public TextView shopNameText;
    /**
     * 店铺标签
     */
    public LinearLayout shopLabelsLayout;
    /**
     * 首页背景图
     */
    public ImageView shopImage;
    /**
     * 店铺头像
     */
    public CircleImageView headImage;
    /**
     * 问店铺营销分享文件和店铺二维码分享
     */
    public ImageView shareImage;
    /**
     * 设计海报图标
     */
    public ImageView designImage;
    /**
     * 编辑店铺信息
     */
    public ImageView editImage;

    public ShopHolder(View itemView) {
        super(itemView);
        shopDetailsText = itemView.findViewById(R.id.tv_shop_details);
        shopNameText = itemView.findViewById(R.id.tv_shop_name);
        shopLabelsLayout = itemView.findViewById(R.id.l_shop_labels);
        shopImage = itemView.findViewById(R.id.img_shop);
        // The avatar is a CircleImageView. A layout whose head_img is a different view type would
        // fail this assignment with ClassCastException.
        headImage = itemView.findViewById(R.id.head_img);
        shareImage = itemView.findViewById(R.id.img_shop_share);
        designImage = itemView.findViewById(R.id.img_shop_design);
        // No listeners or typefaces are set here. Click handling for the share, design and edit
        // icons has to be attached by whoever binds this holder.
        editImage = itemView.findViewById(R.id.img_edit);
    }
}
