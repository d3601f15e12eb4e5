/*
 * Shows group-buying search results in a RecyclerView, optionally below one header row. The goods
 * list is the adapter's own copy: setData replaces it and redraws everything, while addData
 * appends and announces only the new range. Every position-based method uses the showRecommend
 * flag: the count grows by one, position 0 becomes the header, and goods indexes shift by one.
 * Binding fills in image, name, price and group size, and a click opens the good's group-buying
 * detail page.
 */
package com.mivaro.mobile.snsoda.pingou.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The group-buying search results. When showRecommend is set (the search found nothing and
 * recommended goods are shown instead) a header row says so above the goods. A click on a good
 * opens its group-buying detail page.
 */
public class PgSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_GOODS = 2;

    private Activity activity;
    /**
     * The adapter's own list, filled by copying, so it is not shared with the caller.
     */
    private List<FloorItemGoodBean> goods = new ArrayList<>();
    private HomeProductController productController;
    private boolean showRecommend;
    private int pageSize;

    public PgSearchResultAdapter(Activity activity, List<FloorItemGoodBean> goods, HomeProductController productController, boolean showRecommend) {
        this.activity = activity;
        this.productController = productController;
        this.showRecommend = showRecommend;
        // A null list gives an empty adapter.
        if (goods != null) {
            this.goods.addAll(goods);
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShowRecommend(boolean showRecommend) {
        // Changes the count and every goods position by one but calls no notify method, so the
        // view only catches up on a later refresh such as setData.
        this.showRecommend = showRecommend;
    }

    public void setData(List<FloorItemGoodBean> data) {
        goods.clear();
        if (data != null) {
            goods.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<FloorItemGoodBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The start is the current item count, header included: with the header on and 10 goods,
        // the new items begin at position 11.
        int start = getItemCount();
        goods.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemCount() {
        return goods.size() + (showRecommend ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showRecommend && position == 0 ? TYPE_HEADER : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_pg_search_recommend_header : R.layout.item_pingou_product_list;
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; views are looked
        // up on itemView at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header layout has nothing to bind.
            return;
        }
        // With the header on, position 3 maps to goods index 2; with it off, positions map
        // directly.
        final FloorItemGoodBean good = goods.get(showRecommend ? position - 1 : position);
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_pingou_product_image);
        // Uses the good's own picture address when set; otherwise builds one from its commodity
        // code, supplier code and image version.
        String imageUrl = !TextUtils.isEmpty(good.getCmmdtyUrl()) ? good.getCmmdtyUrl()
                : ImageUrlBuilder.buildImgMoreURI(good.getCommodityCode(), good.getSupplierCode(), 1, 200, good.getImgVersion());
        Meteor.with(activity).loadImage(imageUrl, imageView);
        ((TextView) holder.itemView.findViewById(R.id.tv_pingou_product_name)).setText(good.getCommodityName());
        ((TextView) holder.itemView.findViewById(R.id.tv_pingou_product_price)).setText(TextUtils.isEmpty(good.getCommodityPrice())
                ? "" : activity.getString(R.string.pingou_price, good.getCommodityPrice()));
        TextView numView = (TextView) holder.itemView.findViewById(R.id.tv_pingou_product_num);
        // Like the price above, an empty group size shows blank text rather than a half-filled
        // template.
        numView.setText(TextUtils.isEmpty(good.getPgNum()) ? "" : activity.getString(R.string.pingou_member_num, good.getPgNum()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The good is final so the listener can capture it, and the last argument is
                // passed as an empty string.
                new ActivityNavigator(activity).goToPgCommodity(good.getCommodityCode(), good.getSupplierCode(), good.getPgActionId(), "");
            }
        });
    }
}
