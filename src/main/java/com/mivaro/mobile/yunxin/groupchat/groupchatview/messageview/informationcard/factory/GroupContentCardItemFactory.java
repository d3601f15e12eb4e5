/*
 * Builds RecyclerView items for product cards shared in a group chat. isTarget claims
 * CardMessageEntity.Product entries and createAssemblyItem makes a ContentCardItem. That item
 * binds its views in onFindViews and keeps the Context from onConfigViews. onSetData then fills
 * the image, shop label, group-buy count or discount and gift tags, and price, and attaches the
 * tap and long-press handlers. Each Robust PatchProxy check at a method's start lets an installed
 * hot patch replace that method's body and return its result.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.YXImageView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupContentCardItemFactory extends BaseGroupRecyclerItemFactory<GroupContentCardItemFactory.ContentCardItem> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shop type codes; onSetData compares getShopType() against the same literal values "1", "2"
     * and "3".
     */
    private static final String SELF_SUPPORT = "1";
    private static final String PIN_BUY = "2";
    private static final String OVERSEAS = "3";

    /**
     * A null item or any other type returns false, because instanceof is false for null.
     */
    @Override
    public boolean isTarget(Object o) {
        return o instanceof CardMessageEntity.Product;
    }

    public GroupContentCardItemFactory(OnChatViewLongClickListener mLongClickListener) {
        super(mLongClickListener);
    }

    @Override
    public ContentCardItem createAssemblyItem(ViewGroup parent) {
        // If a Robust patch is registered through changeQuickRedirect, its result is returned and
        // the default construction below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 28990, new Class[]{ViewGroup.class}, ContentCardItem.class);
        if (result.isSupported) {
            return (ContentCardItem) result.result;
        }
        // Hands the product card layout id to AssemblyRecyclerItem; the view fields stay null
        // until onFindViews runs.
        return new ContentCardItem(R.layout.item_information_content_card,parent);
    }

    /**
     * 商品Card卡片
     */
    public class ContentCardItem extends AssemblyRecyclerItem<CardMessageEntity.Product> {

       public static ChangeQuickRedirect changeQuickRedirect;
        private RelativeLayout mLayout;
        private YXImageView mRoundImageView;//商品图片
        private TextView mInformationCardDecorate;//商品名
        private TextView mInformationCardPrice;//商品价格
        private TextView mInformationCardDiscount;//优惠券
        private TextView mInformationCardGift;//赠品
        private TextView mTvCardLabel;//商品标签

        /**
         * Set in onConfigViews and used by onSetData for image loading, drawables and strings, and
         * cast to Activity on tap, so it must be set before binding.
         */
        private Context mContext;
        /**
         * Group-buy member count and its caption; they are shown only for shop type "2" with a
         * count that is neither empty nor "0".
         */
        private TextView mPinBuyNum;
        private TextView mPinBuyNumDesc;

        ContentCardItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        public void onFindViews() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28991, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The parent lookup runs first, and then each subview is fetched once per holder so
            // onSetData can reuse the fields on every bind.
            super.onFindViews();
            mLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout_information_card);
            mRoundImageView = (YXImageView) itemView.findViewById(R.id.iv_information_card);
            mTvCardLabel = (TextView) itemView.findViewById(R.id.tv_card_label);
            mInformationCardDecorate = (TextView) itemView.findViewById(R.id.information_card_decorate);
            mInformationCardDiscount = (TextView) itemView.findViewById(R.id.information_card_discount);
            mInformationCardGift = (TextView) itemView.findViewById(R.id.information_card_gift);
            mInformationCardPrice = (TextView) itemView.findViewById(R.id.information_card_price);
            mPinBuyNum = (TextView) itemView.findViewById(R.id.pin_buy_num);
            mPinBuyNumDesc = (TextView) itemView.findViewById(R.id.pin_buy_num_desc);

        }

        @Override
        public void onConfigViews(Context context) {

            this.mContext = context;
        }

        @Override
        public void onSetData(int position, final CardMessageEntity.Product product) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), product}, this, changeQuickRedirect, false, 28992, new Class[]{Integer.TYPE, CardMessageEntity.Product.class}, Void.TYPE).isSupported) {
                return;
            }
            // An empty or null URL falls back to the default background, so a recycled row never
            // keeps the previous product's image.
            String productImageUrl = product.getProductImageUrl();
            if (!TextUtils.isEmpty(productImageUrl)) {
                YXImageUtils.loadImageWithDefault(mContext, mRoundImageView, productImageUrl, R.drawable.default_background_small);
            } else {
                mRoundImageView.setImageResource(R.drawable.default_background_small);
            }
            String shopType = product.getShopType();
            String productName = product.getProductName();
            // 3 代表海外购商品，1 代表自营，2 代表拼购
            if ("3".equals(shopType)) {
                // The label is drawn over the start of the name, so a non-empty name is padded
                // with leading spaces to leave room: 16 for the wider 全球购 label, and 10 for 自营 and
                // 拼购.
                mTvCardLabel.setVisibility(View.VISIBLE);
                mTvCardLabel.setText("全球购");
                ViewUtils.setBackgroundDrawable(mTvCardLabel, ContextCompat.getDrawable(mContext, R.drawable.bg_over_sea_shape));
                if (!TextUtils.isEmpty(productName)) {
                    mInformationCardDecorate.setText("                " + productName);
                } else {
                    // An empty or null name is set without padding, so the line holds no stray
                    // spaces.
                    mInformationCardDecorate.setText(productName);
                }
            } else if ("1".equals(shopType)) {
                mTvCardLabel.setVisibility(View.VISIBLE);
                mTvCardLabel.setText("自营");
                ViewUtils.setBackgroundDrawable(mTvCardLabel, ContextCompat.getDrawable(mContext, R.drawable.bg_self_support_shape));
                if (!TextUtils.isEmpty(productName)) {
                    mInformationCardDecorate.setText("          " + productName);
                } else {
                    mInformationCardDecorate.setText(productName);
                }
            }else if ("2".equals(shopType)) {//拼购
                mTvCardLabel.setVisibility(View.VISIBLE);
                mTvCardLabel.setText("拼购");
                // Group-buy reuses the self-support background; only the label text differs.
                ViewUtils.setBackgroundDrawable(mTvCardLabel, ContextCompat.getDrawable(mContext, R.drawable.bg_self_support_shape));
                if (!TextUtils.isEmpty(productName)) {
                    mInformationCardDecorate.setText("          " + productName);
                } else {
                    mInformationCardDecorate.setText(productName);
                }
            } else {
                // Any other shop type, including null, hides the label, and the name needs no
                // padding.
                mTvCardLabel.setVisibility(View.GONE);
                mInformationCardDecorate.setText(productName);
            }

            // 当type=2时，做拼购商品处理，展示拼购人数
            if("2".equals(shopType)){
                // Group-buy cards replace the coupon and gift tags with the member count.
                mInformationCardDiscount.setVisibility(View.GONE);
                mInformationCardGift.setVisibility(View.GONE);
                if(TextUtils.isEmpty(product.getMemberNum()) || "0".equals(product.getMemberNum())){
                    mPinBuyNum.setVisibility(View.GONE);
                    mPinBuyNumDesc.setVisibility(View.GONE);
                }else{
                    mPinBuyNum.setVisibility(View.VISIBLE);
                    mPinBuyNumDesc.setVisibility(View.VISIBLE);
                    mPinBuyNum.setText(product.getMemberNum());
                }
            } else {
                // Each branch sets the visibility of every tag view, because a recycled holder
                // would otherwise keep views shown for its previous product.
                mPinBuyNum.setVisibility(View.GONE);
                mPinBuyNumDesc.setVisibility(View.GONE);
                // Entry 0 feeds the coupon tag and entry 1 the gift tag; later entries are
                // ignored.
                List<Map<String, String>> productDiscount = product.getProductDiscount();
                String discount;
                String gift;
                if (productDiscount != null && productDiscount.size() > 0) {
                    if (productDiscount.size() >= 2){
                        //商品赠品
                        discount = getDiscount(productDiscount.get(1));
                        if (TextUtils.isEmpty(discount)){
                            gift = null;
                        } else if (discount.length() <= 9){
                            gift = discount;
                        }else {
                            gift = "满减";
                        }
                        mInformationCardGift.setText(gift);
                        // A null gift, from an empty map or value, hides the tag instead of
                        // showing an empty box.
                        mInformationCardGift.setVisibility(TextUtils.isEmpty(gift) ? View.GONE : View.VISIBLE);
                    }else {
                        mInformationCardGift.setVisibility(View.GONE);
                    }

                    //商品优惠券
                    discount = getDiscount(productDiscount.get(0));
                    // The coupon follows the same 9-character rule using the first map entry; the
                    // inner repeat of the empty check gives the same result as the outer one.
                    if (!TextUtils.isEmpty(discount)){
                        if (!TextUtils.isEmpty(discount)){
                            if (discount.length() <= 9){
                                gift = discount;
                            }else {
                                gift = "满减";
                            }
                            mInformationCardDiscount.setText(gift);
                            mInformationCardDiscount.setVisibility(View.VISIBLE);
                        }else {
                            mInformationCardDiscount.setVisibility(View.GONE);
                        }
                    }else {
                        mInformationCardDiscount.setVisibility(View.GONE);
                    }
                } else {
                    // A null or empty discount list hides both tags.
                    mInformationCardDiscount.setVisibility(View.GONE);
                    mInformationCardGift.setVisibility(View.GONE);
                }
            }

            //价格
            if(!TextUtils.isEmpty(product.getProductPrice())) {
                // A price range keeps only the part before the first '-': "99-199" becomes "99".
                String productPrice = product.getProductPrice();
                if (productPrice.indexOf('-') != -1) {
                    productPrice = productPrice.substring(0, productPrice.indexOf('-'));
                }
                // The base size is reset to 12 on each bind before StringUtils.setPriceTextView
                // receives the prcie_symbol string plus the price, and the value 18.
                mInformationCardPrice.setTextSize(12);
                StringUtils.setPriceTextView(mContext, mInformationCardPrice, 18, mContext.getString(com.mivaro.mobile.yunxin.R.string.prcie_symbol) + productPrice);
            }else {
                mInformationCardPrice.setTextSize(12);
                // With no price, the card shows the chat_see_details string at the same size 12.
                mInformationCardPrice.setText(mContext.getResources().getString(R.string.chat_see_details));
            }

            // Captured as final so the click listener created below can read it.
            final String productUrl = product.getProductUrl();
            //商品布局的点击事件
            mLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28994, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // An empty URL makes the tap do nothing. Otherwise it routes to the URL, which
                    // requires mContext to be an Activity because of the cast, and then logs the
                    // tap with groupId and catalogId.
                    if (!TextUtils.isEmpty(productUrl)) {
                        ActivityJumpUtils.jumpPageRouter((Activity) mContext, productUrl);
                        //兴趣组埋点
                        InterestGroupHidePointUtils.shareProductCardClickHidePoints(8, groupId, catalogId, productUrl);
                    }
                }
            });
            // The listener keeps the position given to this onSetData call and hands it to the
            // factory's listener.
            mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View view) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28995, new Class[]{View.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                    // With no listener the press is still consumed by returning true, so Android
                    // does not also deliver a click.
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClicked(position);
                    }
                    return true;
                }
            });
        }

        /**
         * Returns the first value that the map's values() iterator yields, so which one that is
         * depends on the map's iteration order. An empty map yields null, which callers treat as
         * no tag.
         */
        private String getDiscount(Map<String, String> stringStringMap) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{stringStringMap}, this, changeQuickRedirect, false, 28993, new Class[]{Map.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            Collection<String> discountGroup = stringStringMap.values();
            Iterator<String> iterator = discountGroup.iterator();
            if (iterator.hasNext()) {
                return iterator.next();
            }
            return null;
        }
    }

}
