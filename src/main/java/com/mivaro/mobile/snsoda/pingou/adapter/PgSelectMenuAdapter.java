/*
 * Shows a horizontal row of category menu items in a RecyclerView, each with an icon, a name and a
 * selected state. Each cell is sized to one fifth of the parent's measured width. A cell's click
 * is forwarded to an optional OnItemClickListener with the position the cell was bound at. The
 * listener is read at click time, so it can be set before or after binding.
 */
package com.mivaro.mobile.snsoda.pingou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.HomeTabMenuBean;

import java.util.ArrayList;

/**
 * 拼团 选择楼层菜单 适配器
 */
public class PgSelectMenuAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private OnItemClickListener itemClickListener;
    private ArrayList<HomeTabMenuBean> menuBeans;

    public PgSelectMenuAdapter(Context context, ArrayList<HomeTabMenuBean> menuBeans) {
        this.menuBeans = menuBeans;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createMenuViewHolder(parent, viewType);
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {

        // When the patch proxy reports support, its holder is returned and no layout is inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20595, new Class[]{ViewGroup.class, int.class}, MenuViewHolder.class);
        if (result.isSupported) {

            return (MenuViewHolder) result.result;
        } else {
            MenuViewHolder menuViewHolder = new MenuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pg_select_menu_item, parent, false));
            // The parent width is split into five equal cells: a 1080 px parent gives 216 px per
            // item; an unmeasured parent measures 0 and so yields zero-width items.
            menuViewHolder.itemView.getLayoutParams().width = parent.getMeasuredWidth() / 5;
            return menuViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuViewHolder((MenuViewHolder) holder, position);
    }

    public void bindMenuViewHolder(MenuViewHolder holder, final int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20596, new Class[]{MenuViewHolder.class, Integer.TYPE}, Void.TYPE)
                .isSupported) {
            return;
        }
        // getItemCount reports 0 for a null list, so binding never reaches this lookup without
        // data.
        HomeTabMenuBean bean = menuBeans.get(position);
        Meteor.with(context).loadImage(bean.getCateIconUrl(), holder.image, R.mipmap.icon_default_img);
        holder.title.setText(bean.getCateName());
        // Both branches are needed because holders are recycled; without the explicit false, a
        // reused cell would keep the previous item's selected look.
        if (bean.isSelect()) {
            holder.floorMenu.setSelected(true);
        } else {
            holder.floorMenu.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20598, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (itemClickListener != null) {
                    // The position is captured when the cell is bound, not looked up at click
                    // time.
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20597, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // A null list is treated as empty rather than failing.
            return menuBeans != null ? menuBeans.size() : 0;
        }
    }

    /**
     * Looks up the icon, title and selectable container once per inflated view so binding does not
     * search the view tree again.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private LinearLayout floorMenu;

        private MenuViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_select_menu_img);
            title = (TextView) itemView.findViewById(R.id.tv_select_menu_title);
            floorMenu = (LinearLayout) itemView.findViewById(R.id.ll_floor_menu);

        }
    }

    /**
     * Replaces any earlier listener; passing null makes clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the clicked cell's view and its bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
