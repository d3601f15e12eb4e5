/*
 * Fills a ListView with message categories, each row showing a name, an open or off switch image
 * and a hint line. Taps on a switch do not change the entity. The row position is forwarded to the
 * listener set through setOnSwitchClickListener, and the image changes only when the row is bound
 * again from updated data.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;

import java.util.List;

/**
 * description : 屏蔽类型列表适配器
 */

public class CategorySwitchAdapter extends BaseAdapter {

    private List<CategorySwitchEntity> mCategorySwitchList;
    private Context mContext;

    public CategorySwitchAdapter(Context context, List<CategorySwitchEntity> categorySwitchList) {
        mContext = context;
        mCategorySwitchList = categorySwitchList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mCategorySwitchList != null ? mCategorySwitchList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCategorySwitchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when the ListView has none to recycle. The holder stored in the
        // tag avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_switch, null);
            holder = new ViewHolder();
            //开关按钮
            holder.switchView = (ImageView) convertView.findViewById(R.id.categorySwitch);
            //大类消息名称
            holder.nameView = (TextView) convertView.findViewById(R.id.categorySwitchName);
            //提示语
            holder.tipView = (TextView) convertView.findViewById(R.id.categorySwitchTip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategorySwitchEntity categorySwitch = mCategorySwitchList.get(position);
        holder.nameView.setText(categorySwitch.getCategoryName());
        // The image is chosen from the entity's flag on every bind, so it follows the current
        // data.
        holder.switchView.setBackgroundResource(categorySwitch.isCategorySwitch() ? R.drawable.yunxin_switch_open : R.drawable.yunxin_switch_off);
        // A new listener is set on each bind so that it carries this row's position, not that of
        // the row the view was recycled from.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchClickListener != null) {
                    mSwitchClickListener.onClick(position);
                }
            }
        });
        // The code M001 gets a fixed hint. Any other code uses catalogDesc in brackets, so "abc"
        // becomes "(abc)". The category code must be non-null because equals is called on it.
        if(categorySwitch.getCategoryCode().equals("M001")){
            holder.tipView.setText("（包含客服消息、群聊天消息）");
        }else {
            if(!TextUtils.isEmpty(categorySwitch.getCatalogDesc())){
                String desc = "(" + categorySwitch.getCatalogDesc() + ")";
                holder.tipView.setText(desc);
            }else{
                // Clearing matters because a recycled row could still show the previous row's
                // hint.
                holder.tipView.setText("");
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView switchView;
        private TextView nameView;
        private TextView tipView;
    }


    public interface OnSwitchClickListener {
        void onClick(int position);
    }

    /**
     * Null until set; switch taps are ignored until then.
     */
    private OnSwitchClickListener mSwitchClickListener;

    public void setOnSwitchClickListener(OnSwitchClickListener switchClickListener) {
        mSwitchClickListener = switchClickListener;
    }

}
