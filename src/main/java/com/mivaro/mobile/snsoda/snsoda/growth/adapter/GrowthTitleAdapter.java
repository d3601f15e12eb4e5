/*
 * Renders a one-item header with two tabs, friends and buyers, each label showing a count, and
 * tracks which tab is highlighted. setFriendCount, setBuyerCount and setFriendTabSelected each
 * store a value and trigger a rebind. renderHolder then formats the counts into the labels,
 * repaints the tabs from the stored selection and attaches the tap listeners. A tap repaints at
 * once, calls switchTab on the FriendsFloorPresenter when one was given, and logs a click, so the
 * adapter and the presenter both hold the choice.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.snsoda.growth.presenter.FriendsFloorPresenter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class GrowthTitleAdapter extends BaseVLayoutAdapter {
    /**
     * Read by each PatchProxy.proxy call in this class; when the result is not supported, the
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both counts start at 0, so until their setters run the first render shows zero on each tab
     * label.
     */
    private int friendCount = 0;
    private int buyerCount = 0;
    /**
     * Read by renderHolder on every bind. Written by setTabSelected and setFriendTabSelected, so a
     * rebind after a tap keeps the tapped tab highlighted.
     */
    private boolean friendTabSelected = true;
    /**
     * May be null; every use is guarded, so the tabs still repaint and log taps without a
     * presenter.
     */
    private FriendsFloorPresenter presenter;

    public GrowthTitleAdapter(@NonNull Context context, int type, FriendsFloorPresenter presenter) {
        super(context, type);
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TitleHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23608, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        // 12dp above and below, converted to pixels for the screen density.
        SingleLayoutHelper bHelper = new SingleLayoutHelper();
        bHelper.setMarginTop(DensityUtils.dip2px(context, 12f));
        bHelper.setMarginBottom(DensityUtils.dip2px(context, 12f));
        return bHelper;
    }

    public TitleHolder createHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23609, new Class[]{ViewGroup.class, Integer.TYPE}, TitleHolder.class);
        if (result.isSupported) {
            return (TitleHolder) result.result;
        }
        View titleView = LayoutInflater.from(context).inflate(R.layout.item_growth_relationship_tite, parent, false);
        return new TitleHolder(titleView);
    }

    public void bindHolder(TitleHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23610, new Class[]{TitleHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        renderHolder(holder);
    }

    private void renderHolder(final TitleHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 23611, new Class[]{TitleHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps the same itemView in a new TitleHolder, which looks up all six views again by id.
        // The final local is what both click listeners capture.
        final TitleHolder titles = new TitleHolder(holder.itemView);
        // The count is passed as a format argument to the string resource. For example,
        // friendCount 5 gives the friends label formatted with 5.
        titles.friendsText.setText(context.getString(R.string.growth_growth_friends, friendCount));
        titles.buyerText.setText(context.getString(R.string.growth_growth_buyer, buyerCount));
        // Repaints from the stored flag, so a rebound view matches the current selection rather
        // than whatever it last showed.
        setTabSelected(titles, friendTabSelected);
        titles.friendsContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23616, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // setTabSelected also stores true in friendTabSelected, so the next
                // notifyDataSetChanged keeps the friends tab highlighted.
                setTabSelected(titles, true);
                if (presenter != null) {
                    presenter.switchTab(true);
                }
                // A fresh detail carries fixed codes only for click tracking. The two tabs differ
                // only in the commodity name passed.
                CommodityDetail detail = new CommodityDetail();
                detail.setCommodityCode("au4pzHAAaA");
                detail.setSupplierCode("wd");
                detail.setCommodityName("wdhy");
                StatisticsUtil.trackBeanClick(detail);
            }
        });
        titles.buyerContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23617, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same steps as the friends tab with false: buyers are highlighted, the presenter
                // switches to buyers and the buyer click is logged.
                setTabSelected(titles, false);
                if (presenter != null) {
                    presenter.switchTab(false);
                }
                CommodityDetail detail = new CommodityDetail();
                detail.setCommodityCode("au4pzHAAaA");
                detail.setSupplierCode("wd");
                detail.setCommodityName("wdmj");
                StatisticsUtil.trackBeanClick(detail);
            }
        });
    }

    /**
     * Stores the flag and repaints both tabs in one step, so exactly one tab gets the #FF5300 text
     * and a visible indicator while the other gets #333333. The unselected indicator is INVISIBLE
     * rather than GONE, so it keeps its space and the labels do not shift when the selection
     * moves.
     */
    private void setTabSelected(TitleHolder holder, boolean friendSelected) {
        if (PatchProxy.proxy(new Object[]{holder, new Byte(friendSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23612, new Class[]{TitleHolder.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        friendTabSelected = friendSelected;
        if (friendSelected) {
            holder.friendsText.setTextColor(Color.parseColor("#FF5300"));
            holder.friendsIndicator.setVisibility(View.VISIBLE);
            holder.buyerText.setTextColor(Color.parseColor("#333333"));
            holder.buyerIndicator.setVisibility(View.INVISIBLE);
        } else {
            holder.friendsText.setTextColor(Color.parseColor("#333333"));
            holder.friendsIndicator.setVisibility(View.INVISIBLE);
            holder.buyerText.setTextColor(Color.parseColor("#FF5300"));
            holder.buyerIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the count and rebinds the single item even if the value is unchanged. The value is
     * not range-checked; it is formatted as given.
     */
    public void setFriendCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 23613, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        friendCount = count;
        notifyDataSetChanged();
    }

    public void setBuyerCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 23614, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        buyerCount = count;
        notifyDataSetChanged();
    }

    /**
     * Unlike a tab tap, this only moves the highlight; it neither calls the presenter nor logs a
     * click.
     */
    public void setFriendTabSelected(boolean selected) {
        if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23615, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        friendTabSelected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one item: the header.
        return 1;
    }

    /**
     * Holds the six header views, each looked up by id when the holder is constructed.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView friendsText;
        TextView buyerText;
        View friendsIndicator;
        View buyerIndicator;
        LinearLayout friendsContainer;
        LinearLayout buyerContainer;

        public TitleHolder(View itemView) {
            super(itemView);
            friendsText = itemView.findViewById(R.id.tv_friends);
            buyerText = itemView.findViewById(R.id.tv_buyer);
            friendsIndicator = itemView.findViewById(R.id.v_friends);
            buyerIndicator = itemView.findViewById(R.id.v_buyer);
            friendsContainer = itemView.findViewById(R.id.ll_friends);
            buyerContainer = itemView.findViewById(R.id.ll_buyer);
        }
    }

}
