/*
 * Renders one selectable tab-menu entry from a HomeTabMenuBean: its name, its icon, and a
 * background and text color chosen by the bean's selected flag. On tap it passes the bean to
 * onMenuSelectListener. bindViewHolder hands the cell to dispatchData when there is no data;
 * otherwise it fills the views and stores the adapter position on the bean before the click can
 * report it. This class only reads isSelect and never sets it, so the highlight changes only when
 * the bean is changed elsewhere and the cell is bound again.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.HomeTabMenuBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

/**
 * 节点行
 *
 */
public class FloorTabMenus extends BaseFloorCell<BaseBean> {
    /**
     * Robust patch redirect checked by each PatchProxy.proxy call here; a supported patch replaces
     * the method body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private onMenuSelectListener selectListener;
    /**
     * Position given at construction, used only for the view type; bindViewHolder's own position
     * parameter shadows it there.
     */
    private int position;


    public FloorTabMenus(Activity activity, BaseBean data, int position, FloorAdapter<BaseFloorCell> floorAdapter, onMenuSelectListener listener) {
        super(data);
        this.activity = activity;
        this.position = position;
        this.floorAdapter = floorAdapter;
        this.selectListener = listener;
    }

    @Override
    public int getViewType() {
        // Each position gets its own view type, e.g. position 2 gives 2000.
        return (position * 1000);
    }

    @Override
    public void getItemView() {
    }

    @Override
    public void onRefresh3() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 18188, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflated with a null parent, so the root LayoutParams from the layout file are not
        // applied.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab_menus, null));
    }

    /**
     * 在此处分发元数据
     */
    @Override
    public void bindViewHolder(final FloorViewHolder holder, final int position) {
        // 元数据分发
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 18189, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            // Without data, the cell is passed to the base class's dispatchData and no views are
            // filled on this bind.
            dispatchData(this);
            return;
        }

        // 2、数据绑定和View填充
        final HomeTabMenuBean menuBean = (HomeTabMenuBean) data;
        TextView text = (TextView) holder.itemView.findViewById(R.id.home_menu_name);
        text.setText(menuBean.getCateName());

        RelativeLayout layout = (RelativeLayout) holder.itemView.findViewById(R.id.layout_tab_menu);
        // Selected entries get the select drawable and white text; all others get the unselect
        // drawable and dark text, so a rebind after the flag changes redraws both.
        layout.setBackground(menuBean.isSelect() ? activity.getResources().getDrawable(R.drawable.home_menu_select_color) : activity.getResources().getDrawable(R.drawable.home_menu_unselect_color));
        if (menuBean.isSelect()) {
            text.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
        } else {
            text.setTextColor(activity.getResources().getColor(R.color.color_222222));
        }

        ImageView mImg = (ImageView) holder.itemView.findViewById(R.id.home_menu_img);
        // Icons from the pg interface are passed through ensureHttpPrefix before loading; both
        // paths fall back to the default image.
        if (!menuBean.isPgInterface()) {
            Meteor.with(activity).loadImage(menuBean.getCateIconUrl(), mImg, R.mipmap.icon_default_img);
        } else {
            Meteor.with(activity).loadImage(CommonUtil.ensureHttpPrefix(menuBean.getCateIconUrl()), mImg, R.mipmap.icon_default_img);
        }

        // The adapter position is written onto the bean so the listener can tell which entry was
        // tapped.
        menuBean.setPosition(position);

        // 3、View监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18190, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The bean captured at bind time is reported, carrying the position set above.
                selectListener.onSelect(menuBean);
            }
        });
    }


    public interface onMenuSelectListener {
        void onSelect(HomeTabMenuBean menuBean);
    }
}
