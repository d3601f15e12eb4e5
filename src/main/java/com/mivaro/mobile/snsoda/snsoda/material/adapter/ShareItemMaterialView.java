/*
 * Shows a share tile 70dp wide with one ShareItem's title and icon, and reports that item's id
 * when tapped. Either constructor inflates the tile layout into this LinearLayout, then initViews
 * looks up the child views and listens for clicks on the parent layout. bind must run before a
 * tap, because onClick reads the bound item's id.
 */
package com.mivaro.mobile.snsoda.snsoda.material.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.share.main.ShareItem;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * 分享图标[自定义]
 */
public class ShareItemMaterialView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewHolder2 holder;
    private ShareItem shareItem;
    /**
     * Uses this class's own OnClickListener interface, not View's; while it is null, taps are
     * ignored.
     */
    private OnClickListener clickListener;

    public interface OnClickListener {
        void onItemClick(int id);
    }

    public ShareItemMaterialView(Context context) {
        super(context);
        // The width is 70dp converted to pixels for this device, and the height wraps the content.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 70), LayoutParams.WRAP_CONTENT);
        addView(inflate(context, R.layout.item_share_gridview_material, null), llParams);
        initViews();
    }

    public ShareItemMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 70), LayoutParams.WRAP_CONTENT);
        addView(inflate(context, R.layout.item_share_gridview_material, null), localLayoutParams);
        initViews();
    }

    public void setItemClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        holder = new ViewHolder2();
        holder.parentLayout = (LinearLayout) findViewById(R.id.item_parent_share_layout);
        holder.titleText = (TextView) findViewById(R.id.item_share_text);
        holder.iconImage = (ImageView) findViewById(R.id.item_share_image);
        // Only the parent layout listens for clicks, so taps reach onClick and are passed on as an
        // item id.
        holder.parentLayout.setOnClickListener(this);
    }

    public void bind(ShareItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 24691,
                new Class[]{ShareItem.class}, Void.TYPE).isSupported) {
            return;
        }
        shareItem = item;
        holder.titleText.setText(item.getTitle());
        holder.iconImage.setImageResource(item.getIconResId());
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24692, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (clickListener != null) {
            // Passes the id of the item most recently given to bind.
            clickListener.onItemClick(shareItem.getId());
        }
    }

    private class ViewHolder2 {
        private LinearLayout parentLayout;
        private TextView titleText;
        private ImageView iconImage;

        private ViewHolder2() {
        }
    }
}
