/*
 * Fills a RecyclerView with one image per URL string, each row as tall as element 0 of
 * DensityUtils.getScreenSize. RecyclerView's create and bind calls pass straight on to
 * createPicViewHolder and bindViewHolder. Binding loads the picture through Meteor after
 * buildResizedUrl has asked for a 750 by 750 format. getItemCount, createPicViewHolder,
 * bindViewHolder and buildResizedUrl each first ask PatchProxy whether a patch handles the call,
 * and if one does they return its result instead.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.List;

/**
 * 商品详情图片列表用的adapter
 */
public class DescInfoPicAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every PatchProxy guard in this class; when isSupported comes back true, the code
     * after the guard is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private Context context;
    private LayoutInflater inflater;

    /**
     * May be null: getItemCount then reports zero, so no row is ever bound against a null list.
     */
    private List<String> items;

    public DescInfoPicAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DescPicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21793, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.items == null ? 0 : this.items.size();
    }

    public DescPicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 21791, new Class[]{ViewGroup.class, Integer.TYPE}, DescPicViewHolder.class);
        if (proxyResult.isSupported) {
            return (DescPicViewHolder) proxyResult.result;
        }
        View itemView = this.inflater.inflate(R.layout.item_commodity_des_info_pic, parent, false);
        DescPicViewHolder viewHolder = new DescPicViewHolder(itemView);
        // Only the height is set, from element 0 of getScreenSize; if that value is 1080, every
        // row is 1080 pixels tall whatever the image size.
        viewHolder.itemView.getLayoutParams().height = DensityUtils.getScreenSize(context)[0];
        return viewHolder;
    }

    public void bindViewHolder(DescPicViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 21792, new Class[]{DescPicViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // position comes from RecyclerView and stays below getItemCount, so get stays inside the
        // list.
        String url = this.items.get(position);
        // A null or empty URL reaches loadImage as an empty string rather than null.
        Meteor.with(this.context).loadImage(buildResizedUrl(url, 750), viewHolder.picView);
    }

    /**
     * 返回指定尺寸的图片url
     */
    private static String buildResizedUrl(String originUrl, int size) {
        // The method is static, so the guard passes null as the receiver and true for the static
        // flag.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originUrl, new Integer(size)}, null, patchRedirect, true, 21794, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }
        // temp is everything after the last dot; with no dot, lastIndexOf is -1 and temp is the
        // whole URL, and a query such as "b.jpg?x=1_2" already yields an underscore, so that URL
        // comes back unchanged.
        String temp = originUrl.substring(originUrl.lastIndexOf(".") + 1, originUrl.length());
        // An underscore there (a size suffix already) keeps the original URL. Otherwise "a/b.jpg"
        // with size 750 becomes "a/b.jpg?format=750w_750h_0e".
        if (temp.contains("_")) {
            return originUrl;
        } else {
            return new StringBuilder(originUrl).append("?format=").append(size).append("w_").append(size).append("h_0e").toString();
        }
    }

    /**
     * Looks up img_pic once per created row, so each bind reuses the found ImageView.
     */
    static class DescPicViewHolder extends RecyclerView.ViewHolder {
        ImageView picView;

        public DescPicViewHolder(View view) {
            super(view);
            picView = (ImageView) view.findViewById(R.id.img_pic);
        }
    }
}
