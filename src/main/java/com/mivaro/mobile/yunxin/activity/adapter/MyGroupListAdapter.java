/*
 * Fills a list from GroupInfoEntity items, one row per entity, showing the group nick name and a
 * round portrait loaded through YXImageUtils with a default drawable. Rows are recycled through a
 * ViewHolder kept in the view tag. setHideDvider lets the caller hide the divider under the last
 * row. Most methods first offer the call to Robust's PatchProxy and return its result when a patch
 * handles it.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.List;

public class MyGroupListAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to build the inflater, and checked for null before an image load.
     */
    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * Held by reference to the caller's list, so changes show after the caller notifies the
     * adapter.
     */
    private List<GroupInfoEntity> mArrays;
    /**
     * Passed to YXImageUtils as the context for portrait loads.
     */
    private SuningBaseActivity mActivity;

    public MyGroupListAdapter(SuningBaseActivity activity, Context context, List<GroupInfoEntity> arrays) {
        ctx = context;
        mActivity = activity;
        this.mArrays = arrays;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                27656, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mArrays != null ? mArrays.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false,
                27657, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Returns the entity itself, unlike getItemId, which returns the position.
        return mArrays.get(position);
    }

    // 隐藏分割线
    private boolean hideDvider = false;

    /**
     * No notify call happens here, so the flag takes effect on the next getView.
     */
    public void setHideDvider(boolean hideDvider) {
        this.hideDvider = hideDvider;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false,
                27658, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A null entity still gets a row view, but its name and image are not written.
        GroupInfoEntity entity = mArrays.get(position);
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.mygroup_listview_item, null);
            holder.groupName = (TextView) view.findViewById(R.id.group_name);
            holder.groupImage = (RoundImageView) view.findViewById(R.id.group_img);
            holder.groupDivider = view.findViewById(R.id.view_divider);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (entity != null) {
            holder.groupName.setText(entity.getGroupNickName());
            if(ctx != null) {
                YXImageUtils.loadImage(mActivity, holder.groupImage, entity.getGroupPortraitUrl(), R.drawable.manyi_n);
            }

        }

        if(mArrays != null) {
            // Only the last position is affected; with 5 groups, only the row at position 4 hides
            // its divider, and only when hideDvider is true.
            if(position == mArrays.size()-1 && hideDvider) {
                holder.groupDivider.setVisibility(View.GONE);
            }
        }
        return view;
    }

    static class ViewHolder {
        TextView groupName;
        RoundImageView groupImage;
        View groupDivider;
    }
}
