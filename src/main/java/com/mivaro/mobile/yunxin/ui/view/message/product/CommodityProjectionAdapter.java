/*
 * Adapts a list of ProductEntity to rows built in code: a 60 dp picture beside a name and a price.
 * Each getView fills a new or recycled row. It also rebinds the row's click and long-press
 * handlers to the current position; these call the listener set by setItemClickListener. mIsServer
 * chooses which side the row content leans to.
 */
package com.mivaro.mobile.yunxin.ui.view.message.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ProductEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * The goods of a product-projection card: picture, name and price per row; taps and long
 * presses go to the card (which opens the goods page or its menu).
 */
public class CommodityProjectionAdapter extends BaseAdapter {

    public interface OnCommodityItemClickListener {
        void onClick(int position);

        boolean onLongClick(View v, int position);
    }

    private final SuningBaseActivity mActivity;
    private final Context mContext;
    private final List<ProductEntity> mList;
    /**
     * True aligns the rows left, false aligns them right.
     */
    private final boolean mIsServer;
    private OnCommodityItemClickListener mListener;

    public CommodityProjectionAdapter(SuningBaseActivity activity, Context context, List<ProductEntity> list,
                                      boolean isServer) {
        mActivity = activity;
        mContext = context;
        mList = list;
        mIsServer = isServer;
    }

    public void setItemClickListener(OnCommodityItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProductEntity getItem(int position) {
        // Expects a non-null list and a valid position.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are cast back, so convertView must be a row this adapter built.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            // Converts 60 dp to pixels, e.g. 120 at density 2.
            int size = (int) (60 * mContext.getResources().getDisplayMetrics().density);
            row.addView(new ImageView(mContext), new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(new TextView(mContext));
            TextView price = new TextView(mContext);
            price.setTextColor(0xFFFF5500);
            texts.addView(price);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        ProductEntity product = getItem(position);
        YXImageUtils.loadImage(mContext, row.getChildAt(0), product.getImageUrl(), R.drawable.default_background_small,
                200, 200);
        // Child 1 holds the name at index 0 and the price at index 1, as built above. A null price
        // shows empty text; otherwise the yuan sign goes in front, e.g. 99 shows ¥99.
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(product.getGName());
        ((TextView) texts.getChildAt(1)).setText(product.getPrice() == null ? "" : "¥" + product.getPrice());
        row.setGravity(mIsServer ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT);
        // Rebound on every call so that a recycled row reports its new position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long press is not consumed.
                return mListener != null && mListener.onLongClick(v, position);
            }
        });
        return row;
    }
}
