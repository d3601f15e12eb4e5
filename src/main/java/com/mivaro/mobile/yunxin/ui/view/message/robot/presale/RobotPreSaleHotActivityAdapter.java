/*
 * Renders hot-activity cards. Each row shows an activity's title, an optional link text and up to
 * three product images. Binding reads the ActivityObj for the position and fills the title. It
 * then either shows the hint text with a click handler or clears both. Next it hides all three
 * image views and shows one for each non-null product among the first three. Taps on the link and
 * on each image pass the matching EventObj to the listener set through setClickListener, with the
 * hint text as the title for the link and null for images. Each overridden method first hands the
 * call to the Robust PatchProxy and returns its result when it reports support.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.presale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * 内容摘要: 机器人：热门活动Adapter
 */
public class RobotPreSaleHotActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private List<Template2MsgEntity.ActivityObj> mList;
    /**
     * This field is read on each tap, so taps on links and images do nothing while it is null.
     */
    private IRobotPreSaleClickListener mListener;

    public RobotPreSaleHotActivityAdapter(Context context, List<Template2MsgEntity.ActivityObj> list, SuningBaseActivity activity) {
        this.mContext = context;
        // A null list is allowed: getItemCount then reports zero rows, and onBindViewHolder is not
        // reached.
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 33598, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_robot_pre_sale_hot_activity, parent, false);
        ItemHolder holder = new ItemHolder(view);
        holder.title = (TextView) view.findViewById(R.id.title_TV);
        holder.content = (TextView) view.findViewById(R.id.content_TV);
        holder.oneImage = (ImageView) view.findViewById(R.id.one_IV);
        holder.twoImage = (ImageView) view.findViewById(R.id.two_IV);
        holder.threeImage = (ImageView) view.findViewById(R.id.three_IV);
        // contentRL is the tap target for the link, while content only shows its text.
        holder.contentRL = (RelativeLayout) view.findViewById(R.id.content_RL);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 33599, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            final Template2MsgEntity.ActivityObj entity = mList.get(position);
            // A null entry returns before anything is set, so a recycled holder keeps the title,
            // images and listeners of the row it showed before.
            if (entity == null) {
                return;
            }
            itemHolder.title.setText(entity.getTitle());
            // The link text and its click listener are set when a hint exists and cleared when
            // not. A hint text "More" shows as "More >".
            if (entity.getHint() != null) { // 跳转
                itemHolder.content.setText(entity.getHint().getText() + " >");
                itemHolder.contentRL.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33601, new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        if (mListener != null) {
                            // The hint's event and text are read from the captured entity when the
                            // tap happens, not when the row is bound.
                            mListener.onClick(entity.getHint().getEvent(), entity.getHint().getText());
                        }
                    }
                });
            } else {
                // Because holders are recycled, clearing here stops a row without a hint from
                // keeping an earlier activity's link text and handler.
                itemHolder.content.setText("");
                itemHolder.contentRL.setOnClickListener(null);
            }
            // Declared final so the image click handlers below can read product entries when
            // tapped.
            final List<Template2MsgEntity.ActivityObj.GoodsListBean> mProductList = entity.getGoodsList();
            // Hiding all three first keeps image counts right on recycled rows. If a row that
            // showed three products is rebound to an activity with one, only oneImage becomes
            // visible again.
            ViewUtils.setViewsVisibility(View.GONE, itemHolder.oneImage, itemHolder.twoImage, itemHolder.threeImage);
            // A null product list leaves all three images hidden.
            if (mProductList != null) { // 设置最多三个商品
                int size = mProductList.size();
                // Each slot needs both enough entries and a non-null entry. With size 2 and a null
                // entry at index 1, only oneImage is shown. With size 5, only indexes 0 to 2 are
                // used.
                if (size > 0 && mProductList.get(0) != null) {
                    // Meteor loads the product's image URL into the slot, and a default drawable
                    // resource is passed with the request.
                    Meteor.with(mContext).loadImage(mProductList.get(0).getImgUrl(), itemHolder.oneImage, R.drawable.default_notice_background_small);
                    itemHolder.oneImage.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33602, new Class[]{View.class}, void.class).isSupported) {
                                return;
                            }
                            if (mListener != null) {
                                // Product taps pass null as the title, so the listener receives a
                                // title only for link taps.
                                mListener.onClick(mProductList.get(0).getEvent(), null);
                            }
                        }
                    });
                    // The slot becomes visible only after its image request and click handler are
                    // in place.
                    ViewUtils.setViewVisibility(itemHolder.oneImage, View.VISIBLE);
                }
                if (size > 1 && mProductList.get(1) != null) {
                    Meteor.with(mContext).loadImage(mProductList.get(1).getImgUrl(), itemHolder.twoImage, R.drawable.default_notice_background_small);
                    itemHolder.twoImage.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33603, new Class[]{View.class}, void.class).isSupported) {
                                return;
                            }
                            if (mListener != null) {
                                // Same pattern as the first slot, using the second product entry.
                                mListener.onClick(mProductList.get(1).getEvent(), null);
                            }
                        }
                    });
                    ViewUtils.setViewVisibility(itemHolder.twoImage, View.VISIBLE);
                }
                if (size > 2 && mProductList.get(2) != null) {
                    Meteor.with(mContext).loadImage(mProductList.get(2).getImgUrl(), itemHolder.threeImage, R.drawable.default_notice_background_small);
                    itemHolder.threeImage.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33604, new Class[]{View.class}, void.class).isSupported) {
                                return;
                            }
                            if (mListener != null) {
                                // Same pattern for the third slot. Products after index 2 never
                                // get a view.
                                mListener.onClick(mProductList.get(2).getEvent(), null);
                            }
                        }
                    });
                    ViewUtils.setViewVisibility(itemHolder.threeImage, View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33600, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Null-safe count, matching the constructor's acceptance of a null list.
        return mList != null ? mList.size() : 0;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        TextView title;
        /**
         * 查看
         */
        TextView content;
        /**
         * 图片
         */
        ImageView oneImage;
        /**
         * These two are the second and third product slots, filled from indexes 1 and 2 of the
         * goods list.
         */
        ImageView twoImage;
        ImageView threeImage;
        /**
         * 查看布局
         */
        RelativeLayout contentRL;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public void setClickListener(IRobotPreSaleClickListener listener) {
        this.mListener = listener;
    }

    interface IRobotPreSaleClickListener {

        /**
         * eventObj comes from the hint or from a product. title is the hint text for link taps and
         * null for product taps.
         */
        void onClick(Template2MsgEntity.EventObj eventObj,String title);

    }
}
