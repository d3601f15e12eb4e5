/*
 * Shows home-page notices as a single row whose ViewFlipper cycles one text view per named notice,
 * and turns clicks and flips into statistics events and routes. setNotices stores the list and
 * rebuilds the flipper's rows, but only once onCreateViewHolder has captured the flipper.
 * onCreateViewHolder rebuilds again, so notices set earlier are applied when the view appears.
 * Each row is tagged with its index in the notice list, and onClick reads the displayed row's tag
 * to pick the URL to route. When the layout uses SodaViewFlipper, its showNext reports each flip
 * back through the adapter as a non-click event.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.vlayout.LayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.snsoda.home.model.LinkItemList;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.List;

public class HomeActivityNotificationAdapter extends BaseVLayoutAdapter<HomeActivityNotificationAdapter.NotificationViewHolder>
        implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Latest list given to setNotices; while it is null, onClick does nothing.
     */
    private List<LinkItemList.LinkItem> notices;
    /**
     * Flipper of the most recently created view holder; before the first onCreateViewHolder it is
     * null, and refreshFlipper then only keeps the notices for later.
     */
    private ViewFlipper flipper;

    public HomeActivityNotificationAdapter(Context context, int type) {
        super(context, type);
    }

    public void setNotices(List<LinkItemList.LinkItem> notices) {
        // When the patch redirect reports the call as supported, the body below is skipped; the
        // same check opens the other methods.
        if (PatchProxy.proxy(new Object[]{notices}, this, changeQuickRedirect, false, 23878, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.notices = notices;
        refreshFlipper();
    }

    /**
     * Notices with an empty or null name get no view, so flipper child positions can fall behind
     * list indices. A null or empty list returns before removeAllViews, which leaves any rows
     * already shown in place. Flipping starts only when at least one row was added.
     */
    private void refreshFlipper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23879, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (flipper == null) {
            return;
        }
        if (CollectionUtils.isEmpty(notices)) {
            return;
        }
        flipper.removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            LinkItemList.LinkItem notice = notices.get(i);
            if (!TextUtils.isEmpty(notice.name)) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_notification_text, null, false);
                TextView textView = (TextView) view.findViewById(R.id.notification);
                textView.setText(notice.name);
                // Every row shares one handler, which picks the notice by the list index stored
                // as the displayed row's tag.
                view.setTag(i);
                view.setOnClickListener(this);
                flipper.addView(view);
            }
        }
        if (flipper.getChildCount() > 0) {
            flipper.startFlipping();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23880, new Class[0], LayoutHelper.class);
        if (proxy.isSupported) {
            return (LayoutHelper) proxy.result;
        }
        com.alibaba.android.vlayout.layout.SingleLayoutHelper helper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        // One single item with an 8dp gap above it, converted to pixels for this context.
        helper.setMarginTop(DensityUtils.dip2px(context, 8.0f));
        return helper;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 23881, new Class[]{ViewGroup.class, Integer.TYPE}, NotificationViewHolder.class);
        if (proxy.isSupported) {
            return (NotificationViewHolder) proxy.result;
        }
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_home_activity_notification, viewGroup, false);
        NotificationViewHolder viewHolder = new NotificationViewHolder(itemView);
        // Captured before refreshFlipper so the rebuild has a target; the back-reference lets
        // SodaViewFlipper report its flips.
        flipper = viewHolder.flipper;
        if (flipper instanceof SodaViewFlipper) {
            ((SodaViewFlipper) flipper).adapter = this;
        }
        refreshFlipper();
        // Clicks on the whole row also reach onClick, which acts on whichever row the flipper is
        // showing rather than on the clicked view.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * Content comes from refreshFlipper rather than from binding, so rebinding the single item
     * changes nothing.
     */
    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23882, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (flipper == null || notices == null) {
            return;
        }
        // The child position is used for tracking, while the tag below is the list index used for
        // routing. Example: notices [A with empty name, B, C] give children B (tag 1) and C (tag
        // 2); while C shows, the click is tracked as gg2 and routes to notices.get(2).url.
        int currentItem = flipper.getDisplayedChild();
        View current = flipper.getCurrentView();
        if (current == null || !(current.getTag() instanceof Integer)) {
            return;
        }
        int noticeIndex = (Integer) current.getTag();
        // Guards against a stored notice index past the end of the current list.
        if (noticeIndex >= notices.size()) {
            return;
        }
        trackClick(true, currentItem);
        AdRouter.getInstance().route(notices.get(noticeIndex).url);
    }

    // Reports the notice at the given index; isClick is false when it is only shown by flipping
    private void trackClick(boolean isClick, int index) {
        if (PatchProxy.proxy(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0), new Integer(index)}, this, changeQuickRedirect, false, 23883, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Place ids count from one: index 0 becomes gg1 and index 2 becomes gg3.
        String placeId = "gg" + (index + 1);
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("AUykBTaaAa", "hdgg", placeId).build(), isClick);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {

        ViewFlipper flipper;

        NotificationViewHolder(View itemView) {
            super(itemView);
            flipper = (ViewFlipper) itemView.findViewById(R.id.view_flipper);
        }

    }

    /**
     * ViewFlipper that reports each row it advances to; automatic flips and direct showNext calls
     * both pass through showNext.
     */
    public static class SodaViewFlipper extends ViewFlipper {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Set by onCreateViewHolder; while it is null, flips are not tracked.
         */
        HomeActivityNotificationAdapter adapter;

        public SodaViewFlipper(Context context) {
            super(context);
        }

        public SodaViewFlipper(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void showNext() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23884, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Tracking runs after advancing, so getDisplayedChild is the row now shown, which
            // wraps from the last child back to 0.
            super.showNext();
            if (adapter != null) {
                adapter.trackClick(false, getDisplayedChild());
            }
        }
    }
}
