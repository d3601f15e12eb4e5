/*
 * Supplies a RecyclerView with review rows, each showing an avatar, a nickname and the review text
 * from one Template2MsgEntity.CommodityReview. setData swaps in a new list and asks for a full
 * rebind. getItemCount reports 0 while no list is set. onCreateViewHolder inflates a row and
 * stores its three views on the holder, so onBindViewHolder only has to fill them. Every adapter
 * method except the constructors first passes its call to PatchProxy, and returns the patch's
 * result when it reports isSupported.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.appraise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.List;

/**
 * 评价 商品 适配器
 */

public class NewRobotAppraiseCommodityAdapter extends RecyclerView.Adapter<NewRobotAppraiseCommodityAdapter.ViewHolder> {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Held by reference as given to setData, and null until the first setData call; a later
     * setData(null) empties the list again.
     */
    private List<Template2MsgEntity.CommodityReview> mArrays;

    public NewRobotAppraiseCommodityAdapter(Context context) {
        mContext = context;
    }

    /**
     * 重置数据
     *
     * @param datas
     */
    public void setData(List<Template2MsgEntity.CommodityReview> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 33563, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null is accepted and shows zero rows, because getItemCount maps a null list to 0.
        this.mArrays = datas;
        // No diff is computed, so RecyclerView rebinds every visible row after each setData call.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33564, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return mArrays != null ? mArrays.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 33565, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return (ViewHolder) proxyResult.result;
        }
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView attaches the view itself.
        View root = LayoutInflater.from(this.mContext).inflate(R.layout.item_new_robot_appraise_commodity_view, parent, false);
        ViewHolder mViewHolder = new ViewHolder(root);
        mViewHolder.nameTv = (TextView) root.findViewById(R.id.name_tv);
        mViewHolder.contentTv = (TextView) root.findViewById(R.id.content_tv);
        mViewHolder.headIv = (RoundImageView) root.findViewById(R.id.head_iv);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 33566, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // No null check on mArrays is needed, because RecyclerView binds only positions below
        // getItemCount, and that count is 0 while mArrays is null.
        Template2MsgEntity.CommodityReview commodityReview = mArrays.get(position);
        if (commodityReview != null) {
            YXImageUtils.loadImageWithDefault(mContext, holder.headIv, commodityReview.getImgUrl(), R.drawable.icon_default_contact_head);
            ViewUtils.setViewText(holder.nameTv, commodityReview.getNickName());
            ViewUtils.setViewText(holder.contentTv, commodityReview.getContent());
        } else {
            holder.headIv.setBackgroundResource(R.drawable.icon_default_contact_head);
            ViewUtils.setViewText(holder.nameTv, "");
            ViewUtils.setViewText(holder.contentTv, "");
        }
    }

    /**
     * The three fields are filled by onCreateViewHolder right after construction, not by this
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView headIv;
        TextView nameTv;
        TextView contentTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
