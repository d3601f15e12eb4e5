/*
 * Provides a "load more" footer row. A tap disables further taps on the row and forwards the tap
 * to the screen that hosts the list. One constructor ties the cell to an activity and the other to
 * a fragment. onClick tests the activity against a fixed chain of screen types and only then falls
 * back to the fragment. A background color given through setBgColor is applied to the footer's
 * inner view at bind time.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.home.activity.HighCommissionActivity;
import com.mivaro.mobile.snsoda.home.activity.HomeSecondCategoryActivity;
import com.mivaro.mobile.snsoda.home.activity.LockFansActivity;
import com.mivaro.mobile.snsoda.home.activity.PresidentListActivity;
import com.mivaro.mobile.snsoda.home.activity.PresidentListActivityNew;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment4;

public class  LoadMoreCell extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only one of these two fields is set, depending on the constructor used; the other stays
     * null, and instanceof is false for null, so only the set field can match in onClick.
     */
    SuningActivity activity3;
    SuningBaseFragment clickHandler;

    // white doubles as "no custom background"
    private int bgColor = Color.WHITE;

    public LoadMoreCell(BaseBean bean,SuningActivity aty) {
        super(bean);
        activity3 = aty;
    }
    public LoadMoreCell(BaseBean bean,SuningBaseFragment fragment) {
        super(bean);
        clickHandler = fragment;
    }


    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18215, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxy.isSupported) {
            return (FloorViewHolder) proxy.result;
        }
        // Inflating against parent without attaching it lets the root's layout attributes resolve
        // against the list container.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.click_get_more_data, parent, false);
        FloorViewHolder viewHolder = new FloorViewHolder(v);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18216, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(holder == null || holder.itemView == null){
            return ;
        }
           // The custom color goes on this inner view rather than on the whole item; at white, the
           // bind leaves the inner view's background alone.
           View ll = holder.itemView.findViewById(R.id.tv_get_common_nomore_data);
            if (bgColor != Color.WHITE) {
                ll.setBackgroundColor(bgColor);
            }
            // The cell itself is the listener, and setOnClickListener makes the view clickable
            // again, so each bind re-enables taps that onClick turned off.
            holder.itemView.setOnClickListener(this);

    }
    /**
     * The color takes effect at the next bind; a view that is already bound keeps its current
     * background until then.
     */
    public void setBgColor(int color) {
        this.bgColor = color;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18217, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Taps stay off until the row is bound again or a handler changes the view it receives.
        view.setClickable(false);
        // The first matching type wins. When nothing matches, the tap only disables the row and
        // nothing else happens.
        if(activity3 instanceof LockFansActivity){
            ((LockFansActivity) activity3).getMoreClick(view);
        }else if(activity3 instanceof HighCommissionActivity){
            ((HighCommissionActivity) activity3).getMoreClick(view);
        }else if(activity3 instanceof PresidentListActivityNew){
            ((PresidentListActivityNew) activity3).getMoreClick(view);
        }else if(activity3 instanceof PresidentListActivity){
            ((PresidentListActivity) activity3).getMoreClick(view);
        }else if(activity3 instanceof HomeSecondCategoryActivity){
            ((HomeSecondCategoryActivity) activity3).getMoreClick(view);
        }else if(clickHandler instanceof HomeSubFragment4){
			((HomeSubFragment4) clickHandler).onRetry(view);
		}
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // This constant, 2147483647 − 8 = 2147483639, gives every LoadMoreCell the same view type,
        // so each of them shares one kind of holder.
        return Integer.MAX_VALUE -8;
    }

}
