/*
 * Shows a grid of square image thumbnails loaded from picItems, each cell sized to a third of the
 * screen width after fixed margins. Tapping a cell first runs the NewUserGuard check. If that
 * passes, it records a click event and opens DetailPreviewActivity with every previewItems URL
 * wrapped as an IImgPagerUri, the tapped position as the start index, and the content id, text and
 * share images given to the constructor. picItems decides how many cells exist and what each
 * loads, while previewItems is only what the preview pages through, so a tap does nothing when
 * previewItems is empty.
 */
package com.mivaro.mobile.snsoda.snsoda.detail.adapter;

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
import com.mivaro.mobile.snsoda.snsoda.detail.DetailPreviewActivity;
import com.mivaro.mobile.snsoda.snsoda.material.NewUserGuard;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现--图文--图片
 */

public class GraphicPicAdapter extends RecyclerView.Adapter<GraphicPicAdapter.PicViewHolder> {
    /**
     * Redirect read by PatchProxy at the top of each method; when the proxy result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private ActivityNavigator loadingDialog = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Images handed to the preview screen on a tap; the tapped position is used as the start index
     * into this list, not into picItems.
     */
    private List<FoundPicItemBean> previewItems;
    /**
     * Source of the cells: its size is the item count and each bind loads the URL at its position.
     */
    private List<FoundPicItemBean> picItems;
    private int columns;
    private String shareBigPic;
    private String shareSmallPic;
    private Long contentId;
    private String content;
    private String shareUrl;

    /**
     * Keeps references to both lists rather than copies, so later changes to them show up on the
     * next bind or tap once the adapter is notified.
     */
    public GraphicPicAdapter(Context context, List<FoundPicItemBean> previewItems, List<FoundPicItemBean> picItems, int columns, Long contentId, String shareSmallPic, String shareBigPic, String content) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.previewItems = previewItems;
        this.picItems = picItems;
        this.columns = columns;
        this.contentId = contentId;
        this.shareSmallPic = shareSmallPic;
        this.shareBigPic = shareBigPic;
        this.content = content;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 23468, new Class[]{ViewGroup.class, int.class}, PicViewHolder.class);
        if (result.isSupported) {
            return (PicViewHolder) result.result;
        }
        View view = inflater.inflate(R.layout.item_found_graphic_pic, parent, false);
        PicViewHolder picViewHolder = new PicViewHolder(view);
        // Screen width minus 24dp and 18dp of spacing, split three ways; e.g. a 1080px screen
        // where dip2px gives 72px and 54px yields (1080 - 72 - 54) / 3 = 318px.
        picViewHolder.itemView.getLayoutParams().width = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dip2px(context, 24F) - DensityUtils.dip2px(context, 18F)) / 3;
        // Height copies the width so every cell is square.
        picViewHolder.itemView.getLayoutParams().height = picViewHolder.itemView.getLayoutParams().width;

        return picViewHolder;
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 23469, new Class[]{PicViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FoundPicItemBean itemBean = picItems.get(position);
        Meteor.with(context).loadImage(itemBean.getImgUrl(), holder.image);
        // A fresh listener is attached on every bind, so it captures the position of that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23471, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // When NewUserGuard reports an empty order-complete time, its dialog is shown
                // instead of the preview; the cast needs the adapter's context to be a
                // SuningActivity.
                if (NewUserGuard.isOrderCompleteTimeEmpty()) {
                    NewUserGuard.showNotNewUserDialog((SuningActivity) GraphicPicAdapter.this.context);
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new ActivityNavigator(context);
                }

                // Without preview images there is nothing to page through, so the tap ends here.
                if (previewItems.size() <= 0) {
                    return;
                }

                Intent intent = new Intent(context, DetailPreviewActivity.class);
                intent.putExtra("image_index", position);
                ArrayList<IImgPagerUri> list = new ArrayList<>();
                // Wraps each preview URL in a DefaultImgPagerUri, keeping the order of
                // previewItems so the start index lines up.
                for (int i = 0; i < previewItems.size(); i++) {
                    FoundPicItemBean foundPicItemBean = previewItems.get(i);
                    IImgPagerUri item = new DefaultImgPagerUri();
                    item.setImgUrl(foundPicItemBean.getImgUrl());
                    list.add(item);
                }
                // contentId is sent as a string; a null contentId becomes the text "null" through
                // string concatenation.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("sc")
                        .setCommodityName("tpck")
                        .setCouponRuleId("article")
                        .setPgPrice(contentId + "")
                        .build());
                // The extra names are plain strings and must match what the receiving activity
                // reads.
                intent.putExtra("image_urls", list);
                intent.putExtra("contid", contentId);
                intent.putExtra("content", content);
                intent.putExtra("sharebigpic", shareBigPic);
                intent.putExtra("sharesmallpic", shareSmallPic);
                intent.putExtra("shareurl", shareUrl);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23470, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list yields zero cells instead of failing.
        return picItems == null ? 0 : picItems.size();
    }

    /**
     * Looks up the ImageView once per holder so binds do not search the layout again.
     */
    static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public PicViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }

}
