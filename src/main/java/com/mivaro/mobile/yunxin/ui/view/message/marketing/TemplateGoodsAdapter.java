/*
 * Shows the products of a picture-and-text template message as a RecyclerView list of cards. The
 * owner passes the product list, the activity used for page jumps and an ICallBack through the
 * constructor, and may later swap the list with updateDate, which redraws every row.
 * onCreateViewHolder inflates each card with a background and a 12 dp right gap. onBindViewHolder
 * fills name, price, rating, image, price range and appraisal text, and wires two taps: the card
 * opens the product's URL event, and the appraisal text is reported to ICallBack.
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
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.template.GoodsRatingView;

import java.util.List;

/**
 * 图文模板消息中的商品列表
 */
public class TemplateGoodsAdapter extends RecyclerView.Adapter<TemplateGoodsAdapter.ViewHolder> {
    private Context mContext;
    private SuningBaseActivity mActivity;
    /**
     * Read on every bind and by getItemCount; while null the list shows no items.
     */
    private List<Template2MsgEntity.ProductObj> mProducts;
    private ICallBack mICallBack;

    /**
     * Receives the appraisal filter of the product whose evaluation text was tapped.
     */
    public interface ICallBack{
        void evaluateClick(Template2MsgEntity.FilterObj filter);
    }
    /**
     * Leaves list, activity and callback null, so the list stays empty until updateDate supplies
     * products.
     */
    public TemplateGoodsAdapter(Context context){
        mContext = context;
    }
    public TemplateGoodsAdapter(Context context, List<Template2MsgEntity.ProductObj> products
    , SuningBaseActivity activity, ICallBack iCallBack){
        mContext = context;
        mProducts = products;
        mActivity = activity;
        mICallBack = iCallBack;
    }
    /**
     * Keeps the passed list reference itself and rebinds all rows, so later edits to that list
     * show only after another notify.
     */
    public void updateDate(List<Template2MsgEntity.ProductObj> products){
        mProducts = products;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_goods_view, parent, false);
        view.setBackgroundResource(R.drawable.bg_top_conversation);
        ((RecyclerView.LayoutParams)view.getLayoutParams()).rightMargin = DimenUtils.dip2px(mContext, 12);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Template2MsgEntity.ProductObj product = mProducts.get(position);
        holder.goodsName.setText(product.getTitle());
        String price = StringUtils.formateNormalPrice(product.getPrice(), true);
        String tempString = mContext.getString(R.string.order_check_total_price, price);
        SpannableString finalPrice = new SpannableString(tempString);
        // Draws characters from index 1 up to, but not including, length-2 at 16 sp, leaving the
        // first character and last two at the layout size; for a 10-character string, indices 1 to
        // 7 grow. The string needs at least 3 characters for a valid range.
        finalPrice.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(mContext, 16)), 1, tempString.length() - 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.goodsPrice.setText(finalPrice);
        //商品评分
        if (!TextUtils.isEmpty(product.getQualityStar())){
            // A non-empty star value must be numeric, since Float.valueOf throws
            // NumberFormatException otherwise.
            float score = Float.valueOf(product.getQualityStar());
            holder.goodsRating.setGoodsRating(score);
            holder.goodsRating.setVisibility(View.VISIBLE);
        } else {
            // Hiding here matters because holders are recycled and would otherwise keep the
            // previous product's rating.
            holder.goodsRating.setVisibility(View.GONE);
        }
        YXImageUtils.loadImageWithDefault(mContext, holder.goodsImg, product.getImgUrl(), R.drawable.default_background_small);
        // Set anew on each bind so a recycled card acts on the product it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Products without an event, or whose event type is not "url", do nothing on tap.
                if(product.getEvent()==null)
                    return;
                // Navigation hands the event URL to the page router through mActivity, which only
                // the four-argument constructor sets.
                if("url".equals(product.getEvent().getType())){
                    //jump page router
                    ActivityJumpUtils.jumpPageRouter(mActivity.that, product.getEvent().getUrl());
                }
            }
        });
        //价格范围
        ViewUtils.setViewText(holder.priceRange, product.getPriceRange());
        // The text is set before the visibility check so a recycled view never keeps stale range
        // text; the view shows only when the range is non-empty.
        ViewUtils.setViewVisibility(holder.priceRange, TextUtils.isEmpty(product.getPriceRange())?View.GONE:View.VISIBLE);
        //商品评价
        if (product.getAppraise() == null){
            // Clearing the text as well as hiding keeps a recycled card from carrying the last
            // appraisal.
            ViewUtils.setViewText(holder.goodsEvaluate, "");
            ViewUtils.setViewVisibility(holder.goodsEvaluate, View.GONE);
        } else {
            ViewUtils.setViewText(holder.goodsEvaluate, product.getAppraise().getText());
            ViewUtils.setViewVisibility(holder.goodsEvaluate, View.VISIBLE);
        }
        holder.goodsEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; without one, taps on the appraisal are ignored.
                if (mICallBack != null){
                    mICallBack.evaluateClick(product.getAppraise());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProducts != null ? mProducts.size() : 0;
    }

    /**
     * Looks up the card's child views once per inflated view so binding does not search the tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        TextView goodsName;
        TextView goodsPrice;
        GoodsRatingView goodsRating;
        TextView goodsEvaluate;
        TextView priceRange;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsImg = super.itemView.findViewById(R.id.goods_img);
            goodsName = super.itemView.findViewById(R.id.goods_name);
            goodsPrice = super.itemView.findViewById(R.id.goods_price);
            goodsRating = super.itemView.findViewById(R.id.goods_rating);
            goodsEvaluate = super.itemView.findViewById(R.id.goods_evaluate);
            priceRange = super.itemView.findViewById(R.id.price_range);
        }
    }
}
