/*
 * Feeds a list of group members to a RecyclerView, one row per member showing the name and either
 * a portrait or a fixed image. onCreateViewHolder inflates item_group_manager and caches the icon
 * and name views in MyViewHolder. onBindViewHolder fills those views from the list entry at the
 * row position, and getItemCount reports the list size. The list is a public reference that
 * setData replaces and getData hands back.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.util.List;

public class GroupManagerAdapter extends RecyclerView.Adapter<GroupManagerAdapter.MyViewHolder> {
    /**
     * Static hook checked at the start of each overridden method: when PatchProxy.proxy reports
     * its result as supported, that result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by reference, so later edits to the same list show up on the next bind. A null list
     * makes getItemCount throw when it calls size().
     */
    public List<GroupMemberEntity> groupMemberEntityList;
    private Context context;
    private LayoutInflater inflater;

    public GroupManagerAdapter(Context cT, List<GroupMemberEntity> groupMemberEntityList) {
        this.groupMemberEntityList = groupMemberEntityList;
        context = cT;
        inflater = LayoutInflater.from(cT);
    }

    @Override
    public GroupManagerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 29214, new Class[]{ViewGroup.class, int.class}, MyViewHolder.class);
        if (result.isSupported) {
            return (MyViewHolder) result.result;
        }
        View view = inflater.inflate(R.layout.item_group_manager, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        // The views are looked up once here and kept on the holder, so binding a recycled row
        // needs no further findViewById calls.
        vh.mGroupMemberIcon = (ProRoundImageView) view.findViewById(R.id.group_member_icon_im);
        vh.mGroupMemberName = (TextView) view.findViewById(R.id.group_member_name_tv);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 29215, new Class[]{MyViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.mGroupMemberName.setText(groupMemberEntityList.get(position).getName());
        // The user-picture preference is read on every bind. When it is on, the member's portrait
        // URL is loaded into the icon along with the default contact head drawable. When it is
        // off, every row shows the same couhe_h image from the other module's resources.
        if (YunxinPreferenceUtil.getShowUserPicSwitch(context)) {
            Meteor.with(context).loadImage(groupMemberEntityList.get(position).getGroupMemberPortraitUrl(), holder.mGroupMemberIcon, R.drawable.icon_default_contact_head);
        } else {
            holder.mGroupMemberIcon.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
        }
    }

    @Override
    public int getItemCount() {
        //设置ReyclerView中item元素的个数
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29216, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return groupMemberEntityList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ProRoundImageView mGroupMemberIcon;
        TextView mGroupMemberName;

        public MyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must trigger a
     * notify call before the rows redraw.
     */
    public void setData(List<GroupMemberEntity> groupMemberEntityList) {
        this.groupMemberEntityList = groupMemberEntityList;
    }

    public List<GroupMemberEntity> getData() {
        return groupMemberEntityList;
    }
}
