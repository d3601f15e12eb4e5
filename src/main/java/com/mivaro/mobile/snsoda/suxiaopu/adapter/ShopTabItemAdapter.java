/*
 * Renders a row of group tabs, where each TabItemBean is either a normal tab or a "create" entry
 * (isCreated) that opens a dialog to add a new group. The list passed to the constructor is used
 * as is, so the caller and adapter share it. Selection lives in the beans' selected flags: tapping
 * an unselected tab clears every other flag, scrolls to it and notifies the ItemOnClickListener.
 * The create entry works only while getItemCount is below 12, and confirming its dialog inserts
 * the new tab at index 2 and calls OnAddClickListener.onAdd. Each click is also reported to
 * statistics with a label derived from position and the batch adapter's data type.
 */
package com.mivaro.mobile.snsoda.suxiaopu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.dialog.CreateKindDialog;
import com.mivaro.mobile.snsoda.home.adapter.ShopBatchOperateAdapter;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.List;

public class ShopTabItemAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read only for getDataType when building click labels.
     */
    private ShopBatchOperateAdapter batchAdapter;
    /**
     * Kept as a field so the dialog's button callbacks can dismiss it; each showCreateDialog call
     * replaces it.
     */
    private CreateKindDialog kindDialog;
    /**
     * May be null; getItemCount returns 0 in that case.
     */
    private List<TabItemBean> tabItems;
    private Context context;
    private OnAddClickListener addClickListener;
    /**
     * Set through setItemClickListener and may stay null; the click handler checks it.
     */
    private ItemOnClickListener itemClickListener;

    public interface ItemOnClickListener {
        void onItemClick(TabItemBean tabItemBean);
    }

    public interface OnAddClickListener {
        void onAdd();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        TextView tabText;

        public TabViewHolder(View view) {
            super(view);
            this.tabText = (TextView) view.findViewById(R.id.tv_text);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTabHolder((TabViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createTabHolder(viewGroup, i);
    }

    public ShopTabItemAdapter(Context context, List<TabItemBean> list, OnAddClickListener onAddClickListener, ShopBatchOperateAdapter shopBatchOperateAdapter) {
        this.context = context;
        this.batchAdapter = shopBatchOperateAdapter;
        this.tabItems = list;
        this.addClickListener = onAddClickListener;
    }

    public TabViewHolder createTabHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, 24884, new Class[]{ViewGroup.class, Integer.TYPE}, TabViewHolder.class);
        if (proxy.isSupported) {
            return (TabViewHolder) proxy.result;
        }
        // Inflates with the adapter's context rather than the parent's, attaching nothing so
        // RecyclerView can add the row itself.
        return new TabViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_shop_tab_item, viewGroup, false));
    }

    public void bindTabHolder(TabViewHolder tabViewHolder, final int position) {
        if (PatchProxy.proxy(new Object[]{tabViewHolder, new Integer(position)}, this, patchRedirect, false, 24885, new Class[]{TabViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final TabItemBean tabItemBean = this.tabItems.get(position);
        tabViewHolder.tabText.setText(tabItemBean.getGroupName());
        // The create entry is drawn active with an add icon while the list holds fewer than 12
        // items, and greyed with the "_nor" resources otherwise. The count includes the create
        // entry itself, so 11 items gives the active style and 12 the greyed one.
        if (tabItemBean.isCreated()) {
            if (getItemCount() < 12) {
                tabViewHolder.tabText.setBackground(this.context.getResources().getDrawable(R.drawable.bg_shape_dialog_create_bg));
                tabViewHolder.tabText.setTextColor(this.context.getResources().getColor(R.color.color_888888));
                Drawable drawable = this.context.getResources().getDrawable(R.mipmap.icon_dialog_kind_add_small);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tabViewHolder.tabText.setCompoundDrawablePadding(DensityUtils.dip2px(this.context, 3.0f));
                tabViewHolder.tabText.setCompoundDrawables(drawable, null, null, null);
            } else {
                tabViewHolder.tabText.setBackground(this.context.getResources().getDrawable(R.drawable.bg_shape_dialog_create_bg_nor));
                tabViewHolder.tabText.setTextColor(this.context.getResources().getColor(R.color.color_dddddd));
                Drawable drawable = this.context.getResources().getDrawable(R.mipmap.icon_dialog_kind_add_small_nor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tabViewHolder.tabText.setCompoundDrawablePadding(DensityUtils.dip2px(this.context, 3.0f));
                tabViewHolder.tabText.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            // The icon is cleared because a recycled holder may have last shown the create entry.
            tabViewHolder.tabText.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_selector_kind_bg));
            tabViewHolder.tabText.setTextColor(this.context.getResources().getColor(R.color.color_666666));
            tabViewHolder.tabText.setCompoundDrawables(null, null, null, null);
        }
        // For normal tabs the selection colour set here overrides the grey set just above; create
        // entries keep their own styling.
        if (!tabItemBean.isCreated()) {
            if (tabItemBean.isSelected()) {
                tabViewHolder.tabText.setSelected(true);
                tabViewHolder.tabText.setTextColor(this.context.getResources().getColor(R.color.color_ff0837));
            } else {
                tabViewHolder.tabText.setSelected(false);
                tabViewHolder.tabText.setTextColor(this.context.getResources().getColor(R.color.color_666666));
            }
        }
        tabViewHolder.tabText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24889, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only real tabs after position 0 get a numbered label. That number is position
                // when the batch adapter's mode is 2 and position - 1 otherwise. For example,
                // position 3 reports "tab2" in mode 1 and "tab3" in mode 2.
                if (tabItemBean.isCreated()) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("huojia").setCommodityName("xinjianfenlei").build());
                } else if (position == 0) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("huojia").setCommodityName("jingxuanchi").build());
                } else {
                    // the reported tab number depends on the batch adapter's mode
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("huojia").setCommodityName("tab" + (ShopTabItemAdapter.this.batchAdapter.getDataType() == 1 ? position - 1 : ShopTabItemAdapter.this.batchAdapter.getDataType() == 2 ? position : position - 1)).build());
                }
                // A create entry opens the dialog only below the 12-item limit and otherwise
                // ignores the tap; tapping the already selected tab does nothing.
                if (tabItemBean.isCreated()) {
                    if (ShopTabItemAdapter.this.getItemCount() < 12) {
                        ShopTabItemAdapter.this.showCreateDialog();
                    }
                } else if (tabItemBean.isSelected()) {
                } else {
                    // Clearing every flag before setting this one keeps at most one tab selected.
                    for (int index = 0; index < ShopTabItemAdapter.this.tabItems.size(); index++) {
                        TabItemBean item = ShopTabItemAdapter.this.tabItems.get(index);
                        if (item.isSelected()) {
                            item.setSelected(false);
                        }
                    }
                    tabItemBean.setSelected(true);
                    ((LinearLayoutManager) ((RecyclerView) tabViewHolder.itemView.getParent()).getLayoutManager()).scrollToPositionWithOffset(position, 50);
                    if (ShopTabItemAdapter.this.itemClickListener != null) {
                        ShopTabItemAdapter.this.itemClickListener.onItemClick(tabItemBean);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24886, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (this.tabItems == null) {
            return 0;
        }
        return this.tabItems.size();
    }

    /**
     * Builds and shows the dialog for a new group: cancel just dismisses it, while confirm
     * dismisses it, inserts the returned bean and calls onAdd. The shop code from ShopCodeManager
     * is passed as the parent id.
     */
    private void showCreateDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.kindDialog = new CreateKindDialog.Builder().setTitle(this.context.getString(R.string.tab_create_new_kind)).setLeftButton(this.context.getString(R.string.app_cancel), R.color.color_999999, -1, new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24891, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ShopTabItemAdapter.this.kindDialog.dismiss();
            }
        }).setRightButton(this.context.getString(R.string.app_confirm_que_ren), R.color.color_ff4c42, -1, new CreateKindDialog.ConfirmClick() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onConfirm(TabItemBean tabItemBean) {
                if (PatchProxy.proxy(new Object[]{tabItemBean}, this, patchRedirect, false, 24890, new Class[]{TabItemBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                ShopTabItemAdapter.this.kindDialog.dismiss();
                // Needs at least two items already in the list, or add throws. For [A, B, C] the
                // result is [A, B, new, C].
                ShopTabItemAdapter.this.tabItems.add(2, tabItemBean);
                // addClickListener is called without a null check, so the constructor must have
                // been given one.
                ShopTabItemAdapter.this.addClickListener.onAdd();
            }
        }).setParentId(ShopCodeManager.getShopCode()).setCancelable(true).build();
        ((SuningActivity) this.context).showDialog(this.kindDialog);
    }

    public void setItemClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemClickListener = itemOnClickListener;
    }

    /**
     * Returns the first bean whose selected flag is set, else the first item, else null when the
     * list is empty.
     */
    public TabItemBean getSelectedTab() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24888, new Class[0], TabItemBean.class);
        if (proxy.isSupported) {
            return (TabItemBean) proxy.result;
        }
        // Walks the list in order, so if several beans are flagged, the earliest one wins.
        for (TabItemBean tabItemBean : this.tabItems) {
            if (tabItemBean.isSelected()) {
                return tabItemBean;
            }
        }
        if (this.tabItems == null || this.tabItems.size() == 0) {
            return null;
        }
        return this.tabItems.get(0);
    }
}
