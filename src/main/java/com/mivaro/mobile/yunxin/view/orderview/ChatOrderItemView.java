/*
 * Builds its whole layout in code: a 1 px grey top line, the supplier text, then a row with a 60
 * dp picture, the product text taking the leftover width and the status at the end.
 * setOrderItemProduct fills the texts from the item and the order and loads the picture through
 * Meteor. The three visibility setters let a list show the line, the supplier or the status on
 * some rows only.
 */
package com.mivaro.mobile.yunxin.view.orderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoEntity;

/**
 * One product row of an order in the order picker: a line above it, the supplier, the product's
 * picture and code, and on the right the order's status.
 */
public class ChatOrderItemView extends LinearLayout {

    private final View topLine;
    private final TextView supplierText;
    private final ImageView productImage;
    private final TextView productText;
    private final TextView rightText;

    public ChatOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topLine = new View(context);
        topLine.setBackgroundColor(0xFFE5E5E5);
        // A height of 1 is in pixels, not dp, so the line stays one pixel thin on every screen.
        addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        supplierText = new TextView(context);
        addView(supplierText);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        productImage = new ImageView(context);
        // Converts 60 dp to pixels, e.g. 120 px at density 2.0, and uses it for both sides of the
        // picture.
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        row.addView(productImage, new LayoutParams(size, size));
        productText = new TextView(context);
        // Width 0 with weight 1 gives the product text all the space the picture and the status
        // leave.
        row.addView(productText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = new TextView(context);
        // Added last with default wrap-content size, so the status keeps its own width at the end
        // of the row.
        row.addView(rightText);
        addView(row);
    }

    public void setOrderItemProduct(OrderInfoEntity order, OrderItemInfoEntity item) {
        // item must not be null; order may be null, and then the status is left blank.
        supplierText.setText(item.getVendorCode());
        productText.setText(item.getPartNumber());
        rightText.setText(order == null ? "" : order.getOrderStatus());
        Meteor.with(getContext()).loadImage(item.getImgUrl(), productImage);
    }

    public void setRightVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the weighted product text widens into the freed
        // space.
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSupplierLayoutVisible(boolean visible) {
        supplierText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProductTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? VISIBLE : GONE);
    }
}
