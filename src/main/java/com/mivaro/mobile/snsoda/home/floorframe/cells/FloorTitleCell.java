/*
 * Binds a floor's title header from the first entry of a HomeActivitiesBean. The header shows the
 * text title and subtitle when both are present, and otherwise shows a remote image when one is
 * given. When there is no data yet, the bind passes the cell to dispatchData and returns, leaving
 * the view untouched. Every bind that has data also gives the item full width and the height of a
 * fixed dimension resource.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.bean.HomeActivitiesBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

public class FloorTitleCell extends BaseFloorCell<BaseBean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int floorIndex;
	private SuningActivity activity2 ;

    /**
     * The activity is kept in activity2, which supplies the context for image loading and the
     * resources that size the item.
     */
    public FloorTitleCell(SuningActivity activity ,BaseBean baseBean,int floorIndex) {
        super(baseBean);
        this.floorIndex = floorIndex;
        activity2 = activity;
    }

    @Override
    public int getViewType() {
        // The type is computed the same way as for other floors, so floor index 2 gives type 2000.
        return floorIndex *1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18194, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxy.isSupported) {
            return (FloorViewHolder) proxy.result;
        }
        // The layout is inflated with a null root, so its root layout attributes are not applied;
        // the bind sets fresh layout params instead.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_commdities_title, null);
        FloorViewHolder viewHolder = new FloorViewHolder(mView);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18195, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // While data is null, the cell is handed to dispatchData and no views are touched.
        if (data == null) {
            dispatchData(this);
            return;
        }

        // The cast and get(0) require data to be a HomeActivitiesBean whose list has at least one
        // entry; any other bean, or an empty list, throws here.
        FloorItemBean bean = ((HomeActivitiesBean) data).getActivitiesList().get(0);
        RelativeLayout rlMainTitle = holder.itemView.findViewById(R.id.layout_main_module);
        LinearLayout layoutHomeMudule = rlMainTitle.findViewById(R.id.layout_home_module_title);
        ImageView imgHomeModule = rlMainTitle.findViewById(R.id.img_home_module);
        // Text mode needs both a title and a subtitle, so an entry with only a title falls through
        // to the image branch. If neither branch matches, both views keep whatever visibility the
        // layout or an earlier bind left them with.
        if (!TextUtils.isEmpty(bean.getTitle()) && !TextUtils.isEmpty(bean.getSubtitle())) {
            layoutHomeMudule.setVisibility(View.VISIBLE);
            imgHomeModule.setVisibility(View.GONE);
            TextView tvTitle = (TextView) holder.findView(R.id.tv_module_title);
            TextView tvSubTitle = (TextView) holder.findView(R.id.tv_module_subtitle);
            tvTitle.setText(bean.getTitle());
            if (!TextUtils.isEmpty(bean.getSubtitle())) {
                tvSubTitle.setText(bean.getSubtitle());
            } else {
                tvSubTitle.setText("");
            }
        } else if (!TextUtils.isEmpty(bean.getImg())) {
            layoutHomeMudule.setVisibility(View.GONE);
            imgHomeModule.setVisibility(View.VISIBLE);
            Meteor.with(activity2).loadImage(bean.getImg(), imgHomeModule);
        }

        // New RelativeLayout params replace any params the item already had: full width, and the
        // height of the dimension resource in pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, activity2.getResources().getDimensionPixelSize(R.dimen.android_public_space_46dp));
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void getItemView() {

    }
}
