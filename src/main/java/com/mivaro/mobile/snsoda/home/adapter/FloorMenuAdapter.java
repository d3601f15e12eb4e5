/*
 * Supplies the icon-and-title cells of a floor menu grid from a list of FloorItemBean, choosing
 * one of two cell layouts by menuStyle. getCount and getItem read the list, and getView inflates
 * or recycles a cell and fills its icon and title. getView also attaches a click that logs
 * statistics matching the style and then hands the item's URL to PageRouterUtils.homeBtnForward.
 * Every overridden method except getItemId first offers the call to the Robust PatchProxy and
 * returns the proxy result when isSupported is true.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.graphics.Color;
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
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

/**
 * 楼层-gridview-adapter
 *
 */
public class FloorMenuAdapter extends BaseAdapter {
    /**
     * Redirect consulted by each PatchProxy.proxy call in this class; whenever the proxy result is
     * not supported, the normal method body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    private SuningActivity activity;
    private List<FloorItemBean> items;
    /**
     * Shared holder reassigned on every getView call; it only carries the views of the cell being
     * bound at that moment, so nothing should rely on it after getView returns.
     */
    MenuHolder holder;
    /**
     * 1 selects the testb layout and the AB-plan click tracking, and 0 selects the default layout
     * and the shop click tracking; any other value gets the default layout and no style-specific
     * tracking.
     */
    private int menuStyle;

    public FloorMenuAdapter(SuningActivity activity, List<FloorItemBean> items, int menuStyle) {
        this.items = items;
        this.activity = activity;
        this.menuStyle = menuStyle;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17652, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // A null list counts as empty, so the grid shows no cells.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17653, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // position is not range-checked here; it goes straight to List.get.
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id identifies the same item only while the list order
        // stays unchanged.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), view, parent}, this, patchRedirect, false, 17654, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // A null view means there is nothing to recycle: inflate the layout for menuStyle and
        // store a MenuHolder in the tag so recycled calls skip findViewById.
        if (view == null) {
            if(menuStyle == 1){
                view = LayoutInflater.from(activity).inflate(R.layout.home_floor_menu_item_testb, parent, false);
            }else{
                view = LayoutInflater.from(activity).inflate(R.layout.home_floor_menu_item, parent, false);
            }
            holder = new MenuHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_menu_one);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {
            holder = (MenuHolder) view.getTag();
        }

        // With a null or empty list the bare cell is returned, with no content and no click
        // listener.
        if (items != null && items.size() > 0) {
            final FloorItemBean item = items.get(position);

            // A null entry leaves the cell as it was inflated or recycled, without rebinding.
            if (item == null) {
                return view;
            }

            // An empty image URL skips loading, so no Meteor request is made for that cell.
            if (!TextUtils.isEmpty(item.getImg())) {
                Meteor.with(activity).loadImage(item.getImg(), holder.icon);
            }

            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.title.setText(item.getTitle());
                // Only values that start with # and are 7 or 9 characters long, such as #RRGGBB or
                // #AARRGGBB, reach Color.parseColor; anything else, for example "red" or "#FFF",
                // falls back to color_222222.
                if(!TextUtils.isEmpty(item.getColor()) && item.getColor().startsWith("#")
                    && (item.getColor().length() == 7 || item.getColor().length() == 9)){
                    holder.title.setTextColor(Color.parseColor(item.getColor()));
                }else{
                    holder.title.setTextColor(activity.getResources().getColor(R.color.color_222222));
                }
            }

            // item and position are final so the listener keeps the values of this bind; a
            // recycled cell gets a new listener on its next bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 17655, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    String url = item.getUrl();
                    // An empty URL makes the click do nothing, and no statistics are sent.
                    if (!TextUtils.isEmpty(url)) {
                        // Statistics use the one-based position, so the first cell reports 1.
                        StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber("1000030", position + 1));
                        if(menuStyle == 0) {
                            StatisticsUtil.trackClickWithShop("o6Cs", "gongge","" +(position+1),"","");
                        }else if(menuStyle == 1){
                            StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA","icon",
                                    "icon" + String.valueOf(position+1),
                                    ABTestUtil.getInstance().getAbMainId(),ABTestUtil.getInstance().getPlanId(),
                                    item.getTitle(),"","","","","");
                        }
                        // Routing happens after the tracking calls, whatever the menuStyle.
                        PageRouterUtils.homeBtnForward(url);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Caches the two child views of one cell between recycles.
     */
    public class MenuHolder {
        public TextView title;
        public ImageView icon;
    }
}
