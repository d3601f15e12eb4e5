/*
 * Shows one share channel in the same cell layout as the grid, and reports a tap on it as the
 * channel's share type to an optional listener.
 */
package com.mivaro.mobile.snsoda.share.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;

/**
 * A single channel button, used when the sheet has only one channel.
 */
public class ShareItemView extends LinearLayout implements View.OnClickListener {
    private ShareItem shareItem;
    private OnClickListener clickListener;
    private TextView titleText;
    private ImageView iconImage;

    public interface OnClickListener {
        void onItemClick(int type);
    }

    public ShareItemView(Context context) {
        super(context);
        addView(inflate(context, R.layout.item_share_gridview, null));
        titleText = (TextView) findViewById(R.id.item_share_text);
        iconImage = (ImageView) findViewById(R.id.item_share_image);
        findViewById(R.id.item_parent_share_layout).setOnClickListener(this);
    }

    /**
     * Needs a non-null item, whose title and icon are shown at once; until this is called, a tap
     * reports nothing.
     */
    public void setShareItem(ShareItem item) {
        shareItem = item;
        titleText.setText(item.getTitle());
        iconImage.setImageResource(item.getIconResId());
    }

    public void setOnItemClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Both the listener and the item are checked, so taps that come before setup are dropped.
        if (clickListener != null && shareItem != null) {
            clickListener.onItemClick(shareItem.getId());
        }
    }
}
