/*
 * A list adapter that shows subscription entities as rows with an image, a name and a follower
 * count. getView inflates a row once, keeps its child views in a ViewHolder in the view tag, and
 * rebinds them from mArrays on each call. setHideDvider sets a flag that getView uses to hide the
 * divider on the last row. Each method first lets PatchProxy.proxy with changeQuickRedirect take
 * the call.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held by reference; getCount allows null, but getItem and getView read it without a null
     * check.
     */
    private List<SubscriptionListEntity> mArrays;

    private Context mContext;


    private SuningBaseActivity mActivity;

    private LayoutInflater mInflater;

    /**
     * False by default, so every row keeps its divider.
     */
    private boolean hideDvider = false;

    public ShopListAdapter(Context context, List<SubscriptionListEntity> mshops, SuningBaseActivity contextActivity) {
        mArrays = mshops;
        mContext = context;
        mActivity = contextActivity;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 27736, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // A null list yields 0 rows.
        return mArrays != null ? mArrays.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect,
                false, 27737, new Class[]{int.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Unlike getCount, this reads mArrays without checking for null.
        return mArrays.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The flag is read only when rows are bound, so it shows after the next getView calls for the
     * last row.
     */
    public void setHideDvider(boolean hideDvider) {
        this.hideDvider = hideDvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect,
                false, 27738, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder holder = null;
        // The entity is read before the view is prepared, so an invalid position throws before any
        // inflation.
        SubscriptionListEntity subscriptionEntity = mArrays.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the root element's layout_* attributes from the
            // row layout.
            convertView = mInflater.inflate(R.layout.shop_listview_item, null);
            holder.llShop = (LinearLayout) convertView.findViewById(R.id.ll_shop);
            holder.shopImage = (RoundImageView) convertView.findViewById(R.id.imgAvatar);
            holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shopNum = (TextView) convertView.findViewById(R.id.shop_num);
            holder.shopDivider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            // A recycled row gets the holder stored in its tag when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        if (mContext != null) {
            // The manyi_n drawable is used as the placeholder; with a null context no image is
            // requested.
            YXImageUtils.loadImage(mContext, holder.shopImage, subscriptionEntity.getImage(), R.drawable.manyi_n);
        }
        holder.shopName.setText(subscriptionEntity.getName());
        // A follow count of 12 shows as "粉丝：12".
        holder.shopNum.setText("粉丝：" + subscriptionEntity.getFollowCount());
        // Only the last position is affected: with 5 items and the flag set, position 4 hides its
        // divider.
        if (mArrays != null && position == mArrays.size() - 1 && hideDvider) {
            holder.shopDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one shop row; llShop is looked up but not bound in getView.
     */
    static class ViewHolder {
        LinearLayout llShop;
        RoundImageView shopImage;
        TextView shopName;
        TextView shopNum;
        View shopDivider;
    }

}
