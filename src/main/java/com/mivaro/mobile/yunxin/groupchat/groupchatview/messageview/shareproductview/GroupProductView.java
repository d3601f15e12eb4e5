/*
 * Draws a product card from a GroupProductInfo inside a LinearLayout that inflates its own child
 * layout. updateView resets every text and visibility on each call, so one instance can be rebound
 * to different products. getProducType picks the panels: 1 shows the on-sale end-time panel, 2
 * shows the flash-sale times plus the progress bar, and any other value shows neither. Price and
 * reference-price visibility are worked out first. The last step reads them back to choose between
 * the price row and the cover view.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.GroupProductInfo;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.YXImageView;

public class GroupProductView extends LinearLayout {

    private YXImageView mProductImg;
    private TextView mProductName;
    private TextView mProductDesc;
    private LinearLayout mLLProductProgress;
    private ProgressBar mPbProductProgress;
    private TextView mTvProductProgress;
    private LinearLayout mLLProductPrice;
    private TextView mProductPrice;
    private TextView mProductSNPrice;
    private TextView mTvFlash;
    private View mCover;
    private LinearLayout mLLProdcutOnSale;
    private TextView mProductOnSaleEndtime;
    private TextView mProductOnSaleDesc;
    private LinearLayout mLLProdcutFlashSale;
    private TextView mProductFlashSaleStarttime;
    private TextView mProductFlashSaleEndtime;

    public GroupProductView(Context context) {
        this(context, null);
    }

    public GroupProductView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with a null parent and then added as a child, so the child gets default
        // LinearLayout params from addView rather than from the inflated root's layout attributes.
        View convertView = LayoutInflater.from(context).inflate(R.layout.group_share_product_view, null);
        mProductImg = (YXImageView) convertView.findViewById(R.id.product_img);

        mLLProdcutOnSale = (LinearLayout) convertView.findViewById(R.id.ll_product_on_sale);
        mProductOnSaleEndtime = (TextView) convertView.findViewById(R.id.tv_product_on_sale_endtime);
        mProductOnSaleDesc = (TextView) convertView.findViewById(R.id.tv_product_on_sale_desc);
        mLLProdcutFlashSale = (LinearLayout) convertView.findViewById(R.id.ll_product_flash_sale);
        mProductFlashSaleStarttime = (TextView) convertView.findViewById(R.id.tv_product_flash_sale_starttime);
        mProductFlashSaleEndtime = (TextView) convertView.findViewById(R.id.tv_product_flash_sale_endtime);

        mProductName = (TextView) convertView.findViewById(R.id.product_name);
        mProductDesc = (TextView) convertView.findViewById(R.id.product_desc);
        mLLProductProgress = (LinearLayout) convertView.findViewById(R.id.ll_product_progress);
        mPbProductProgress = (ProgressBar) convertView.findViewById(R.id.pb_product_progress);
        mTvProductProgress = (TextView) convertView.findViewById(R.id.tv_product_progress);
        mLLProductPrice = (LinearLayout) convertView.findViewById(R.id.ll_product_price);
        mProductPrice = (TextView) convertView.findViewById(R.id.product_price);
        mProductSNPrice = (TextView) convertView.findViewById(R.id.product_sn_price);
        mTvFlash = (TextView) convertView.findViewById(R.id.tv_flash);
        mCover = convertView.findViewById(R.id.ll_cover);
        // The flash-sale label is set in code with a line break between its two halves.
        mTvFlash.setText("抢购\n时间");

        addView(convertView);

        // The image height is the screen width minus 142dp. On a 1080px-wide screen at density 3
        // this gives 1080 - 426 = 654px. The cast needs the image's parent in the layout to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mProductImg.getLayoutParams();
        layoutParams.height = DimenUtils.getScreenWidth(context) - DimenUtils.dip2px(context, 142f);
    }

    /**
     * Passes four corner radii, top-left, top-right, bottom-left and bottom-right, straight to the
     * image view.
     */
    public void resetProductImgRadius(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.mProductImg.setAllRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    public void updateView(GroupProductInfo info) {
        YXImageUtils.loadImageWithDefault(getContext(), mProductImg, info.getProductImageUrl(), R.drawable.default_background_small);
        mProductName.setText(info.getProductName());
        mProductDesc.setText(info.getProductDesc());
        // The description is shown only when it is non-empty and the type is neither 1 nor 2.
        if (!TextUtils.isEmpty(info.getProductDesc())) {
            if (info.getProducType() == 1 || info.getProducType() == 2) {
                mProductDesc.setVisibility(GONE);
            } else {
                mProductDesc.setVisibility(VISIBLE);
            }
        } else {
            mProductDesc.setVisibility(GONE);
        }

        if (info.getProducType() == 1) {
            ViewUtils.setViewVisibility(mLLProdcutOnSale, VISIBLE);
            ViewUtils.setViewVisibility(mLLProdcutFlashSale, GONE);
            ViewUtils.setViewVisibility(mLLProductProgress, GONE);
        } else if (info.getProducType() == 2) {
            ViewUtils.setViewVisibility(mLLProdcutOnSale, GONE);
            ViewUtils.setViewVisibility(mLLProdcutFlashSale, VISIBLE);
            ViewUtils.setViewVisibility(mLLProductProgress, VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mLLProdcutOnSale, GONE);
            ViewUtils.setViewVisibility(mLLProdcutFlashSale, GONE);
            ViewUtils.setViewVisibility(mLLProductProgress, GONE);
        }

        // An empty price becomes "0", and the resource currency symbol is prefixed unless already
        // present. "99" becomes symbol + "99", while a value already starting with the symbol is
        // left as is.
        String productePrice = TextUtils.isEmpty(info.getProductPrice()) ? "0" : info.getProductPrice();
        String humanPrice = getContext().getString(R.string.prcie_symbol);
        if (!productePrice.startsWith(humanPrice)) {
            productePrice = humanPrice + productePrice;
        }
        StringUtils.setPriceTextView(getContext(), mProductPrice, 18, productePrice);

        // The reference price is normalised the same way, then struck through across its whole
        // length.
        String snProductPrice = TextUtils.isEmpty(info.getProductSNPrice()) ? "0" : info.getProductSNPrice();
        if (!snProductPrice.startsWith(humanPrice)) {
            snProductPrice = humanPrice + snProductPrice;
        }
        // 删除线
        SpannableString sn_span = new SpannableString(snProductPrice);
        sn_span.setSpan(new StrikethroughSpan(), 0, sn_span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProductSNPrice.setText(sn_span);

        // If formatDate yields an empty string, a fixed placeholder label is shown instead and the
        // end-time description is hidden.
        String convertStrOnSale = DataUtils.formatDate(info.getProductEndTime(), "MM月dd日 HH:mm");
        if (!TextUtils.isEmpty(convertStrOnSale)) {
            mProductOnSaleEndtime.setText(convertStrOnSale);
            mProductOnSaleDesc.setVisibility(VISIBLE);
        } else {
            mProductOnSaleEndtime.setText("    查看详情");
            mProductOnSaleDesc.setVisibility(GONE);
        }

        // The flash-sale times use a two-line format with seconds and are set without an empty
        // check.
        String convertStrStart = DataUtils.formatDate(info.getProductStartTime(), "MM月dd日\nHH:mm:ss");
        mProductFlashSaleStarttime.setText(convertStrStart);
        String convertStrEnd = DataUtils.formatDate(info.getProductEndTime(), "MM月dd日\nHH:mm:ss");
        mProductFlashSaleEndtime.setText(convertStrEnd);

        // A progress of "45.7%" loses the percent sign, parses to 45.7 and truncates to 45. An
        // empty or unparsable value gives 0.
        int productProgess = 0;
        try {
            productProgess = TextUtils.isEmpty(info.getProductProgress()) ? 0 : (int) Float.parseFloat(info.getProductProgress().replace("%", ""));
        } catch (NumberFormatException e) {
            productProgess = 0;
        }
        String strProgress = getContext().getString(R.string.share_product_progress, productProgess) + "%";
        mTvProductProgress.setText(strProgress);
        mPbProductProgress.setProgress(productProgess);

        try {
            // substring(1) drops the first character, which works when the prefixed symbol is one
            // character. Otherwise Float.valueOf throws and the catch branch applies.
            String substringPrice = productePrice.substring(1, productePrice.length());
            String substringSnPrice = snProductPrice.substring(1, snProductPrice.length());
            float numPrice = Float.valueOf(substringPrice);
            float numSnPrice = Float.valueOf(substringSnPrice);
            // Worked cases: price 99 with reference 129 shows both. Price 129 with reference 99
            // hides the reference. A price of 0 hides the price and also the reference, because of
            // the numPrice == 0 test.
            if (numPrice == 0) {
                mProductPrice.setVisibility(View.INVISIBLE);
            } else {
                mProductPrice.setVisibility(View.VISIBLE);
            }
            if (numSnPrice == 0 || numPrice >= numSnPrice || numPrice == 0) {
                mProductSNPrice.setVisibility(View.INVISIBLE);
            } else {
                mProductSNPrice.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // When parsing fails, the price stays visible and the reference price is hidden.
            mProductPrice.setVisibility(View.VISIBLE);
            mProductSNPrice.setVisibility(View.INVISIBLE);
        }

        // Type 1 swaps the price row for the cover when the price is invisible. Type 2 swaps when
        // both prices are invisible. Other types always show the price row.
        if (info.getProducType() == 1) {
            if (mProductPrice.getVisibility() == View.INVISIBLE) {
                mLLProductPrice.setVisibility(GONE);
                mCover.setVisibility(VISIBLE);
            } else {
                mLLProductPrice.setVisibility(VISIBLE);
                mCover.setVisibility(GONE);
            }
        } else if (info.getProducType() == 2) {
            if (mProductPrice.getVisibility() == View.INVISIBLE && mProductSNPrice.getVisibility() == View.INVISIBLE) {
                mLLProductPrice.setVisibility(GONE);
                mCover.setVisibility(VISIBLE);
            } else {
                mLLProductPrice.setVisibility(VISIBLE);
                mCover.setVisibility(GONE);
            }
        } else {
            mLLProductPrice.setVisibility(VISIBLE);
            mCover.setVisibility(GONE);
        }
    }
}
