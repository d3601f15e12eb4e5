/*
 * Backs a list of menu rows, each showing an image, title and subtitle from a FloorItemBean.
 * getView reuses row views through a holder stored as the view tag, fills the views from the item
 * at the given position, and attaches a click listener. When the item has a URL, the listener
 * records a statistics click and forwards to it. The item list is kept by reference as passed to
 * the constructor; a null list gives a count of zero and no rows.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.text.TextUtils;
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
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

public class MineEnjoymentMenuAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, so later changes to the caller's list show up on the next getView or
     * getCount.
     */
    private List<FloorItemBean> items;
    private SuningActivity activity;
    /**
     * One holder field shared by all rows and reassigned on each getView from the new or reused
     * row; it only refers to the current row during that call.
     */
    EnjoymentMenuViewHolder holder;


    public MineEnjoymentMenuAdapter(SuningActivity activity, List<FloorItemBean> tabBeans) {
        items = tabBeans;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19936, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty, so getView is never asked for a row.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19937, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 19938, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A row is inflated once and its holder stored with setTag; a reused convertView gives
        // back its holder through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mine_enjoyment_menu_item, parent, false);
            holder = new EnjoymentMenuViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_mine_enjoyment_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_mine_enjoyment_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_mine_enjoyment_sub_title);
            convertView.setTag(holder);
        } else {
            holder = (EnjoymentMenuViewHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            final FloorItemBean item = items.get(position);
            if (item == null) {
                // A null item returns the row as it is, keeping its earlier content and click
                // listener.
                return convertView;
            }

            // Each field is written only when non-empty; otherwise the view keeps what it already
            // shows.
            if (!TextUtils.isEmpty(item.getImg())) {
                Meteor.with(activity).loadImage(item.getImg(), holder.iconView);
            }

            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.titleView.setText(item.getTitle());
            }

            if (!TextUtils.isEmpty(item.getSubtitle())) {
                holder.subtitleView.setText(item.getSubtitle());
            }


            // The listener is replaced on every bind and captures this item and position.
            convertView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19939, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    final String url = item.getUrl();
                    // An empty URL makes the click do nothing: no tracking and no navigation.
                    if (!TextUtils.isEmpty(url)) {

                        // The tracking name is the 1-based position, e.g. position 0 gives "1";
                        // the item title goes into imgVersion.
                        int tempindex = position + 1;
                        final CommodityDetail mCommodity = new CommodityDetail();
                        mCommodity.setCommodityCode("Ah49XgaAAA");
                        mCommodity.setSupplierCode("tuikezhuanxiang");
                        mCommodity.setCommodityName("" + tempindex);

                        mCommodity.setImgVersion(item.getTitle());
                        // The click is recorded before navigation starts.
                        StatisticsUtil.trackBeanClick(mCommodity);
                        PageRouterUtils.homeBtnForward(url);


                    }
                }
            });
        }
        return convertView;

    }

    public class EnjoymentMenuViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView subtitleView;
    }
}
