/*
 * Supplies the tab cells shown under the goods categories, each with an icon and a name that
 * change with the item's selected flag. getView inflates or recycles a cell and then chooses the
 * icon: the first tab uses bundled select and unselect images, while the others load the selected
 * or normal URL through Meteor with a default image. The title turns color_ff4c42 when selected
 * and returns to the layout's own colors otherwise.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.res.ColorStateList;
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
import com.mivaro.mobile.snsoda.home.bean.HomeTabItemBean;

import java.util.List;

/**
 * 商品分类下面的选项卡adapter
 *
 */
public class TabMenuAdapter extends BaseAdapter {
    public static ChangeQuickRedirect patchRedirect;
    private SuningActivity activity;
    private List<HomeTabItemBean> tabs;
    /**
     * Reassigned on every getView call; it holds the views of the cell being bound.
     */
    TabHolder holder;

    public TabMenuAdapter(SuningActivity activity, List<HomeTabItemBean> tabs) {
        this.tabs = tabs;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17660, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // A null tab list counts as empty.
        if (tabs != null) {
            return tabs.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17661, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        if (tabs != null) {
            return tabs.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), view, parent}, this, patchRedirect, false, 17662, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // A null view is inflated fresh and given a TabHolder tag; a recycled view reuses the
        // holder in its tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.home_select_menu_item, parent, false);
            holder = new TabHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_select_menu_img);
            holder.title = (TextView) view.findViewById(R.id.tv_select_menu_title);
            // Captured right after inflation, before any bind recolors the title, so unselected
            // cells can restore the layout's colors even on recycled views.
            holder.defaultTitleColors = holder.title.getTextColors();
            view.setTag(holder);
        } else {
            holder = (TabHolder) view.getTag();
        }

        // With a null or empty list the cell is returned without binding.
        if (tabs != null && tabs.size() > 0) {

            HomeTabItemBean item = tabs.get(position);

            if (item == null) {
                return view;
            }


            if (item.isSelect()) {
                // Position 0 always uses local mipmap icons, whatever URLs that item carries.
                if (position == 0) {
                    holder.icon.setImageResource(R.mipmap.icon_home_menu_select);
                } else {
                    // An empty selected-image URL means no load is started for this cell.
                    if (!TextUtils.isEmpty(item.getSelectImgUrl())) {
                        Meteor.with(activity).loadImage(item.getSelectImgUrl(), holder.icon, R.mipmap.icon_default_img);
                    }
                }
            } else {
                if (position == 0) {
                    holder.icon.setImageResource(R.mipmap.icon_home_menu_unselect);
                } else {
                    if (!TextUtils.isEmpty(item.getImgUrl())) {
                        Meteor.with(activity).loadImage(item.getImgUrl(), holder.icon, R.mipmap.icon_default_img);
                    }
                }

            }

            // Text and color are updated only when a name is present.
            if (!TextUtils.isEmpty(item.getName())) {
                holder.title.setText(item.getName());
                if (item.isSelect()) {
                    holder.title.setTextColor(activity.getResources().getColor(R.color.color_ff4c42));
                } else {
                    // Restores the whole color list saved at inflation, covering all its states
                    // rather than one color.
                    holder.title.setTextColor(holder.defaultTitleColors);
                }
            }
        }

        return view;
    }

    /**
     * Also keeps the title's original ColorStateList so that selection coloring can be undone.
     */
    public class TabHolder {
        public TextView title;
        public ImageView icon;
        public ColorStateList defaultTitleColors;
    }
}
