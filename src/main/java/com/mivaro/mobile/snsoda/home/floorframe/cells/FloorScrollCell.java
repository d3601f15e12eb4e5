/*
 * Renders a home-page floor whose entries rotate in a ViewFlipper, each entry showing an optional
 * image and a title, and sends a tap on the floor to the URL of whichever entry is currently
 * showing. createViewHolder inflates the floor layout. bindViewHolder records an exposure event on
 * every bind that has a FloorScrollBeanTestB, but it fills the flipper only once, guarded by
 * bindPending. The click listener reads the same list as the bind and maps the visible child back
 * to its entry through the list index stored as that child's tag.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.bean.FloorScrollBeanTestB;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;

public class FloorScrollCell extends BaseFloorCell<BaseBean> {
    /**
     * When a patch is set and reports support for a method, the PatchProxy checks in this class
     * return the patch's result instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int floorIndex;
    // the flipper views are built only on the first bind
    private boolean bindPending = true;

    /**
     * floorAdapter and activity are not declared here, so they are fields inherited from
     * BaseFloorCell; activity is later used to inflate the flipper children and to load their
     * images.
     */
    public FloorScrollCell(FloorAdapter<BaseFloorCell> floorAdapter, SuningActivity floorActivity, BaseBean floorDatasBean, int floorIndex) {
        super(floorDatasBean);
        this.floorAdapter = floorAdapter;
        activity = floorActivity;
        this.floorIndex = floorIndex;
    }
    

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // The view type comes from the floor's position, so floor index 3 yields type 3000 and
        // floors at different indexes get different types.
        return floorIndex * 1000;
    }


    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18185, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxy.isSupported) {
            return (FloorViewHolder) proxy.result;
        }
        // The layout is inflated with a null root, so the layout attributes of its root element
        // are not resolved against the parent.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_scroll_testb, null);
        FloorViewHolder viewHolder = new FloorViewHolder(mView);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18186, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any other bean type, or no data, leaves the view exactly as it was.
        if (data != null && data instanceof FloorScrollBeanTestB) {
            // This exposure event fires on every bind, including binds that skip the rebuild
            // below, so each re-display of the floor is counted.
            StatisticsUtil.trackExposureWithAbPlan("AGe15jAAaA", "zhuanqu", "tuikesudi", ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "", "", "", "", "", "");
            // The flag is cleared only after a non-empty list has been built, so a null or empty
            // list keeps it pending and a later bind can still fill the flipper.
            if (bindPending) {
                ArrayList<FloorItemBean> scrollLists = ((FloorScrollBeanTestB) data).getFloorLists();
                if (scrollLists != null && scrollLists.size() > 0) {
                    ImageView img_nav = (ImageView) holder.findView(R.id.iv_floor_scroll_icon);
                    img_nav.setScaleType(ImageView.ScaleType.FIT_XY);
                    final ViewFlipper viewFlipper = (ViewFlipper) holder.findView(R.id.viewFlipper_testb);
                    // Clears any children left in the flipper before adding one child per list
                    // entry.
                    viewFlipper.removeAllViews();
                    for (int i = 0; i < scrollLists.size(); i++) {
                        FloorItemBean scrollItem = scrollLists.get(i);
                        View tipView = LayoutInflater.from(activity).inflate(R.layout.home_floor_scroll_item_testb, null);
                        // The tag is the entry's position in scrollLists, and the click handler
                        // reads it back to find the entry for the visible child.
                        tipView.setTag(i);
                        ImageView img_icon = tipView.findViewById(R.id.iv_floor_scroll_icon_testb);
                        TextView tv_title = tipView.findViewById(R.id.tv_floor_scroll_title_testb);
                        // An empty image URL hides the icon with GONE, so it takes up no space
                        // next to the title.
                        if (!TextUtils.isEmpty(scrollItem.getImg())) {
                            img_icon.setVisibility(View.VISIBLE);
                            Meteor.with(activity).loadImage(scrollItem.getImg(), img_icon, R.mipmap.icon_default_img);
                        } else {
                            img_icon.setVisibility(View.GONE);
                        }
                        // An empty title leaves the text view as the layout inflated it.
                        if (!TextUtils.isEmpty(scrollItem.getTitle())) {
                            tv_title.setText(scrollItem.getTitle());
                        }
                        viewFlipper.addView(tipView);
                    }
                    // With only one entry the flipper never starts, so that single child stays on
                    // screen.
                    if (scrollLists.size() > 1) {
                        viewFlipper.startFlipping();
                    }
                    // One listener on the whole item covers every child, so the tap goes to
                    // whichever child is showing at that moment.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18187, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The list is read again from data when the tap happens, rather than
                            // captured when the listener was set.
                            ArrayList<FloorItemBean> scrollLists = ((FloorScrollBeanTestB) data).getFloorLists();
                            if (scrollLists.size() > 0) {
                                StatisticsTools.setClickEvent("100009001");
                                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "zhuanqu", "tuikesudi", ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "", "", "", "", "", "");
                                // For example, if the third child is showing, its tag is 2 and the
                                // tap opens scrollLists.get(2); an entry that is null or has an
                                // empty URL opens nothing.
                                int viewId = (int) viewFlipper.getCurrentView().getTag();
                                FloorItemBean scrollBean = scrollLists.get(viewId);
                                if (scrollBean != null && !TextUtils.isEmpty(scrollBean.getUrl())) {
                                    PageRouterUtils.homeBtnForward(scrollBean.getUrl());
                                }
                            }
                        }
                    });
                    bindPending = false;
                }
            }
        }
    }
}
