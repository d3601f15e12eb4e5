/*
 * Supplies the channel grid's cells: each cell shows the channel name, limited by
 * StringUtils.maxLength to five, and a logo loaded by Meteor over a default icon. getCount lists
 * at most three entries while collapsed and all entries once isShowMore is set. setShowMore does
 * not notify observers, so the owner must reattach or refresh the grid for a new count to appear.
 * The list is kept by reference and is never copied.
 */
package com.mivaro.mobile.yunxin.ui.view.message.selectchannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.List;

public class ChannelNavigationViewAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ChannelItemEntity> mList;
    private Context mContext;
    /**
     * false means collapsed, in which at most three entries are counted.
     */
    private boolean isShowMore = false;

    public ChannelNavigationViewAdapter(Context context, List<ChannelItemEntity> list) {
        mList = list;
        mContext = context;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    @Override
    public ChannelItemEntity getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 33657, new Class[]{Integer.TYPE}, ChannelItemEntity.class);
        if (result.isSupported) {
            return (ChannelItemEntity) result.result;
        } else {
            // A null list yields null instead of an exception.
            return mList == null ? null : mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because entries carry no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 33658, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder;
        // A recycled view brings its ViewHolder in the tag, which saves new lookups.
        // changeGridViewHeight always passes null here, so it gets a fresh view each time.
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated without a parent, so the root's layout attributes from the
            // XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_after_sale_select_channel, null);
            holder.itemName = (TextView) convertView.findViewById(R.id.tvItemName);
            holder.itemPic = (ImageView) convertView.findViewById(R.id.ivItemPic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike getItem, this assumes mList is not null. getCount returns 0 for a null list, so
        // the grid never asks for a cell in that case.
        ChannelItemEntity item = mList.get(position);
        String channelName = StringUtils.maxLength(item.getChannelName(), 5);
        holder.itemName.setText(channelName);
        LoadOptions options = LoadOptions.with(holder.itemPic, R.drawable.icon_channel_item_default);
        // The default icon is used as the placeholder for the logo URL loaded into this cell's
        // image view.
        Meteor.with(mContext).loadImage(item.getNavLogo(), options);

        return convertView;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33659, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            if (mList == null) {
                return 0;
            }
            int size = mList.size();

            // For example, seven entries collapsed give 3 and expanded give 7, while two entries
            // give 2 either way.
            return !isShowMore && size > 3 ? 3 : size;
        }
    }

    /**
     * Caches the two child views of a cell so that reuse skips findViewById.
     */
    static class ViewHolder {
        TextView itemName;
        ImageView itemPic;
    }
}
