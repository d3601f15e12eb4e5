/*
 * Shows product-and-coupon pairs as a RecyclerView list of equal-width cards. The four-argument
 * constructor stores the list and activity and works out the card width from the screen width
 * once; onCreateViewHolder applies that width and a 12 dp right gap to each inflated card.
 * onBindViewHolder fills product name, price, description and image, hands the coupon to the
 * card's CouponView, and forwards goods and coupon taps to the OnClickListener given through
 * setOnClickListener. updateDate swaps the list and redraws all rows.
 */
package com.mivaro.mobile.yunxin.ui.view.message.marketing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;
import com.mivaro.mobile.yunxin.ui.view.template.GoodsRatingView;

import java.util.List;

public class TemplateGoodsWithCouponAdapter extends RecyclerView.Adapter<TemplateGoodsWithCouponAdapter.ViewHolder> {
    private Context mContext;
    private SuningBaseActivity mActivity;
    /**
     * Each entry supplies one product and one coupon; while null the list shows no items.
     */
    private List<TemplateGoodsWithCouponEntity> mEntities;
    /**
     * Card width in pixels, computed once at construction and applied to every created view.
     */
    private int mRootWidth;
    private OnClickListener mOnClickListener;

    public TemplateGoodsWithCouponAdapter(Context context){
        mContext = context;
    }

    /**
     * Needs a non-null activity, since its that field is read here to measure the real screen
     * width. The card width subtracts 95 dp: if dip2px turns 95 dp into 285 px on a 1080 px
     * screen, each card is 795 px wide.
     */
    public TemplateGoodsWithCouponAdapter(Context context, List<TemplateGoodsWithCouponEntity> entities,
                                          SuningBaseActivity activity){
        mContext = context;
        mEntities = entities;
        mActivity = activity;
        // 单项宽度（px）：屏幕实际宽度减去两侧留白
        mRootWidth = YXSystemUIUtils.getRealWidth(mActivity.that) - DimenUtils.dip2px(mContext, 90 + 5);
    }
    public void updateDate(List<TemplateGoodsWithCouponEntity> entities){
        mEntities = entities;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_goods_with_coupon_view, parent, false);
        view.setBackgroundResource(R.drawable.bg_top_conversation);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        // The fixed width overrides whatever the layout file declares, so every card has the same
        // size.
        params.width = mRootWidth;
        params.rightMargin = DimenUtils.dip2px(mContext, 12);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Each entry must hold a product, since its getters are called without a null check.
        final TemplateGoodsWithCouponEntity couponEntity = mEntities.get(position);
        final Template2MsgEntity.ProductObj product = couponEntity.getProductObj();
        viewHolder.goodsName.setText(product.getTitle());
        String price = StringUtils.formateNormalPrice(product.getPrice(), true);
        String tempString = mContext.getString(R.string.order_check_total_price, price);
        SpannableString finalPrice = new SpannableString(tempString);
        // Same sizing as the plain goods list: indices 1 to length-3 are drawn at 16 sp, so the
        // string needs at least 3 characters.
        finalPrice.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(mContext, 16)), 1, tempString.length() - 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.goodsPrice.setText(finalPrice);
        viewHolder.goodsDesc.setText(product.getDescription());
        if (!TextUtils.isEmpty(product.getDescription())) {
            viewHolder.goodsDesc.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so cards with and without
            // one keep the same layout.
            viewHolder.goodsDesc.setVisibility(View.INVISIBLE);
        }
        YXImageUtils.loadImageWithDefault(mContext, viewHolder.goodsImg, product.getImgUrl(), R.drawable.default_background_small);
        final Template2MsgEntity.CouponObj coupon = couponEntity.getCouponObj();
        // Reinitialised on every bind so a recycled card never shows an earlier coupon.
        viewHolder.goodsCoupon.init(coupon);
        viewHolder.goodsCoupon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still applies; with
                // none set, taps do nothing. The coupon view and the bound position are passed
                // along with the coupon.
                if(mOnClickListener!=null)
                    mOnClickListener.onCouponClicked(viewHolder.goodsCoupon, coupon, position);
            }
        });
        viewHolder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the goods area report only the product, not the whole entry.
                if(mOnClickListener!=null)
                    mOnClickListener.onGoodsClicked(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntities != null ? mEntities.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        ViewGroup goodsLayout;
        TextView goodsName;
        TextView goodsPrice;
        GoodsRatingView goodsRating;
        TextView goodsDesc;
        CouponView goodsCoupon;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsImg = super.itemView.findViewById(R.id.iv_goods_img);
            goodsName = super.itemView.findViewById(R.id.tv_goods_name);
            goodsPrice = super.itemView.findViewById(R.id.tv_goods_price);
            goodsDesc = super.itemView.findViewById(R.id.tv_goods_desc);
            goodsRating = super.itemView.findViewById(R.id.grv_goods_rating);
            goodsLayout = super.itemView.findViewById(R.id.goods_layout);
            goodsCoupon = super.itemView.findViewById(R.id.goods_coupon);
        }
    }

    /**
     * May be called before or after binding, because the click handlers read this field when a tap
     * happens.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Receives taps on a card's goods area and on its coupon; coupon taps also carry the coupon
     * view and list position.
     */
    public interface OnClickListener {
        void onGoodsClicked(Template2MsgEntity.ProductObj productObj);
        void onCouponClicked(CouponView couponView, Template2MsgEntity.CouponObj couponObj, int pos);
    }
}
