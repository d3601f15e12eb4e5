/*
 * Lists buyer or friend records in a linear VLayout block, with an empty-state card and an extra
 * row after the records. setData replaces the whole list and sets the mode and the hasMore flag.
 * getItemCount and getItemViewType then decide which rows exist: a single empty card, chosen by
 * mode, when the list is empty and showFooter has run; otherwise the records, plus one extra row
 * while hasMore is true. onCreateViewHolder inflates a layout for each view type, and bindItem
 * fills only record rows, using setLevelBadge to style the level label.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.Buyer;
import com.mivaro.mobile.snsoda.snsoda.growth.presenter.FriendsFloorPresenter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.ShareGoodsViewHolder;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长关系列表
 */
public class RelationshipListAdapter extends BaseVLayoutAdapter<RecyclerView.ViewHolder> {
    /**
     * Read by each PatchProxy.proxy call in this class; when the result is not supported, the
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23603, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // All binding is delegated; for the empty card and the extra row, bindItem returns without
        // touching the view.
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23602, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Types 1 and 2 share one empty-state layout and differ only in the two strings set here.
        // Their text is fixed when the holder is created, which is why bindItem needs nothing for
        // them.
        if (viewType == viewTypeFriend) {
            View nodata = LayoutInflater.from(context).inflate(R.layout.item_growth_none_data, parent, false);
            TextView content1 = nodata.findViewById(R.id.tv_content1);
            TextView content2 = nodata.findViewById(R.id.tv_content2);
            content1.setText(R.string.growth_none_friends);
            content2.setText(R.string.growth_none_friends_tips);
            return new CommonViewHolder(nodata);
        } else if (viewType == viewTypeBuyer) {
            View nodata = LayoutInflater.from(context).inflate(R.layout.item_growth_none_data, parent, false);
            TextView content1 = nodata.findViewById(R.id.tv_content1);
            TextView content2 = nodata.findViewById(R.id.tv_content2);
            content1.setText(R.string.growth_none_buyer);
            content2.setText(R.string.growth_none_buyer_tips);
            return new CommonViewHolder(nodata);
        } else if (viewType == viewTypeFooter) {
            //底部没有更多了
            View nodata = LayoutInflater.from(context).inflate(R.layout.item_has_no_more_data, parent, false);
            return new CommonViewHolder(nodata);
        } else {
            // Type 0, the only other value getItemViewType returns, is a record row. bindItem
            // looks up its views by id on each bind.
            View item = LayoutInflater.from(context).inflate(R.layout.growth_floor_mine_relationship, parent, false);
            return new ShareGoodsViewHolder(item);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23601, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        // Rows stack vertically with a 6dp gap between them.
        LinearLayoutHelper bHelper = new LinearLayoutHelper();
        bHelper.setDividerHeight(DensityUtils.dip2px(context, 6));
        return bHelper;
    }


    public RelationshipListAdapter(Context context, int type, FriendsFloorPresenter presenter) {
        super(context, type);
    }

    /**
     * setData copies the caller's entries into this list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    private List<Buyer> items = new ArrayList<>();
    /**
     * Picks the empty card shown when items is empty: true gives the friends text, false the buyer
     * text.
     */
    private boolean friendMode = true;
    /**
     * While true, getItemCount adds one row after the records, and that row gets the footer type.
     */
    private boolean hasMore = true;
    public void setData(List<Buyer> result, boolean friendMode, boolean hasMore) {
        if (PatchProxy.proxy(new Object[]{result, new Byte(friendMode ? (byte) 1 : (byte) 0), new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23598, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.hasMore = hasMore;
        // Clearing before addAll makes each call replace the list rather than append to it.
        // notifyDataSetChanged then rebinds every row, since no finer change is reported.
        items.clear();
        items.addAll(result);
        this.friendMode = friendMode;
        notifyDataSetChanged();
    }



    /**
     * getItemViewType returns 0 by default for a record row, so these three constants must stay
     * distinct and non-zero.
     */
    private final int viewTypeFriend = 1;
    private final int viewTypeBuyer = 2;
    private final int viewTypeFooter = 3;

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23600, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The empty check comes first, so with no items position 0 gets an empty card rather than
        // the footer. Example: 3 items with hasMore true give a count of 4; positions 0 to 2
        // return 0, and position 3 equals the size, so it returns viewTypeFooter.
        if (items.size() <= 0) {
            // 空数据view
            return friendMode ? viewTypeFriend : viewTypeBuyer;
        } else if (items.size() == position) {
            // 底部列表没有更多了 view
            return viewTypeFooter;
        }
        return 0;
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Returns for the empty card (no items) and for the extra row (position at or past the
        // size), so only record rows reach the code below.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23604, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported || items.size() <= 0) {
            return;
        } else if (position >= items.size()) {
            // 底部没有更多了
            return;
        }
        Buyer buyer = items.get(position);
        // A null entry is skipped and its row is left as it was.
        if (buyer != null) {
            CircleImageView image = holder.itemView.findViewById(R.id.image);
            // Only a non-empty face is passed to Meteor, together with the default head mipmap,
            // for loading into the avatar.
            if (!TextUtils.isEmpty(buyer.face)) {
                Meteor.with(context).loadImage(buyer.face, image, R.mipmap.micro_shop_default_head);
            }

            TextView name = holder.itemView.findViewById(R.id.name);
            // The name is set to empty when the nick is missing, so a recycled row does not keep
            // another record's nick.
            if (!TextUtils.isEmpty(buyer.nick)) {
                name.setText(buyer.nick);
            } else {
                name.setText("");
            }

            TextView levelText = holder.itemView.findViewById(R.id.tv_level);
            // An empty level hides the badge with GONE, so it takes no space. Otherwise the badge
            // is shown and setLevelBadge styles it from the level and the order count.
            if (!TextUtils.isEmpty(buyer.level)) {
                levelText.setVisibility(View.VISIBLE);
                setLevelBadge(levelText, buyer.level, buyer.orderCount);
            } else {
                levelText.setVisibility(View.GONE);
            }

            TextView date = holder.itemView.findViewById(R.id.tv_time);
            date.setText(buyer.createTime);
        }

    }

    /**
     * 设置用户等级标识
     * @param growthLevel 等级
     * @param orderCount 订单数量
     */
    private void setLevelBadge(TextView tvLevel, String growthLevel, int orderCount) {
        if (PatchProxy.proxy(new Object[]{tvLevel, growthLevel, new Integer(orderCount)}, this, changeQuickRedirect, false, 23605, new Class[]{TextView.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // bindItem only passes non-empty levels, so this branch covers a null from any other
        // caller.
        if (growthLevel == null) {
            tvLevel.setText("");
            return;
        }

        // Trimming lets padded values match, for example " 2 " becomes "2".
        growthLevel = growthLevel.trim();
        /**
         * 新人和会员等级根据人数再判断会展示不同的样式
         */
        if ("1".equals(growthLevel)) {
            // Level "1" splits on order count. With 3 or more orders it shows the level-1 text and
            // style. With fewer, for example 2, it shows the level-0 text with the new-user
            // background. Example: " 1" with orderCount 3 trims to "1" and shows level 1.
            if (orderCount >= 3) {
                tvLevel.setText(context.getString(R.string.growth_long_level_1));
                tvLevel.setTextColor(context.getResources().getColor(R.color.color_637596));
                tvLevel.setBackground(context.getResources().getDrawable(R.drawable.bg_growth_relationship_level));
            } else {
                tvLevel.setText(context.getString(R.string.growth_long_level_0));
                tvLevel.setTextColor(context.getResources().getColor(R.color.color_CC9C83));
                tvLevel.setBackground(context.getResources().getDrawable(R.drawable.bg_growth_relationship_level_new));
            }
        } else if ("2".equals(growthLevel)) {
            tvLevel.setText(context.getString(R.string.growth_long_level_2));
            tvLevel.setTextColor(context.getResources().getColor(R.color.color_A97D1A));
            tvLevel.setBackground(context.getResources().getDrawable(R.drawable.bg_growth_relationship_level_jin));
        } else if ("3".equals(growthLevel)) {
            tvLevel.setText(context.getString(R.string.growth_long_level_3));
            tvLevel.setTextColor(context.getResources().getColor(R.color.color_14123E));
            tvLevel.setBackground(context.getResources().getDrawable(R.drawable.bg_growth_relationship_level_zuan));
        } else {//默认为不显示
            // Any other value only clears the text; the colour and background keep whatever was
            // set before.
            tvLevel.setText("");
        }
    }

    /**
     * Gates the empty card: with no items, getItemCount stays 0 until showFooter sets this to
     * true.
     */
    private boolean footerVisible = false;

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23606, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Examples: 0 items gives 0, or 1 once showFooter has run; 5 items with hasMore true give
        // 6; 5 items with hasMore false give 5.
        if (items.size() == 0) {
            // 列表为空时至多展示一个，如果没有显示则返回0
            return footerVisible ? 1 : 0;
        } else if (hasMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }

    }


    public void showFooter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Notifies only on the first change from false to true. Nothing here sets it back, so once
        // shown, the empty card stays available for the adapter's lifetime.
        if (!footerVisible) {
            footerVisible = true;
            notifyDataSetChanged();
        }
    }

}
