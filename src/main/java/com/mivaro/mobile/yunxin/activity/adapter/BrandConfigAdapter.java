/*
 * Lists custom area entries in a RecyclerView, one row per entry showing its item name. Tapping a
 * row's image area opens a page through ActivityJumpUtils, using the entry's action string when it
 * has one and otherwise its action type and parameter. The last row hides its bottom divider.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.FeedEachPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.List;

public class BrandConfigAdapter extends RecyclerView.Adapter<BrandConfigAdapter.BrandConfigViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, which getItemCount reports as zero rows.
     */
    private List<FeedEachPageInfoEntity.CustomArea> mCustomeAreas;
    /**
     * Taken from the first parent passed to onCreateViewHolder and reused for later inflations.
     */
    private Context mContext;
    /**
     * Its that field is the context handed to the page router on click.
     */
    private SuningBaseActivity mActivity;

    public BrandConfigAdapter(List<FeedEachPageInfoEntity.CustomArea> customArea, SuningBaseActivity activity) {
        this.mCustomeAreas = customArea;
        mActivity = activity;
    }

    @Override
    public BrandConfigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 27557, new Class[]{ViewGroup.class, Integer.TYPE}, BrandConfigViewHolder.class);
        if (result.isSupported) {
            return (BrandConfigViewHolder) result.result;
        }
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.yx_brand_config_view, parent, false);
        return new BrandConfigViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BrandConfigViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 27558, new Class[]{BrandConfigViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final FeedEachPageInfoEntity.CustomArea customArea = mCustomeAreas.get(position);
        // Returning early leaves a recycled holder with the text, click listener and divider state
        // from its previous binding.
        if (customArea == null) return;
        holder.configName.setText(customArea.getItemName());

        // A new listener is set on every bind so a recycled row routes with the entry now bound to
        // it.
        holder.configImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27560, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (customArea == null) return;
                // Example: a non-empty action goes to jumpPageRouter; a null or empty one falls
                // back to pageRouter with 0, the action parameter, the action type and null.
                if(!TextUtils.isEmpty(customArea.getAction())){
                    ActivityJumpUtils.jumpPageRouter(mActivity.that, customArea.getAction());
                }else{
                    ActivityJumpUtils.pageRouter(mActivity.that, 0, customArea.getActionParam(), customArea.getActionType(), null);
                }
            }
        });
        // Both branches are needed because holders are reused; with four entries, only position 3
        // hides its divider.
        if (position == mCustomeAreas.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27559, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mCustomeAreas != null ? mCustomeAreas.size() : 0;
    }

    /**
     * Looks up each row's child views once at creation so binding does not repeat findViewById.
     */
    static class BrandConfigViewHolder extends RecyclerView.ViewHolder {

        View configView;
        TextView configName;
        View bottomDivider;
        /**
         * The tap target for routing, not the whole row.
         */
        RelativeLayout configImage;

        private BrandConfigViewHolder(View itemView) {
            super(itemView);
            configView = itemView;
            configName = (TextView) itemView.findViewById(R.id.config_name);
            configImage = (RelativeLayout) itemView.findViewById(R.id.config_img);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }
    }
}
