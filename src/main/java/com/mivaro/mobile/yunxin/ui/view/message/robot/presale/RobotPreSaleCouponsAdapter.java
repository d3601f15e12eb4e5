/*
 * Binds a list of coupon entries to CouponView rows in a RecyclerView. The constructor stores the
 * context and the list. Each row inflates one layout holding a CouponView, and binding calls that
 * view's init with the CouponObj at the row's position. A tap on the coupon view reports the view,
 * the coupon and the bound position to the OnClickListener, if one has been set. Each overridden
 * method first lets the Robust PatchProxy take the call and returns its result when it reports
 * support.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.presale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

import java.util.List;

/**
 * 内容摘要: 优惠券容器
 */
public class RobotPreSaleCouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 优惠券数据
     */
    private List<Template2MsgEntity.CouponObj> mList;
    /**
     * Item点击事件
     */
    private OnClickListener mOnClickListener;

    /**
     * 构造方法
     */
    public RobotPreSaleCouponsAdapter(Context context,
                                      List<Template2MsgEntity.CouponObj> mList, RobotPreSaleMsgView view, SuningBaseActivity activity) {
        this.mContext = context;
        // The list is stored as given. getItemCount calls size() on it without a null check, so
        // callers must pass a non-null list.
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 33594, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_robot_pre_sale_coupon, parent, false);
        ItemHolder holder = new ItemHolder(view);
        // The CouponView is looked up once per holder, and every bind reuses it.
        holder.couponView = (CouponView) view.findViewById(R.id.coupon_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 33595, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // onCreateViewHolder only creates ItemHolder. The type check lets binding skip any other
        // holder instead of failing on the cast.
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.couponView.init(mList.get(position));
            // The click listener is replaced on each bind because holders are recycled. It
            // captures the final bind position, so a tap reports the index the row was bound with.
            // For example, the third row reports position 2 and mList.get(2).
            itemHolder.couponView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33597, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // The listener field is read when the tap happens, so taps are dropped until
                    // setOnClickListener has been called.
                    if (mOnClickListener != null) {
                        mOnClickListener.onCouponClicked(itemHolder.couponView, mList.get(position), position);
                    }
                }
            });
        }
    }

    /**
     * 设置Item点击事件
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        // It can be set before or after rows are bound, because bound rows look up this field on
        // each tap.
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33596, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The row count always follows the current size of the stored list. After the list is
        // changed, the caller has to notify the adapter.
        return mList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * 优惠券
         */
        CouponView couponView;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Item点击事件接口
     */
    public interface OnClickListener {

        /**
         * 优惠券点击回调方法
         *
         * @param couponView CouponView
         * @param coupon     CouponObj
         * @param position   Item位置
         */
        void onCouponClicked(CouponView couponView,
                             Template2MsgEntity.CouponObj coupon, int position);

    }

}
