/*
 * Binds one share card per floor item in a RecyclerView. Each card loads the item's image
 * asynchronously, draws a QR code from the share bean's URL, shows the shop name and loads the
 * single backgroundUrl into the round avatar. Whether the QR block and header are visible depends
 * on two things: whether a share URL exists, and whether QueryStringUtils.containsParam accepts
 * the item's block against blockId. When containsParam rejects the block, a lock and a tip are
 * shown instead. ItemSpacingHelper2 sets the item width when a holder is created and its padding
 * on every bind. setShareBean swaps the share data and rebinds all rows.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopShareBean;
import com.mivaro.mobile.snsoda.popularize.controller.ItemSpacingHelper2;
import com.mivaro.mobile.snsoda.popularize.utils.QueryStringUtils;
import com.mivaro.mobile.snsoda.share.util.QrCodeGenerator;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.List;

public class ShareShopAdapter extends RecyclerView.Adapter {
    /**
     * Each non-trivial method first passes its arguments to PatchProxy with this redirect and a
     * fixed method number. When the result is supported, that result is returned and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * May be null, in which case getItemCount reports 0; bind positions index this list directly.
     */
    private List<FloorItemBean> floorItems;
    private MicroshopShareBean shareBean;

    private Context context;
    /**
     * Shared by all holders: setItemWidth runs once per created view, and applyItemPadding runs on
     * each bind with the position and item count.
     */
    private ItemSpacingHelper2 controller = new ItemSpacingHelper2();
    private String backgroundUrl;
    private String shopName;
    /**
     * Checked by QueryStringUtils.containsParam against each item's block to decide whether that
     * card is shown locked.
     */
    private String blockId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createShareShopViewHolder only returns ShareShopViewHolder
        // instances.
        bindShareShopViewHolder((ShareShopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShareShopViewHolder(parent, viewType);
    }

    public ShareShopAdapter(Context context, List<FloorItemBean> floorItems, MicroshopShareBean bean,
                            String backgroundUrl, String shopName, String blockId) {
        this.context = context;
        this.floorItems = floorItems;
        this.shareBean = bean;
        this.backgroundUrl = backgroundUrl;
        this.shopName = shopName;
        this.blockId = blockId;
    }

    public ShareShopViewHolder createShareShopViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)
                }, this, patchRedirect, false, 22019, new Class[]{ViewGroup.class, Integer.TYPE},
                ShareShopViewHolder.class);
        if (result.isSupported) {
            return (ShareShopViewHolder) result.result;
        }
        // Inflated with attachToRoot false so RecyclerView attaches it itself; its width is set
        // before the holder wraps it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.microshop_share_shop_detail, parent, false);
        controller.setItemWidth(parent, view);
        return new ShareShopViewHolder(view);
    }

    public void bindShareShopViewHolder(ShareShopViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)
                }, this, patchRedirect, false, 22020, new Class[]{ShareShopViewHolder.class,
                Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Padding depends on both the position and getItemCount, so it is reapplied on every bind
        // rather than once at creation.
        controller.applyItemPadding(holder.itemView, position, getItemCount());
        String imageUrl = CommonUtil.ensureHttpPrefix(floorItems.get(position).getImgUrl());
        // The URL is recorded before the load starts and the old drawable is cleared. A recycled
        // holder therefore shows nothing until its own image arrives, instead of the previous
        // row's picture.
        holder.boundImageUrl = imageUrl;
        holder.shareImageView.setImageDrawable(null);
        Meteor.with(context).loadImage(imageUrl, new LoadListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoadCompleted(View view, ImageInfo info) {
                if (PatchProxy.proxy(new Object[]{view, info},
                        this, patchRedirect, false, 22023, new Class[]{View.class, ImageInfo
                                .class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a non-null bitmap for the URL still bound to this holder is applied. A
                // failed load leaves the image view empty.
                if (info != null && info.getBitmap() != null
                        && TextUtils.equals(imageUrl, holder.boundImageUrl)) {
                    holder.shareImageView.setImageBitmap(info.getBitmap());
                }
            }
        });
        String qrUlr = "";
        // The QR block needs a non-empty share URL; without one it is hidden and the title is not
        // touched. The QR bitmap is regenerated at 59dp on every bind.
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getShareUrl())) {
            qrUlr = shareBean.getShareUrl();
            holder.titleView.setText(shareBean.getTopic());
            Bitmap qrBitmap = QrCodeGenerator.createQrCodeSized(qrUlr, DimenUtils.dip2px(context, 59.0f));
            holder.qrCodeView.setImageBitmap(qrBitmap);
            holder.qrLayout.setVisibility(View.VISIBLE);
        } else {
            holder.qrLayout.setVisibility(View.GONE);
        }
        // The avatar border width and colour are set on every bind, independent of the lock state.
        holder.avatarView.setBorderWidth(DensityUtils.dip2px(context, 1.5f));
        holder.avatarView.setBorderColor(context.getResources().getColor(R.color.color_f8b500));
        // The lock rules override the QR decision above. A locked card hides the QR and header and
        // shows the lock and tip. An unlocked card re-shows the QR layout only when a share URL
        // exists, so it stays hidden if the first check hid it. The tip becomes INVISIBLE rather
        // than GONE, so it keeps its layout space.
        if (!QueryStringUtils.containsParam(blockId, floorItems.get(position).getBlock())) {
            holder.lockView.setVisibility(View.VISIBLE);
            holder.tipView.setVisibility(View.VISIBLE);
            holder.qrLayout.setVisibility(View.GONE);
            holder.headLayout.setVisibility(View.GONE);
        } else {
            holder.lockView.setVisibility(View.GONE);
            holder.tipView.setVisibility(View.INVISIBLE);
            if (shareBean != null && !TextUtils.isEmpty(shareBean.getShareUrl())) {
                holder.qrLayout.setVisibility(View.VISIBLE);
            }
            holder.headLayout.setVisibility(View.VISIBLE);
        }
        // Every card shows the same shop name and the same background image, taken from the
        // constructor arguments.
        holder.nameView.setText(shopName);
        // Unlike the item image, this result is applied without comparing URLs. A null info or
        // bitmap leaves the avatar as it was.
        Meteor.with(context).loadImage(backgroundUrl, new LoadListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoadCompleted(View view, ImageInfo info) {
                if (PatchProxy.proxy(new Object[]{view, info},
                        this, patchRedirect, false, 22024, new Class[]{View.class, ImageInfo
                                .class}, Void.TYPE).isSupported) {
                    return;
                }
                if (info != null && info.getBitmap() != null) {
                    holder.avatarView.setImageBitmap(info.getBitmap());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                22021, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty rather than failing.
        return floorItems == null ? 0 : floorItems.size();
    }

    public void setShareBean(MicroshopShareBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect,
                false, 22022, new Class[]{MicroshopShareBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // All rows are rebound because the share URL decides the QR visibility and title on every
        // card.
        this.shareBean = bean;
        notifyDataSetChanged();
    }

    static class ShareShopViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView nameView;
        private TextView titleView;
        private ImageView qrCodeView;
        private TextView tipView;
        private ImageView shareImageView;
        private RelativeLayout lockView;
        private LinearLayout qrLayout;
        private RelativeLayout headLayout;
        /**
         * The URL of the image this holder should currently show. The load listener compares
         * against it to drop results that arrive for a row the holder no longer displays.
         */
        private String boundImageUrl;


        public ShareShopViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.microshop_shareshop_head);
            nameView = (TextView) itemView.findViewById(R.id.shareshop_name);
            titleView = (TextView) itemView.findViewById(R.id.shareshop_title);
            qrCodeView = (ImageView) itemView.findViewById(R.id.shareshop_qr_code);
            tipView = (TextView) itemView.findViewById(R.id.tv_shop_share_tip);
            shareImageView = (ImageView) itemView.findViewById(R.id.img_shop_share_img);
            lockView = (RelativeLayout) itemView.findViewById(R.id.rl_shop_share_lock);
            qrLayout = (LinearLayout) itemView.findViewById(R.id.ll_shop_share_qr_code);
            headLayout = (RelativeLayout)itemView.findViewById(R.id.rl_share_shop_head);
        }
    }
}
