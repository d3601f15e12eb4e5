/*
 * Renders one product row (image, title, price and quantity) from either a ProductObj or an
 * EventCardObj. The constructors run initView, which inflates the layout and caches the four child
 * views. Either setData overload then fills those views, styling the price with the text size held
 * in the field at that moment. The ProductObj overload clears the quantity, while the EventCardObj
 * overload shows the returned amount as the price and a quantity cut to its whole part.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

/**
 * 描述：商品
 */

public class ProductItemView extends LinearLayout {
    private static final String TAG = "ProductItemView";
    public static ChangeQuickRedirect changeQuickRedirect;
    private RoundImageView mProductIcon;
    private TextView mProductName, mProductPrice, mProductNum;
    /**
     * Size passed to StringUtils.setPriceTextView; changing it through the setter only shows on
     * the next setData call.
     */
    private int prrceTextSize = 27;

    public ProductItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ProductItemView(Context context) {
        this(context, null);
    }

    public ProductItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33843, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_item, this);
        mProductIcon = (RoundImageView) view.findViewById(R.id.product_icon);
        mProductName = (TextView) view.findViewById(R.id.product_name);
        mProductPrice = (TextView) view.findViewById(R.id.product_price);
        mProductNum = (TextView) view.findViewById(R.id.product_num);
    }

    public void setPrrceTextSize(int prrceTextSize) {
        this.prrceTextSize = prrceTextSize;
    }

    public void setData(Template2MsgEntity.ProductObj productObj) {
        if (PatchProxy.proxy(new Object[]{productObj}, this, changeQuickRedirect, false, 33844,
                new Class[]{Template2MsgEntity.ProductObj.class}, void.class).isSupported) {
            return;
        }
        if (productObj == null) {
            return;
        }
        // The drawable resource is passed to the loader as the default image for this row.
        YXImageUtils.loadImageWithDefault(getContext(), mProductIcon, productObj.getImgUrl(), R.drawable.default_background_band_edge_small);
        ViewUtils.setViewText(mProductName, productObj.getTitle());
        // The price string is the prcie_symbol resource followed by the output of
        // StringUtils.formateNormalPrice, then styled at prrceTextSize.
        StringUtils.setPriceTextView(getContext(), mProductPrice, prrceTextSize, getContext().getString(R.string.prcie_symbol) + StringUtils.formateNormalPrice(productObj.getPrice(), true));
        // Product entries carry no quantity here, so the count view is set to empty instead of
        // keeping an earlier value.
        ViewUtils.setViewText(mProductNum, "");
    }

    public void setData(Template2MsgEntity.EventCardObj eventCardObj) {
        if (PatchProxy.proxy(new Object[]{eventCardObj}, this, changeQuickRedirect, false, 33845,
                new Class[]{Template2MsgEntity.EventCardObj.class}, void.class).isSupported) {
            return;
        }
        if (eventCardObj == null) {
            return;
        }
        YXImageUtils.loadImageWithDefault(getContext(), mProductIcon, eventCardObj.getCommodityPicUrl(), R.drawable.default_background_band_edge_small);
        ViewUtils.setViewText(mProductName, eventCardObj.getCommodityName());
        // Event cards show the return amount in the price slot, built the same way as the product
        // price.
        StringUtils.setPriceTextView(getContext(), mProductPrice, prrceTextSize, getContext().getString(R.string.prcie_symbol) + StringUtils.formateNormalPrice(eventCardObj.getReturnAmount(), true));
        ViewUtils.setViewText(mProductNum, getQuantity(eventCardObj.getQuantity()));
    }

    /**
     * Keeps only the part before the first dot and prefixes x: "3.00" gives "x3", while an empty
     * or null value, or one without a dot, gives just "x".
     */
    private String getQuantity(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 33846,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // 去掉数量的小数部分
        return "x" + (!TextUtils.isEmpty(str) && str.contains(".") ? str.substring(0, str.indexOf(".")) : "");
    }
}
