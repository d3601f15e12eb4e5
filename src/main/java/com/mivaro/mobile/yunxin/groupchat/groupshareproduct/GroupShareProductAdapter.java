/*
 * Binds a list of share groups into RecyclerView rows showing each group's name, intro, image and
 * a selection checkbox, and forwards row taps to a registered listener. The list arrives through
 * updateData, which swaps the whole reference and redraws every row, while getItemCount treats a
 * missing list as empty. Each overridden method first asks the Robust PatchProxy whether a patch
 * handles the call and, if isSupported is true, returns the patched result instead of running the
 * body below it.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct;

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
import com.mivaro.mobile.components.view.SuningCheckBox;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.UserShareGroupEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class GroupShareProductAdapter extends RecyclerView.Adapter<GroupShareProductAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;
    private List<UserShareGroupEntity.ShareGroupInfo> mList;

    /**
     * Receives the position captured when the row was bound and the item that was bound at that
     * position.
     */
    public interface OnItemClickListener {
        void onItemClicked(int i, UserShareGroupEntity.ShareGroupInfo shareGroupInfo);
    }

    public GroupShareProductAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later edits to that list only
     * appear after another updateData or notify call.
     */
    public void updateData(List<UserShareGroupEntity.ShareGroupInfo> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 29547, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 29548, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxy.isSupported) {
            return (ViewHolder) proxy.result;
        }
        return new ViewHolder(this.mInflater.inflate(R.layout.item_group_share_product, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        if (!PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 29549, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Runs only for positions below getItemCount, which is 0 while mList is null, so the
            // list is set whenever a row is bound.
            final UserShareGroupEntity.ShareGroupInfo shareGroupInfo = this.mList.get(i);
            viewHolder.groupName.setText(shareGroupInfo.getGroupName());
            viewHolder.groupDesc.setText(shareGroupInfo.getGroupIntro());
            YXImageUtils.loadImageWithDefault(this.mContext, viewHolder.avatar, shareGroupInfo.getGroupImage(), R.drawable.default_background_small);
            // Only a check state of exactly 1 shows as checked; 0, 2 or any other value shows
            // unchecked. Tapping the row does not change this state here, so the checkbox only
            // changes once the data is updated and the row is bound again.
            viewHolder.groupSelectedState.setChecked(1 == shareGroupInfo.getCheckState());
            // A new click listener is set on every bind, replacing the one left from whatever item
            // this recycled row showed before.
            viewHolder.groupItem.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    // mListener is read when the tap happens rather than at bind time, so a
                    // listener set after binding still gets clicks, and with no listener the tap
                    // is ignored.
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29551, new Class[]{View.class}, Void.TYPE).isSupported && GroupShareProductAdapter.this.mListener != null) {
                        GroupShareProductAdapter.this.mListener.onItemClicked(i, shareGroupInfo);
                    }
                }
            });
        }
    }

    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29550, new Class[0], Integer.TYPE);
        // Without a patch, a null list gives 0 rows and otherwise there is one row per entry.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.mList != null ? this.mList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        RelativeLayout groupItem;
        TextView groupName;
        TextView groupDesc;
        SuningCheckBox groupSelectedState;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per inflated row so that each bind reuses them instead of
            // searching the layout again.
            this.groupItem = (RelativeLayout) view.findViewById(R.id.group_share_product_item);
            this.groupSelectedState = (SuningCheckBox) view.findViewById(R.id.group_selected_state);
            this.avatar = (ImageView) view.findViewById(R.id.group_avatar);
            this.groupName = (TextView) view.findViewById(R.id.group_name);
            this.groupDesc = (TextView) view.findViewById(R.id.group_desc);
        }
    }
}
