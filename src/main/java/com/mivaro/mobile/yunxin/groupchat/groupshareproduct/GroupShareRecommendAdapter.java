/*
 * Shows up to three recommended group catalogs as RecyclerView rows with a name, intro, image and
 * a join button, and hands join taps to a registered listener. The list is fixed at construction
 * and no method here replaces it, so any change must be made to that same list and followed by a
 * notify call on the adapter. As in GroupShareProductAdapter, each overridden method first lets
 * the Robust PatchProxy answer the call with a patched result when isSupported is true.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.UserShareGroupEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class GroupShareRecommendAdapter extends RecyclerView.Adapter<GroupShareRecommendAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnJoinGroupClickListener mListener;
    private List<UserShareGroupEntity.GroupCatalog> mList;

    public interface OnJoinGroupClickListener {
        void onJoinGroupClicked(int i, UserShareGroupEntity.GroupCatalog groupCatalog);
    }

    /**
     * Stores the list reference as given; a null list is accepted and simply yields no rows.
     */
    public GroupShareRecommendAdapter(Context context, List<UserShareGroupEntity.GroupCatalog> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 29552, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxy.isSupported) {
            return (ViewHolder) proxy.result;
        }
        return new ViewHolder(this.mInflater.inflate(R.layout.item_group_share_recommend, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        if (!PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 29553, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Only positions 0 to 2 are ever bound, because getItemCount caps the row count at
            // three.
            final UserShareGroupEntity.GroupCatalog groupCatalog = this.mList.get(i);
            viewHolder.groupName.setText(groupCatalog.getCatalogName());
            viewHolder.groupDesc.setText(groupCatalog.getCatalogIntro());
            YXImageUtils.loadImageWithDefault(this.mContext, viewHolder.avatar, groupCatalog.getCatalogImage(), R.drawable.default_background_small);
            // Only the join text view forwards taps through this adapter; taps elsewhere on the
            // row reach no listener set here.
            viewHolder.groupJoin.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    // The listener is looked up at tap time, so it may be registered after
                    // binding, and when none is set the tap does nothing.
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29555, new Class[]{View.class}, Void.TYPE).isSupported && GroupShareRecommendAdapter.this.mListener != null) {
                        GroupShareRecommendAdapter.this.mListener.onJoinGroupClicked(i, groupCatalog);
                    }
                }
            });
        }
    }

    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29554, new Class[0], Integer.TYPE);
        // Caps the row count at three: a list of 5 entries gives 3 rows, a list of 2 gives 2, and
        // a null list gives 0.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.mList != null ? this.mList.size() > 3 ? 3 : this.mList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView groupName;
        TextView groupDesc;
        TextView groupJoin;

        public ViewHolder(View view) {
            super(view);
            this.avatar = (ImageView) view.findViewById(R.id.group_avatar);
            this.groupName = (TextView) view.findViewById(R.id.group_name);
            this.groupDesc = (TextView) view.findViewById(R.id.group_desc);
            this.groupJoin = (TextView) view.findViewById(R.id.group_join);
        }
    }

    /**
     * May be called at any time, since each onClick reads this field when the tap happens rather
     * than keeping its own copy.
     */
    public void setOnJoinGroupClickListener(OnJoinGroupClickListener listener) {
        this.mListener = listener;
    }
}
