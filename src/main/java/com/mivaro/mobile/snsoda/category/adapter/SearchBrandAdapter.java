/*
 * Shows brand options as multi-select buttons. onItemClick flips the tapped item's select flag,
 * rebinds that row and reports the brand name and new state to ISearchConditionClick. convert
 * draws a brand as its logo when brandMap, keyed by brand code, holds an entry with a non-empty
 * brand URL, and as its text name otherwise. That is why setBrandMap rebinds every row after
 * swapping the map. getEmptyCount clears every flag and rebinds all rows without calling the
 * listener.
 */
package com.mivaro.mobile.snsoda.category.adapter;

import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.category.bean.SearchBrandBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchBrandAdapter extends BaseRecyclerAdapter<SearchBrandBean.SearchBrandItemBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ISearchConditionClick conditionClickListener;
    /**
     * Starts empty, so until setBrandMap is called every brand renders as text.
     */
    private Map<String, SearchBrandBean.SearchBrandItemBean> brandMap = new HashMap<>();

    public SearchBrandAdapter(ArrayList<SearchBrandBean.SearchBrandItemBean> brands) {
        super(brands, R.layout.item_search_brand);
    }

    public void setSearchConditionClick(ISearchConditionClick conditionClickListener) {
        this.conditionClickListener = conditionClickListener;
    }

    public void setBrandMap(Map<String, SearchBrandBean.SearchBrandItemBean> brandMap) {
        if (PatchProxy.proxy(new Object[]{brandMap}, this, changeQuickRedirect, false, 14609, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The passed map itself is kept, so later changes to it appear on the next bind.
        this.brandMap = brandMap;
        notifyDataSetChanged();
    }

    private void clearSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the flags are reset here; the caller must trigger the rebind, as getEmptyCount
        // does.
        ArrayList<SearchBrandBean.SearchBrandItemBean> mData = (ArrayList<SearchBrandBean.SearchBrandItemBean>) getData();
        if (mData == null || mData.isEmpty()) {
            return;
        }
        for (SearchBrandBean.SearchBrandItemBean itemBean : mData) {
            if (itemBean.isSelect()) {
                itemBean.setSelect(false);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 14611, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        final int position = holder.getAdapterPosition();
        SearchBrandBean.SearchBrandItemBean selectedBean = (SearchBrandBean.SearchBrandItemBean) getData().get(position);
        // Each tap toggles independently, so any number of brands can be selected at once, and a
        // second tap on the same brand unselects it.
        selectedBean.setSelect(!selectedBean.isSelect());
        notifyItemChanged(position);
        if (conditionClickListener != null) {
            // The listener gets the state after the toggle, for example true on the first tap of
            // an unselected brand.
            conditionClickListener.onConditionClick(selectedBean.getBrandName(), selectedBean.isSelect());
        }
    }

    @Override
    public void convert(CommonViewHolder holder, SearchBrandBean.SearchBrandItemBean data) {
        if (PatchProxy.proxy(new Object[]{holder, data}, this, changeQuickRedirect, false, 14612, new Class[]{CommonViewHolder.class, SearchBrandBean.SearchBrandItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        View root = holder.itemView.findViewById(R.id.layout_search_brand);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
        // The 12dp top margin is reapplied on every bind from the dimension resource.
        layoutParams.topMargin = holder.getContext().getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp);
        root.setLayoutParams(layoutParams);
        // The root's selected state mirrors the item's flag on every bind, so a recycled row takes
        // the current item's state.
        root.setSelected(data.isSelect());

        TextView brandTextName = (TextView) holder.itemView.findViewById(R.id.tv_item_search_brand_name);
        ImageView brandImageView = (ImageView) holder.itemView.findViewById(R.id.tv_item_search_brand_img);

        // The logo path needs all three checks; a missing entry, or an entry with a null or empty
        // URL, falls back to the text name.
        if (!brandMap.isEmpty() && brandMap.get(data.getBrandCode()) != null && !TextUtils.isEmpty(brandMap.get(data.getBrandCode()).getBrandUrl())) {
            // Both branches set both views' visibility and the background explicitly, because a
            // recycled row may last have been drawn by the other branch.
            brandTextName.setVisibility(View.GONE);
            brandImageView.setVisibility(View.VISIBLE);
            Meteor.with(holder.getContext()).loadImage(brandMap.get(data.getBrandCode()).getBrandUrl(), brandImageView, R.mipmap.icon_default_img);
            root.setBackground(holder.getResources2().getDrawable(R.drawable.search_brand_img_bg));
        } else {
            brandTextName.setVisibility(View.VISIBLE);
            brandImageView.setVisibility(View.GONE);
            brandTextName.setText(data.getBrandName());
            // Only the text branch recolours by selection; the logo branch shows selection only
            // through the root's selected state.
            brandTextName.setTextColor(data.isSelect() ? ActivityCompat.getColor(holder.getContext(), R.color.color_fa163d) : ActivityCompat.getColor(holder.getContext(), R.color.color_333333));
            root.setBackground(holder.getResources2().getDrawable(R.drawable.search_condition_button_bg));
        }
    }

    public interface ISearchConditionClick {
        void onConditionClick(String conditionName, boolean isSelect);
    }

    /**
     * Returns nothing; it clears every selection and redraws the whole list.
     */
    public void getEmptyCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        clearSelection();
        notifyDataSetChanged();
    }
}
