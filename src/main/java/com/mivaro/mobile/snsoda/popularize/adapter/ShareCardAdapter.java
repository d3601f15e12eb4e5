/*
 * Shows share pictures in a RecyclerView and keeps an ordered multi-selection of them.
 * setShareInfos replaces the data, resets the selection to the first item and redraws. Each tap,
 * handled by the click listener set in onBindViewHolder, adds or removes that item in
 * selectedList, redraws every row and hands the selection to the ICardManager if one was set. The
 * order of selectedList drives the numbered check badge on each row, and once anything is selected
 * the last remaining item cannot be unselected.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.manager.ICardManager;
import com.mivaro.mobile.snsoda.popularize.utils.ImageViewScaleUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareCardAdapter extends RecyclerView.Adapter {
    private SuningActivity activity;
    private List<ShareInfoBean> shareList = new ArrayList<>();
    private ICardManager cardManager;

    /**
     * Selected items in the order they were tapped; an item's 1-based place in this list is the
     * number on its badge.
     */
    private List<ShareInfoBean> selectedList = new ArrayList<>();

    public ShareCardAdapter(SuningActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds the caller's list itself. The card manager is not called here, so it only receives a
     * selection after the first tap.
     */
    public void setShareInfos(List<ShareInfoBean> shareInfos) {
        this.shareList = shareInfos;
        selectedList.clear();
        // Clearing first and then preselecting means a new list starts with exactly one selection
        // when its first element is non-null, and with none when the list is null, empty or starts
        // with null.
        selectFirstItem();
        notifyDataSetChanged();
    }

    private void selectFirstItem() {
        if (shareList == null || shareList.size() == 0) {
            return;
        }
        if (shareList.get(0) != null) {
            selectedList.add(shareList.get(0));
        }
    }

    public void setCardManager(ICardManager cardManager) {
        this.cardManager = cardManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.share_pic_item, parent, false);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PicViewHolder picHolder = (PicViewHolder) holder;
        Meteor.with(activity).loadImage(shareList.get(position).getImgUrl(), picHolder.picView);
        // The badge number comes from selection order: with shareList [A,B,C] and selectedList
        // [A,C], A shows 1, B shows none and C shows 2.
        picHolder.stateView.setImageResource(getCheckIcon(getSelectionIndex(position)));
        picHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, so it is checked again against
                // the current list before use.
                if (shareList == null || selectedList == null || shareList.size() <= position) {
                    return;
                }
                ShareInfoBean shareInfoBean = shareList.get(position);
                if (selectedList.contains(shareInfoBean)) {
                    // Keeps at least one item selected, so tapping the only selected item shows a
                    // notice instead. Tapping A in [A,C] leaves [C], and C's badge drops from 2 to
                    // 1.
                    if (selectedList.size() > 1) {
                        selectedList.remove(shareInfoBean);
                    } else {
                        SuningToaster.showMessage(activity, R.string.share_choose_notice);
                    }
                } else {
                    selectedList.add(shareInfoBean);
                }
                // A full refresh is needed because removing one item renumbers the badges of every
                // item selected after it.
                notifyDataSetChanged();
                notifyCardManager();
            }
        });
    }

    private void notifyCardManager() {
        if (cardManager == null || selectedList == null) {
            return;
        }
        // Passes the live selectedList, in selection order.
        cardManager.showCards(selectedList);
    }

    @Override
    public int getItemCount() {
        return shareList != null ? shareList.size() : 0;
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView picView;
        public ImageView stateView;
        public ImageView lightView;

        public PicViewHolder(View view) {
            super(view);
            picView = (ImageView) view.findViewById(R.id.iv_pic);
            stateView = (ImageView) view.findViewById(R.id.iv_state);
            lightView = (ImageView) view.findViewById(R.id.iv_light);
            // Both the picture and the highlight view are sized through ImageViewScaleUtil with
            // 173 by 173.
            ImageViewScaleUtil.setViewScale(activity, picView, 173.0F, 173.0F);
            ImageViewScaleUtil.setViewScale(activity, lightView, 173.0F, 173.0F);
        }
    }

    /**
     * Returns 0 when the position is out of range or the item is not selected, otherwise its index
     * in selectedList plus one.
     */
    private int getSelectionIndex(int position) {
        if (shareList == null || shareList.size() <= position) {
            return 0;
        }
        ShareInfoBean shareInfoBean = shareList.get(position);
        if (selectedList.contains(shareInfoBean)) {
            int index = selectedList.indexOf(shareInfoBean);
            return index + 1;
        }
        return 0;
    }

    /**
     * Maps badge numbers 0 to 4 to their icons; any other number returns -1.
     */
    private int getCheckIcon(int index) {
        switch (index) {
            case 0:
                return R.mipmap.check_none;
            case 1:
                return R.mipmap.check_num_one;
            case 2:
                return R.mipmap.check_num_two;
            case 3:
                return R.mipmap.check_num_three;
            case 4:
                return R.mipmap.check_num_four;
        }
        return -1;
    }
}
