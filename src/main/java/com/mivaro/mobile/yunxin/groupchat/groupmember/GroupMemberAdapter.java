/*
 * Binds group members to list rows, drawing a letter header, name, avatar, role tag, mute tag and
 * check box on each row. Section lookups map rows to positions in LETTERS and back, so a letter
 * index bar can jump to the first ordinary member under a letter. Headers compare only
 * neighbouring rows, so grouping relies on the list being ordered with owner and admins first and
 * members grouped by letter.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;

import java.util.List;

/**
 * 群成员列表：群主、管理员在前，普通成员按拼音首字母分组；查看者为群主或管理员时显示成员的禁言状态
 */
public class GroupMemberAdapter extends BaseAdapter {

    /**
     * Same order as LetterView's bar: a space at index 0, A to Z at 1 to 26, and "#" at 27 as the
     * bucket for anything else.
     */
    private static final String LETTERS = " ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    protected Context mContext;
    private List<GroupMemberEntity> mList;
    /**
     * "1" means the whole group is muted, which marks every ordinary member as muted in getView.
     */
    private String mGroupForbidden;
    private boolean mShowCheck;
    private String mViewerRole;

    /**
     * @param isGroupForbidden 全群禁言为 "1"
     * @param showCheck        行内显示选中框
     * @param viewerRole       查看者的身份：2 群主，1 管理员，0 成员
     */
    public GroupMemberAdapter(Context context, List<GroupMemberEntity> list, String isGroupForbidden, boolean showCheck, String viewerRole) {
        mContext = context;
        mList = list;
        mGroupForbidden = isGroupForbidden;
        mShowCheck = showCheck;
        mViewerRole = viewerRole;
    }

    /**
     * Only swaps the fields; rows redraw once notifyDataSetChanged is called.
     */
    public void setData(List<GroupMemberEntity> list, String isGroupForbidden) {
        mList = list;
        mGroupForbidden = isGroupForbidden;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GroupMemberEntity getItem(int position) {
        return mList == null || position < 0 || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String letterOf(GroupMemberEntity entity) {
        // Members with no pinyin initial, and null rows, fall into the "#" bucket.
        return entity == null || TextUtils.isEmpty(entity.getFirstPinYin()) ? "#" : entity.getFirstPinYin();
    }

    private static boolean isMember(GroupMemberEntity entity) {
        return entity != null && "0".equals(entity.getGroupMemberRole());
    }

    /**
     * @return 该行成员首字母在字母索引条中的位置
     */
    public int getSectionForPosition(int position) {
        // Example: initial "C" is found at index 3. A lowercase "c" is not found, gives -1 and
        // maps to 27, the "#" slot.
        int section = LETTERS.indexOf(letterOf(getItem(position)));
        return section < 0 ? LETTERS.length() - 1 : section;
    }

    /**
     * @return 首字母为 letter 的第一个普通成员的位置，没有时为 -1
     */
    public int getPositionForSection(String letter) {
        // A linear scan skips owners and admins and compares case-insensitively, so "c" finds the
        // first ordinary member with initial "C". letter must be non-null.
        for (int i = 0; i < getCount(); i++) {
            GroupMemberEntity entity = getItem(i);
            if (isMember(entity) && letter.equalsIgnoreCase(letterOf(entity))) {
                return i;
            }
        }
        return -1;
    }

    protected boolean isShowCheck() {
        return mShowCheck;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.tv_member_catalog);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_member_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.role = (TextView) convertView.findViewById(R.id.tv_member_role);
            holder.forbidden = (TextView) convertView.findViewById(R.id.tv_member_forbidden);
            holder.check = (ImageView) convertView.findViewById(R.id.iv_member_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupMemberEntity entity = getItem(position);
        // A null entity leaves the row as it came, so a recycled row keeps its earlier content.
        if (entity == null) {
            return convertView;
        }
        // 每组第一个普通成员上方显示首字母
        boolean firstOfSection = isMember(entity)
                && (position == 0 || !isMember(getItem(position - 1)) || !letterOf(getItem(position - 1)).equals(letterOf(entity)));
        // Example: a member under "B" right after an admin row shows the header, while the next
        // "B" member hides it because the previous row shares its letter.
        holder.catalog.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
        holder.catalog.setText(letterOf(entity));
        // The group nickname wins; the user name is the fallback when it is empty.
        holder.name.setText(!TextUtils.isEmpty(entity.getName()) ? entity.getName() : entity.getUserName());
        Meteor.with(mContext).loadImage(entity.getGroupMemberPortraitUrl(), holder.head, R.drawable.icon_default_contact_head);
        if ("2".equals(entity.getGroupMemberRole())) {
            holder.role.setText("群主");
            holder.role.setVisibility(View.VISIBLE);
        } else if ("1".equals(entity.getGroupMemberRole())) {
            holder.role.setText("管理员");
            holder.role.setVisibility(View.VISIBLE);
        } else {
            holder.role.setVisibility(View.GONE);
        }
        boolean viewerIsManager = "1".equals(mViewerRole) || "2".equals(mViewerRole);
        // The mute tag appears only when the viewer is owner or admin and the row is an ordinary
        // member muted personally or by a group-wide mute.
        boolean forbidden = isMember(entity) && ("1".equals(entity.getIsMemberForbidden()) || "1".equals(mGroupForbidden));
        holder.forbidden.setVisibility(viewerIsManager && forbidden ? View.VISIBLE : View.GONE);
        holder.check.setVisibility(isShowCheck() ? View.VISIBLE : View.GONE);
        // Selection state lives on the entity, so a recycled view shows the right state for its
        // new row.
        holder.check.setSelected(entity.isAtSelected());
        return convertView;
    }

    private static class ViewHolder {
        TextView catalog;
        ImageView head;
        TextView name;
        TextView role;
        TextView forbidden;
        ImageView check;
    }
}
