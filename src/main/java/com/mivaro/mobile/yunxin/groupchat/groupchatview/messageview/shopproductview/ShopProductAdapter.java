/*
 * Adapter that shows up to three products from a group shop product message, each row with a
 * picture, title, price and, for hot lists, a rank badge. The list and the message type string are
 * fixed at construction, and onBindViewHolder reads both for every row. A tap on a row passes its
 * product URL to ActivityJumpUtils. The context is cast to Activity only inside the click handler,
 * so it has to be an Activity for taps to work.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 展示群聊商品列表
 */
public class ShopProductAdapter extends RecyclerView.Adapter<ShopProductAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<GroupShopProductEntity.ShopProduct> mProductList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Message type from the entity; "1" turns on rank badges in onBindViewHolder, and any other
     * value hides them.
     */
    private String mProductType;

    public ShopProductAdapter(List<GroupShopProductEntity.ShopProduct> list, Context context, String productType) {
        mProductList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mProductType = productType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 29070, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = mInflater.inflate(R.layout.item_group_shop_product, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 29071, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GroupShopProductEntity.ShopProduct info = mProductList.get(position);
        // The small default background appears while the picture loads or when it is missing.
        YXImageUtils.loadImageWithDefault(mContext, holder.avatar, info.getPictureUrl(), R.drawable.default_background_small);
        holder.title.setText(info.getProductTitle());
        // The price is written only when non-empty, prefixed with the currency symbol string and
        // passed with size 16 to StringUtils.setPriceTextView; an empty price leaves the text view
        // untouched.
        if (!TextUtils.isEmpty(info.getProductPrice())) {
            String productPrice = info.getProductPrice();
            StringUtils.setPriceTextView(mContext, holder.price, 16, mContext.getString(com.mivaro.mobile.yunxin.R.string.prcie_symbol) + productPrice);
        }
        // Badges need type "1" and at least two products in the full list. A single hot product
        // hides both views. With more, orderIndex "1" shows the first-place icon and the first
        // rank image, "2" or "3" hide that icon and set the second or third image, and any other
        // index changes neither view.
        if ("1".equals(mProductType)) {
            if (mProductList == null || mProductList.size() <= 1) {
                holder.mIconFirst.setVisibility(View.GONE);
                holder.mRank.setVisibility(View.GONE);
            } else {
                String index = info.getOrderIndex();
                if (TextUtils.equals("1", index)) {
                    holder.mIconFirst.setVisibility(View.VISIBLE);
                    holder.mRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_product_first));
                } else if (TextUtils.equals("2", index)) {
                    holder.mIconFirst.setVisibility(View.GONE);
                    holder.mRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_product_second));
                } else if (TextUtils.equals("3", index)) {
                    holder.mIconFirst.setVisibility(View.GONE);
                    holder.mRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_product_third));
                }
            }

        } else {
            holder.mIconFirst.setVisibility(View.GONE);
            holder.mRank.setVisibility(View.GONE);
        }

        // Captured as a final local so the anonymous listener can read it after binding; an empty
        // URL makes the tap do nothing.
        final String productUrl = info.getProductUrl();
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29073, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(productUrl)) {
                    ActivityJumpUtils.jumpPageRouter((Activity) mContext, productUrl);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29072, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // The row count is capped at three: 5 products give 3 rows, 2 give 2, and a null list
        // gives 0. The rank check above still looks at the full list size.
        return mProductList != null ? (mProductList.size() > 3 ? 3 : mProductList.size()) : 0;
    }

    /**
     * Caches each row's views once at creation. mLayout takes the row click, mRank holds the rank
     * image, and mIconFirst is the extra icon shown only for first place.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView title;
        TextView price;
        View mLayout;
        ImageView mRank;
        ImageView mIconFirst;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.cl_layout);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            mRank = (ImageView) itemView.findViewById(R.id.iv_rank);
            mIconFirst = (ImageView) itemView.findViewById(R.id.iv_icon_first);
        }
    }

}
