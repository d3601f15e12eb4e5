/*
 * Supplies rows for a list of robot message tabs held in a caller-supplied list, each row showing
 * the tab's text with a divider above every row but the first. Rows are recycled through a
 * ViewHolder stored as the view tag, so inflation and view lookups run once per row view and later
 * calls only rebind the divider and text.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

public class NewRobotTabsAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, so the rows reflect whatever the caller's list contains when
     * the list view asks for them.
     */
    private List<RobotMsgTemplate.TabObj> mList;
    private Context context;

    public NewRobotTabsAdapter(Context context, @NonNull List<RobotMsgTemplate.TabObj> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view draws nothing.
        int count = 0;
        if(mList != null){
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return (Object) mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A null convertView means no recycled row is available; otherwise the holder saved in its
        // tag is reused without new lookups.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_xiaobing_one_item_b, null);
            mHolder.tvName = (TextView) convertView.findViewById(R.id.robot_item_tab_name);
            mHolder.tvDivider = convertView.findViewById(R.id.item_chat_new_robot_tabs_list_divider);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The divider separates a row from the one above, so position 0 hides it; visibility is
        // set on both branches because a recycled view may carry either state.
        if(position == 0){
            ViewUtils.setViewVisibility(mHolder.tvDivider, View.GONE);
        } else {
            ViewUtils.setViewVisibility(mHolder.tvDivider, View.VISIBLE);
        }
        RobotMsgTemplate.TabObj data = mList.get(position);
        // Text is only written when the tab exists and its text is non-empty.
        if(data != null && !TextUtils.isEmpty(data.getText())){
            mHolder.tvName.setText(data.getText());
        }
        return convertView;
    }

    public static class ViewHolder{
        public TextView tvName;
        public View tvDivider;
    }
}
