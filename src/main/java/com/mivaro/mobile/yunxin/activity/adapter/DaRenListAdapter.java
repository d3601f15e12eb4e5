/*
 * Shows a list of subscription entries, each row with a round avatar, the name and a follower
 * count, and opens the entry's target page when the row is tapped. Rows come straight from the
 * list given to the constructor, and setHideDvider decides whether the last row drops its divider.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.List;

/**
 * Description : 达人列表
 */

public class DaRenListAdapter extends BaseAdapter {
    /**
     * When a PatchProxy check reports the call as supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<SubscriptionListEntity> mArrays;
    private LayoutInflater mInflater;
    private Context mContext;
    private SuningBaseActivity mActivity;

    private boolean hideDvider = false;

    public DaRenListAdapter(Context context, List<SubscriptionListEntity> arrays, SuningBaseActivity activity) {
        this.mArrays = arrays;
        this.mContext = context;
        mActivity = activity;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27569, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty, so no rows are shown.
        return mArrays != null ? mArrays.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27570, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Unlike getCount, this assumes a non-null list and a position below getCount; otherwise
        // the list call throws.
        return mArrays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    /**
     * Takes effect the next time the last row is bound, for example after notifyDataSetChanged.
     */
    public void setHideDvider(boolean isHide) {
        hideDvider = isHide;
    }

    static class ViewHolder {
        LinearLayout llDaren;
        RoundImageView daRenImage;
        TextView daRenName;
        TextView daRenNum;
        View daRenDivider;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 27571, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Read before the holder is set up so the click listener can capture this row's entry.
        final SubscriptionListEntity subscriptionListEntity = mArrays.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.daren_listview_item, null);
            holder.llDaren = (LinearLayout) convertView.findViewById(R.id.ll_daren);
            holder.daRenImage = (RoundImageView) convertView.findViewById(R.id.imgAvatar);
            holder.daRenName = (TextView) convertView.findViewById(R.id.daren_name);
            holder.daRenNum = (TextView) convertView.findViewById(R.id.daren_num);
            holder.daRenDivider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is set on each bind and replaces the one from the row's previous
        // position, so a recycled row opens its current entry.
        holder.llDaren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27572, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (subscriptionListEntity == null) {
                    return;
                }
                // A non-empty action goes to jumpPageRouter with the activity; otherwise
                // pageRouter gets the context, the empty action and the entry's action type.
                if (!TextUtils.isEmpty(subscriptionListEntity.getAction())) {
                    ActivityJumpUtils.jumpPageRouter(mActivity, subscriptionListEntity.getAction());
                } else {
                    ActivityJumpUtils.pageRouter(mContext, 0, subscriptionListEntity.getAction(), subscriptionListEntity.getActionType(), null);
                }
            }
        });
        // Image loading is skipped when no context was given, so a recycled row then keeps the
        // avatar it showed before.
        if (mContext != null)
            YXImageUtils.loadImage(mContext, holder.daRenImage, subscriptionListEntity.getImage(), R.drawable.manyi_n);
        holder.daRenName.setText(subscriptionListEntity.getName());
        holder.daRenNum.setText("粉丝：" + subscriptionListEntity.getFollowCount());

        // Visibility is set both ways because recycled rows keep their old setting. The divider
        // hides only on the last row and only when hideDvider is set; with 5 entries, only
        // position 4 loses it.
        if (mArrays != null && position == mArrays.size() - 1 && hideDvider) {
            holder.daRenDivider.setVisibility(View.GONE);
        } else {
            holder.daRenDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
