/*
 * A list adapter that turns a list of conversation entities into rows showing an avatar, a name,
 * the last message or a description, its time and an unread indicator. getView reuses recycled row
 * views through a ViewHolder stored in the view tag and fills every field on each call, so a
 * recycled row shows no text from its previous entity. handerUnreadMsgCount picks one of three
 * unread labels, or none, from the style that ConversationUtils gives for the conversation. The
 * list is held by reference, and setItems only swaps that reference. Each method first lets
 * PatchProxy.proxy with changeQuickRedirect take the call.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.List;

public class ServiceCategoryAdapter extends BaseAdapter {
    private static final String TAG = "ServiceCategoryAdapter";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext = null;
    /**
     * Held by reference, not copied, and may be null; getCount then reports zero rows.
     */
    private List<ConversationEntity> mServiceConversationList;

    public ServiceCategoryAdapter(Context context, List<ConversationEntity>  serviceConversationList) {
        this.mContext = context;
        this.mServiceConversationList = serviceConversationList;
    }

    /**
     * Only the reference changes; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setItems(List<ConversationEntity> serviceConversationList) {
        this.mServiceConversationList = serviceConversationList;

    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 27732, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // A null list yields 0, so the list view asks for no rows.
        return mServiceConversationList != null ? mServiceConversationList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, 27733, new Class[]{int.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Returns null for a null list; a position outside the list throws from List.get.
        return mServiceConversationList == null ? null : mServiceConversationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect,
                false, 27734, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the row's layout params without adding
            // the row to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_category_listview_item, parent, false);
        }

        //初始化viewHolder
        viewHolder = (ViewHolder) convertView.getTag();

        //初始化控件
        if (viewHolder == null) {
            // The holder is built once per inflated row and kept in its tag, so later rebinds skip
            // the findViewById lookups.
            viewHolder = new ViewHolder();
            viewHolder.imgAvatar = (RoundImageView) convertView.findViewById(R.id.imgAvatar);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tvMsgDateTime);
            viewHolder.unreadLabelNormal = (TextView) convertView.findViewById(R.id.tvTipNormalCount);
            viewHolder.unreadLabelMore = (TextView) convertView.findViewById(R.id.tvTipMoreCount);
            viewHolder.unreadLabelMute = (TextView) convertView.findViewById(R.id.tvTipNoCount);
            viewHolder.message = (TextView) convertView.findViewById(R.id.message);
            convertView.setTag(viewHolder);
        }

        //赋值控件

        ConversationEntity conversationOne = mServiceConversationList.get(position);


        // 设置contact头像
        String contactUrl = conversationOne.getContactUrl();
        // An empty or null URL sets the default drawable directly, which also replaces a recycled
        // row's old avatar.
        if (TextUtils.isEmpty(contactUrl)) {
            viewHolder.imgAvatar.setImageResource(R.drawable.ic_msg_center_default);
        } else {
            if (mContext != null) {
                // The same default drawable is given as the placeholder while the remote avatar
                // loads.
                Meteor.with(mContext).loadImage(contactUrl, viewHolder.imgAvatar, R.drawable.ic_msg_center_default);
            }
        }

        // An empty contact name falls back to "服务号".
        viewHolder.tvName.setText(TextUtils.isEmpty(conversationOne.getContactName()) ? "服务号" : conversationOne.getContactName());

        // 处理未读消息提醒
        handerUnreadMsgCount(viewHolder, conversationOne);

        // Without a last message, the row shows the description or an empty string, and the time
        // is blanked so a recycled row shows no old date.
        MsgEntity msgEntity = conversationOne.getLastMsgEntity();
        if (msgEntity == null) {
            if (!TextUtils.isEmpty(conversationOne.getShowDescription())) {
                viewHolder.message.setText(conversationOne.getShowDescription());
            } else {
                viewHolder.message.setText("");
            }

            viewHolder.time.setText("");
        } else {
            //设置最近的联系人信息的内容
            viewHolder.message.setText(msgEntity.getMsgContent());
            //设置最近的联系人的时间
            viewHolder.time.setText(DataUtils.getMsgShowDate(msgEntity.getMsgTime()));
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is stored in and read back from the row
     * view's tag.
     */
    static class ViewHolder {
        RoundImageView imgAvatar;
        TextView tvName;
        TextView time;
        TextView unreadLabelNormal;
        TextView unreadLabelMore;
        TextView unreadLabelMute;
        TextView message;
    }

    /**
     * 处理未读消息提醒
     */
    private void handerUnreadMsgCount(ViewHolder holder, ConversationEntity conversation) {
        // Every branch sets all three labels, so a recycled row never keeps a label from the
        // entity it showed before.
        if (PatchProxy.proxy(new Object[]{holder, conversation}, this, changeQuickRedirect,
                false, 27735, new Class[]{ViewHolder.class, ConversationEntity.class}, void.class).isSupported) {
            return;
        }
        // A style of 0 shows the count, 1 shows the small dot, and any other value hides all three
        // labels.
        int unreadCountStyle = ConversationUtils.getConversationShowUnreadStyle(conversation);
        if (unreadCountStyle == 0) {
            // 只显示未读消息数目

            // 如果消息超过2位显示99+
            if (conversation.getUnreadMsgCount() > 99) {
                // More than 99 unread switches to the separate "more" label, so 150 shows that
                // label while 99 is written as "99" in the normal label.
                holder.unreadLabelNormal.setVisibility(View.GONE);
                holder.unreadLabelMore.setVisibility(View.VISIBLE);
                holder.unreadLabelMute.setVisibility(View.GONE);
            } else {
                // The count is written into the text only in this branch; the other branches just
                // hide the normal label.
                holder.unreadLabelNormal.setText(String.valueOf(conversation.getUnreadMsgCount()));
                holder.unreadLabelNormal.setVisibility(View.VISIBLE);
                holder.unreadLabelMore.setVisibility(View.GONE);
                holder.unreadLabelMute.setVisibility(View.GONE);
            }

        } else if (unreadCountStyle == 1) {
            // 只显示提醒点(小点)
            holder.unreadLabelNormal.setVisibility(View.GONE);
            // The dot style shows only the mute label, which carries no count.
            holder.unreadLabelMore.setVisibility(View.GONE);
            holder.unreadLabelMute.setVisibility(View.VISIBLE);
        } else {
            // 不显示
            holder.unreadLabelNormal.setVisibility(View.GONE);
            holder.unreadLabelMore.setVisibility(View.GONE);
            holder.unreadLabelMute.setVisibility(View.GONE);
        }
    }
}
