/*
 * List of ranking categories with a single selection. Each RankCategoryBean row shows its flag
 * text and icon, with a background color chosen by the bean's select flag. The select flag lives
 * on the beans themselves: clearSelection, selectItem and row taps all edit the beans, and only
 * selectItem, setItems, setHideIcons and setColors refresh the list. Binding sends an exposure
 * event and a tap sends a click event, both tagged with pageId, so setPageId should be called
 * before rows are shown. Colors start from resources and setColors can replace them from strings.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.bean.RankCategoryBean;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 排行榜二级大类的列表适配器
 */
public class RankCategoryAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;

    private Context context;
    private List2thOnclickListener onItemClickListener;
    private boolean hideIcons = false;
    /**
     * setItems copies the caller's elements into this list, so later changes to the caller's list
     * do not show here. The beans themselves are shared, and so are their select flags.
     */
    private List<RankCategoryBean> items = new ArrayList<>();// 二级大类数据列表
    private int normalBgColor;// 未选中背景色
    private int selectedBgColor;// 选中背景色
    /**
     * Always either the white or the black resource color; setColors picks between them.
     */
    private int textColor;// 字体颜色
    private String pageId;

    public RankCategoryAdapter(Context context) {
        this.context = context;
        this.normalBgColor = context.getResources().getColor(R.color.color_4E6FFA);
        this.selectedBgColor = context.getResources().getColor(R.color.color_3C5DEC);
        this.textColor = context.getResources().getColor(R.color.white);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 17690, new Class[]{ViewGroup.class, Integer.TYPE}, CategoryViewHolder.class);
        if (result.isSupported) {
            return (CategoryViewHolder) result.result;
        }
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_2th_category_item, parent, false);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CategoryViewHolder) holder, position);
    }

    public void bindViewHolder(CategoryViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 17691, new Class[]{CategoryViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Visibility is set before the null check, so even a row with a null bean follows
        // hideIcons. INVISIBLE keeps the icon's space, so the text stays in place.
        if (hideIcons) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }
        final RankCategoryBean category = items.get(position);
        if (null == category) {
            return;
        }

        holder.nameText.setText(category.getFlag());// 设置二级大类标签
        // Rows without an icon URL get the default image, which also replaces any picture left on
        // a recycled holder.
        if (!TextUtils.isEmpty(category.getFlagIcon())) {
            Meteor.with(context).loadImage(category.getFlagIcon(), holder.icon);// 设置二级大类图标
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_default_img));// 设置二级大类图标
        }
        if (category.isSelect()) {
            holder.itemView.setBackgroundColor(selectedBgColor);// 设置二级大类背景
        } else {
            holder.itemView.setBackgroundColor(normalBgColor);// 设置二级大类背景
        }
        holder.nameText.setTextColor(textColor);// 设置二级大类文字颜色
        // An exposure event is sent on every bind, so scrolling back or any notifyDataSetChanged
        // records it again. The commodity name carries the position: position 3 gives leimu3.
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode(pageId)
                .setSupplierCode("leimu")
                .setCommodityName("leimu" + position)
                .build(), false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 17698, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Without a listener the tap changes nothing, not even the selection.
                if (onItemClickListener != null) {
                    // The order is clear, track, select, then call back, so the listener sees
                    // exactly one selected bean. The adapter is not refreshed here; the new colors
                    // appear only when rows are rebound, for example through selectItem.
                    clearSelection();
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode(pageId)
                            .setSupplierCode("leimu")
                            .setCommodityName("leimu" + position)
                            .build());
                    category.setSelect(true);
                    onItemClickListener.onItemClick2(category, position);
                }
            }
        });
    }

    public void setOnItemClickListener(List2thOnclickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 当前二级类目选中状态使选中并需要刷新列表
    public void selectItem(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17692, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clears every bean first so that exactly one stays selected. position must be in range,
        // or get throws IndexOutOfBoundsException.
        clearSelection();// 修改当前二级类目选中状态未未选中进行批量操作
        items.get(position).setSelect(true);// 修改当前二级类目选中状态为选中
        notifyDataSetChanged();// 刷新列表
    }

    // 修改当前二级类目选中状态未未选中进行批量操作
    private void clearSelection() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Changes only the bean flags; callers refresh the list themselves.
        for (RankCategoryBean item : items) {
            item.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17694, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return items.size();
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    // 更新数据
    public void setItems(List<RankCategoryBean> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 17695, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears, then copies. A null argument makes addAll throw NullPointerException after the
        // old rows have already been cleared.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    // 隐藏icon
    public void setHideIcons(boolean hideIcons) {
        if (PatchProxy.proxy(new Object[]{new Byte(hideIcons ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 17696, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.hideIcons = hideIcons;
        notifyDataSetChanged();
    }

    public boolean isHideIcons() {
        return hideIcons;
    }

    // 设置背景色和字体颜色
    public void setColors(String normalBgColorStr, String selectedBgColorStr, String textColorStr) {
        if (PatchProxy.proxy(new Object[]{normalBgColorStr, selectedBgColorStr, textColorStr}, this, patchRedirect, false, 17697, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty string keeps the current color. Color.parseColor accepts forms such as #3C5DEC
        // or #AARRGGBB and throws IllegalArgumentException for anything it cannot read.
        if (!TextUtils.isEmpty(normalBgColorStr)) {
            normalBgColor = Color.parseColor(normalBgColorStr);
        }
        if (!TextUtils.isEmpty(selectedBgColorStr)) {
            selectedBgColor = Color.parseColor(selectedBgColorStr);
        }
        // Only the exact string 1 picks black. Null, empty or any other value, such as 0, resets
        // the text to white.
        if (!TextUtils.isEmpty(textColorStr) && textColorStr.equals("1")) {
            textColor = context.getResources().getColor(R.color.black);
        } else {
            textColor = context.getResources().getColor(R.color.white);

        }
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends PlainViewHolder {
        // 二级大类图标
        public ImageView icon;
        // 二级大类标签
        public TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_2th);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Called after the tapped bean has been marked selected, with the bean's position.
     */
    public interface List2thOnclickListener {
        void onItemClick2(RankCategoryBean categorybean, int position);
    }

}
