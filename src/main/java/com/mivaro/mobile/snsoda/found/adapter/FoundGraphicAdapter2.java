/*
 * Shows a grid of square picture thumbnails taken from shownPics, which also sets the item count.
 * Tapping a thumbnail opens FoundGraphicPreviewActivity. The activity receives the tapped position
 * and URL entries built from the full picItems list, so the grid can show fewer pictures than the
 * preview pages through.
 */
package com.mivaro.mobile.snsoda.found.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.found.bean.FoundPicItemBean;
import com.mivaro.mobile.snsoda.found.ui.activity.FoundGraphicPreviewActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  图文详情
 */
public class FoundGraphicAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private HomeProductController productController;
    private LayoutInflater inflater;
    private FloorItemGoodBean goodsBean;
    private ActivityNavigator loadingDialog = null;
    private List<FoundPicItemBean> picItems;
    private List<FoundPicItemBean> shownPics;
    /**
     * Passed in through the constructor and stored here.
     */
    private int index;

    @Override
    public void onBindViewHolder(
        RecyclerView.ViewHolder holder, int position) {
        bindPicHolder((PicViewHolder) holder,position);
    }


    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicHolder(parent, viewType);
    }

    /**
     * Keeps references to the caller's lists rather than copies. Later changes to them only appear
     * on screen after the adapter is notified.
     */
    public FoundGraphicAdapter2(Context context, List<FoundPicItemBean> picItems, List<FoundPicItemBean> shownPics, FloorItemGoodBean goodsBean, HomeProductController productController,int index) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.picItems = picItems;
        this.shownPics = shownPics;
        this.goodsBean = goodsBean;
        this.productController =productController;
        this.index =index;
    }

    static class PicViewHolder extends RecyclerView.ViewHolder  {
        ImageView picView;

        public PicViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }

    public PicViewHolder createPicHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_found_graphic_pic, parent, false);
        PicViewHolder holder = new PicViewHolder(view);
        // Three columns fit across the screen once 24 dp and 18 dp are taken off its width. On a
        // 1080 px screen at density 3, that is (1080 - 72 - 54) / 3 = 318 px, with integer
        // division dropping any remainder.
        holder.itemView.getLayoutParams().width = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dip2px(context, 24) - DensityUtils.dip2px(context, 18)) / 3;
        // Height copies width, so every cell is square.
        holder.itemView.getLayoutParams().height = holder.itemView.getLayoutParams().width;

        return holder;
    }

    public void bindPicHolder(final PicViewHolder holder, final int position) {
        // The position indexes shownPics, but it is passed unchanged as image_index into the list
        // built from picItems. The two refer to the same picture only while shownPics matches the
        // front of picItems.
        final FoundPicItemBean item = shownPics.get(position);
        Meteor.with(context).loadImage(item.getImgUrl(), holder.picView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigator is created on the first tap and kept for later taps on any cell.
                if (loadingDialog == null) {
                    loadingDialog = new ActivityNavigator(context);
                }
                // When picItems is empty, the tap does nothing and no preview opens.
                if(picItems.size()<=0)
                {
                    return;
                }
                Intent intent = new Intent(context, FoundGraphicPreviewActivity.class);
                intent.putExtra("image_index", position);
                ArrayList<IImgPagerUri> imgUris = new ArrayList<IImgPagerUri>();
                // Builds one URL entry per picture in picItems, in list order, so the preview can
                // page through all of them.
                for(int i=0;i<picItems.size();i++) {
                    FoundPicItemBean picItem = picItems.get(i);
                    IImgPagerUri uri = new DefaultImgPagerUri();
                    uri.setImgUrl(picItem.getImgUrl());
                    imgUris.add(uri);
                }
                intent.putExtra("image_urls", imgUris);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null shownPics list counts as an empty grid.
        if (shownPics == null) {
            return 0;
        }
        return shownPics.size();
    }

}
