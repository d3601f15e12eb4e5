/*
 * Shows product pictures as square cells and opens FoundGraphicPreviewActivity when a cell is
 * tapped. Each cell is a third of the screen value left after 18dp. items supplies the cells,
 * while previewItems supplies the URLs handed to the preview, so the two lists can differ.
 * createPicViewHolder sizes each cell. bindViewHolder loads the cell's image through Meteor and
 * installs a click listener that builds the preview Intent. Apart from the constructor, the
 * methods first ask PatchProxy whether a patch handles the call and return its result if so.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.found.bean.FoundPicItemBean;
import com.mivaro.mobile.snsoda.found.ui.activity.FoundGraphicPreviewActivity;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图文图片列表用的adapter
 */
public class GraphicPicAdapter extends RecyclerView.Adapter {

    /**
     * Read by every PatchProxy guard in the adapter; a supported result means the code after that
     * guard is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Drives getItemCount and the images shown; null means zero cells.
     */
    private List<FoundPicItemBean> items;
    /**
     * Read only when a cell is tapped; its entries, not those of items, become the preview URLs.
     */
    private List<FoundPicItemBean> previewItems;

    public GraphicPicAdapter(Context context, List<FoundPicItemBean> previewImages, List<FoundPicItemBean> images) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.previewItems = previewImages;
        this.items = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GraphicPicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21797, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.items == null ? 0 : this.items.size();
    }

    public GraphicPicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 21795, new Class[]{ViewGroup.class, Integer.TYPE}, GraphicPicViewHolder.class);
        if (proxyResult.isSupported) {
            return (GraphicPicViewHolder) proxyResult.result;
        }
        View itemView = this.inflater.inflate(R.layout.item_commodity_graphic_pic, parent, false);
        GraphicPicViewHolder viewHolder = new GraphicPicViewHolder(itemView);
        // Computed as (element 0 of getScreenSize minus 18dp) / 3 with integer division: for 1080
        // and 18dp = 54 px, each cell is 342 px wide, and any remainder is dropped.
        viewHolder.itemView.getLayoutParams().width = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dip2px(context, 18.0F)) / 3;
        // Height copies the width just set, so every cell is square.
        viewHolder.itemView.getLayoutParams().height = viewHolder.itemView.getLayoutParams().width;
        return viewHolder;
    }

    /**
     * position is final so the click listener can capture it; it is the position at bind time, and
     * a later rebind replaces the listener with one holding the new position.
     */
    public void bindViewHolder(GraphicPicViewHolder viewHolder, final int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 21796, new Class[]{GraphicPicViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FoundPicItemBean itemPic = items.get(position);
        Meteor.with(this.context).loadImage(itemPic.getImgUrl(), viewHolder.picView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 21798, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no preview entries, a tap does nothing.
                if (previewItems.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(context, FoundGraphicPreviewActivity.class);
                // The tapped index is a position in items, while the URLs added below come from
                // previewItems.
                intent.putExtra("image_index", position);
                // Each preview entry becomes a new DefaultImgPagerUri carrying only its image URL;
                // the ArrayList goes into the Intent through putExtra's Serializable overload.
                ArrayList<IImgPagerUri> imageUrls = new ArrayList<IImgPagerUri>();
                for (int i = 0; i < previewItems.size(); i++) {
                    FoundPicItemBean imagesBean = previewItems.get(i);
                    IImgPagerUri imgPagerUri = new DefaultImgPagerUri();
                    imgPagerUri.setImgUrl(imagesBean.getImgUrl());
                    imageUrls.add(imgPagerUri);
                }
                intent.putExtra("image_urls", imageUrls);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Holds the img_pic ImageView, found once when the cell is created.
     */
    static class GraphicPicViewHolder extends RecyclerView.ViewHolder {
        ImageView picView;

        public GraphicPicViewHolder(View view) {
            super(view);
            picView = (ImageView) view.findViewById(R.id.img_pic);
        }
    }
}
