/*
 * Shows material pictures from dataList as square grid cells. A tap opens MaterialPreviewActivity
 * with every picList URL, the content id and the share fields passed as extras. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which delegate to createPicViewHolder and
 * bindPicViewHolder, and getItemCount follows dataList. The two lists have separate roles:
 * dataList decides what is drawn and which position was tapped, while picList supplies the preview
 * pages, so the tapped grid position becomes the preview's starting index. Several methods first
 * ask the Robust PatchProxy and return a patched result when one is supported.
 */
package com.mivaro.mobile.snsoda.snsoda.material.adapter;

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
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.found.bean.FoundPicItemBean;
import com.mivaro.mobile.snsoda.snsoda.material.NewUserGuard;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialPicAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Every picture in this list becomes a page of the preview, whatever the grid is showing.
     */
    private List<FoundPicItemBean> picList;
    /**
     * These are the items actually bound into the grid cells; a null list counts as zero items.
     */
    private List<FoundPicItemBean> dataList;
    private LayoutInflater inflater;
    /**
     * Created lazily on the first tap that passes the new-user check, then kept for the adapter's
     * lifetime.
     */
    private ActivityNavigator loadingDialog = null;
    private int columnCount;
    private Long contentId;
    private String shareContent;
    private String shareBigPic;
    private String shareSmallPic;
    private String shareUrl;

    public MaterialPicAdapter(Context context, List<FoundPicItemBean> picList, List<FoundPicItemBean> dataList, int columnCount,
                              Long contentId, String shareSmallPic,String shareBigPic, String shareContent) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.picList = picList;
        this.dataList = dataList;
        this.columnCount = columnCount;
        this.contentId = contentId;
        this.shareSmallPic = shareSmallPic;
        this.shareBigPic = shareBigPic;
        this.shareContent = shareContent;
    }


    public PicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
        // When a loaded patch supports this method, its result is returned and the inflation below
        // is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 24669, new Class[]{ViewGroup.class, Integer.TYPE}, PicViewHolder.class);
        if (result.isSupported) {
            return (PicViewHolder) result.result;
        }
        View itemView = inflater.inflate(R.layout.item_found_graphic_pic, parent, false);
        PicViewHolder holder = new PicViewHolder(itemView);
        // three square cells per row
        holder.itemView.getLayoutParams().width = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dip2px(context, 24.0F) - DensityUtils.dip2px(context, 18.0F)) / 3;
        // Height copies the computed width so each cell is square; the params exist because
        // inflate was given the parent with attachToRoot false.
        holder.itemView.getLayoutParams().height = holder.itemView.getLayoutParams().width;
        return holder;
    }

    public void bindPicViewHolder(PicViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 24670, new Class[]{PicViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // position is final so the click listener can capture it as the preview's starting index.
        final FoundPicItemBean bean = dataList.get(position);
        Meteor.with(this.context).loadImage(bean.getImgUrl(), holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24672, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // If NewUserGuard reports the order completion time empty, a dialog on the hosting
                // activity is shown instead of the preview, so context must be a SuningActivity
                // for this cast.
                if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                    NewUserGuard.showNotNewUserDialog((SuningActivity) context);
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new ActivityNavigator(context);
                }
                // An empty picList opens no preview, even though the tapped cell came from
                // dataList.
                if (picList.size() <= 0) {
                    return;
                }
                Intent picIntent = new Intent(context, MaterialPreviewActivity.class);
                // The starting page is the grid position, which points at the tapped picture only
                // when dataList and picList share order.
                picIntent.putExtra("image_index", position);
                ArrayList<IImgPagerUri> itemIds = new ArrayList<IImgPagerUri>();
                // Each picList URL is wrapped in a DefaultImgPagerUri so the whole list can travel
                // as a single intent extra.
                for (int i = 0; i < picList.size(); i++) {
                    FoundPicItemBean itemBean = picList.get(i);
                    IImgPagerUri imgPagerUri = new DefaultImgPagerUri();
                    imgPagerUri.setImgUrl(itemBean.getImgUrl());
                    itemIds.add(imgPagerUri);
                }

                // Records the click for statistics; the content id goes through the builder's
                // baoyou field as a string.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au42xBaAaa")
                        .setSupplierCode("tj")
                        .setPgPrice("ck")
                        .setBaoyou(""+contentId)
                        .setImgVersion("article")
                        .build());
                picIntent.putExtra("image_urls", itemIds);
                picIntent.putExtra("contid", contentId);
                picIntent.putExtra("content", shareContent);
                picIntent.putExtra("sharebigpic", shareBigPic);
                picIntent.putExtra("sharesmallpic", shareSmallPic);
                picIntent.putExtra("shareurl",shareUrl);
                context.startActivity(picIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24671, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null dataList yields 0 instead of throwing.
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PicViewHolder, whatever
        // the viewType.
        this.bindPicViewHolder((PicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createPicViewHolder(parent, viewType);
    }


    /**
     * Looks up the cell's image view once at construction so binding does not repeat findViewById.
     */
    static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }
}
