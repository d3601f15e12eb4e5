/*
 * Three-tab bar built from layout_tab_change. A tap recolors the labels, shows only the tapped
 * tab's indicator, records that tab as selected and passes its position (0, 1 or 2) to the
 * registered listener. selectTab applies the same look and selection from code without calling the
 * listener. Taps go through switchTab instead, which does nothing when the tapped tab is already
 * selected. After a tap on any tab, all three tabs are disabled for 200 ms. Each method and each
 * delayed runnable first asks the Robust PatchProxy hook whether a patch takes the call, and
 * returns at once if one does.
 */
package com.mivaro.mobile.snsoda.complaint.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

public class OrderTabLayout extends LinearLayout implements View.OnClickListener {


    /**
     * Receives the position of a tab the user tapped; selections made through selectTab are not
     * reported here.
     */
    public interface OnTabChangeLinsten {
        void onTabChanged(int currentPosition);
    }

    public static ChangeQuickRedirect patchRedirect;

    private RelativeLayout tabOneLayout;
    private TextView tabOneText;
    private View tabOneIndicator;

    private RelativeLayout tabTwoLayout;
    private TextView tabTwoText;
    private View tabTwoIndicator;

    private RelativeLayout tabThreeLayout;
    private TextView tabThreeText;
    private View tabThreeIndicator;

    /**
     * Kept for the inflater in initViews and for resolving the label colors in selectTab.
     */
    private Context context;

    /**
     * Id of the tab counted as selected, starting at the first tab. A tap on the first tab before
     * any other selection therefore restyles nothing and calls no listener.
     */
    private int selectedTabId = R.id.ll_tab_1;

    private OnTabChangeLinsten tabChangeListener;

    /**
     * Replaces any earlier listener; null stops the callbacks, since switchTab checks for it.
     */
    public void setOnTabChangeListener(OnTabChangeLinsten linsten){
        tabChangeListener = linsten;
    }

    /**
     * Every constructor stores the context before calling initViews, which needs it for the
     * inflater.
     */
    public OrderTabLayout(Context context) {
        super(context);
        this.context = context ;
        initViews();
    }

    public OrderTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        initViews();
    }

    public OrderTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15376, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so the lookups below search this bar.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_change, this);
        tabOneLayout = (RelativeLayout) view.findViewById(R.id.ll_tab_1);
        tabOneText = (TextView) view.findViewById(R.id.tv_tab_1);
        tabOneIndicator = view.findViewById(R.id.v_tab_1);

        tabTwoLayout = (RelativeLayout) view.findViewById(R.id.ll_tab_2);
        tabTwoText = (TextView) view.findViewById(R.id.tv_tab_2);
        tabTwoIndicator = view.findViewById(R.id.v_tab_2);

        tabThreeLayout = (RelativeLayout) view.findViewById(R.id.ll_tab_3);
        tabThreeText = (TextView) view.findViewById(R.id.tv_tab_3);
        tabThreeIndicator = view.findViewById(R.id.v_tab_3);

        // One listener serves all three tabs; onClick tells them apart by view id.
        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);
    }


    /**
     * Positions 0 and 1 pick the first and second tab; any other value, such as 2, 5 or -1, picks
     * the third. The chosen label turns color_ff4c42 and its indicator becomes VISIBLE. The other
     * labels turn color_333333 and their indicators become GONE, so they take no space.
     */
    public void selectTab(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 15377, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position == 0) {
            tabOneText.setTextColor(context.getResources().getColor(R.color.color_ff4c42));
            tabTwoText.setTextColor(context.getResources().getColor(R.color.color_333333));
            tabThreeText.setTextColor(context.getResources().getColor(R.color.color_333333));
            tabOneIndicator.setVisibility(View.VISIBLE);
            tabTwoIndicator.setVisibility(View.GONE);
            tabThreeIndicator.setVisibility(View.GONE);
            // Keeping selectedTabId in step here lets switchTab's same-tab check also see
            // selections made from code.
            selectedTabId = R.id.ll_tab_1;
        } else if (1 == position) {
            tabOneText.setTextColor(context.getResources().getColor(R.color.color_333333));
            tabTwoText.setTextColor(context.getResources().getColor(R.color.color_ff4c42));
            tabThreeText.setTextColor(context.getResources().getColor(R.color.color_333333));
            tabOneIndicator.setVisibility(View.GONE);
            tabTwoIndicator.setVisibility(View.VISIBLE);
            tabThreeIndicator.setVisibility(View.GONE);
            selectedTabId = R.id.ll_tab_2;
        } else {
            tabOneText.setTextColor(context.getResources().getColor(R.color.color_333333));
            tabTwoText.setTextColor(context.getResources().getColor(R.color.color_333333));
            tabThreeText.setTextColor(context.getResources().getColor(R.color.color_ff4c42));
            tabOneIndicator.setVisibility(View.GONE);
            tabTwoIndicator.setVisibility(View.GONE);
            tabThreeIndicator.setVisibility(View.VISIBLE);
            selectedTabId = R.id.ll_tab_3;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 15378, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each case maps a tab id to its position, then disables all three tabs and re-enables
        // them 200 ms later through a runnable posted on the first tab. A disabled view fires no
        // click, so further taps in that window are dropped. The tabs are disabled even when
        // switchTab returned early.
        switch (view.getId()) {
            case R.id.ll_tab_1:
                switchTab(R.id.ll_tab_1, 0);
                tabOneLayout.setEnabled( false);
                tabTwoLayout.setEnabled( false);
                tabThreeLayout.setEnabled( false);
                tabOneLayout.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15380, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        tabOneLayout.setEnabled( true);
                        tabTwoLayout.setEnabled( true);
                        tabThreeLayout.setEnabled( true);
                    }
                }, 200);
                return;
            case R.id.ll_tab_2:
                switchTab(R.id.ll_tab_2, 1);
                tabOneLayout.setEnabled( false);
                tabTwoLayout.setEnabled( false);
                tabThreeLayout.setEnabled( false);
                tabOneLayout.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15381, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        tabOneLayout.setEnabled( true);
                        tabTwoLayout.setEnabled( true);
                        tabThreeLayout.setEnabled( true);
                    }
                }, 200);
                return;
            case R.id.ll_tab_3:
                switchTab(R.id.ll_tab_3, 2);
                tabOneLayout.setEnabled( false);
                tabTwoLayout.setEnabled( false);
                tabThreeLayout.setEnabled( false);
                tabOneLayout.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15382, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        tabOneLayout.setEnabled( true);
                        tabTwoLayout.setEnabled( true);
                        tabThreeLayout.setEnabled( true);
                    }
                }, 200);
                return;
            // Only the three tabs use this listener, so any other id is ignored.
            default:
                return;
        }
    }

    /**
     * A tap on the tab already held in selectedTabId returns here with no restyle and no callback.
     * Otherwise selectTab runs before the listener, so the bar is restyled first. For example,
     * with tab two selected, tapping tab three calls selectTab(2) and then onTabChanged(2).
     */
    private void switchTab(int tabId, int tabPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(tabId), new Integer(tabPosition)}, this, patchRedirect, false, 15379, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (tabId == selectedTabId) {
            return;
        }
        selectTab(tabPosition);
        if (tabChangeListener == null) {
            return;
        }
        tabChangeListener.onTabChanged(tabPosition);
    }
}
