/*
 * Builds its whole view in code when it is first shown: a title, a line naming the shop and the
 * good, a scrolling column of tick boxes, and a confirm row. The boxes list matches groups index
 * for index. Each box's tick listener keeps single choice when multiChoice is off. Confirm writes
 * every box's state back into its TabItemBean, collects the ticked ones, closes the dialog and
 * then calls the listener. setProductInfo has to come before the first show, because onCreate
 * reads those fields only once to build the product line.
 */
package com.mivaro.mobile.snsoda.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the groups (kinds) of the small shop a good is put into: one tick box per group of the
 * shop (a group that is already selected starts ticked) and a confirm button that hands the ticked
 * groups to the OnConfirmClickListener and closes the dialog. Under the title it names the shop
 * and the good (setProductInfo, which also tells whether several groups may be ticked and whether
 * it is a group-buy good).
 */
public class SelectKindsDialog extends Dialog {

    public interface OnConfirmClickListener {
        void onConfirmClick(View view, List<TabItemBean> beans);
    }

    private final String shopCode;
    private final List<TabItemBean> groups;
    private final OnConfirmClickListener listener;
    /**
     * Filled in onCreate in the same order as groups, so boxes.get(i) is the box for
     * groups.get(i). The confirm loop depends on this.
     */
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    /**
     * Defaults to true, so without setProductInfo any number of boxes may be ticked. The tick
     * listener reads this field on each tick, not once.
     */
    private boolean multiChoice = true;
    private boolean pinGou;
    private String commodityCode;
    private String supplierCode;

    public SelectKindsDialog(Context context, String shopCode, List<TabItemBean> groups, OnConfirmClickListener listener) {
        super(context);
        this.shopCode = shopCode;
        // A null list becomes an empty one, so onCreate and confirm simply loop over nothing. A
        // given list is kept as it is, and confirm changes the selected flag of its beans.
        this.groups = groups == null ? new ArrayList<TabItemBean>() : groups;
        this.listener = listener;
    }

    /**
     * multiChoice: several groups may be ticked (else ticking one clears the others); pinGou: the
     * good is a group-buy good.
     */
    public void setProductInfo(boolean multiChoice, boolean pinGou, String commodityCode, String supplierCode) {
        // Of these, only multiChoice is read after onCreate. The other three are used once to
        // build the product line.
        this.multiChoice = multiChoice;
        this.pinGou = pinGou;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed before setContentView, because a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(getContext());
        title.setTextColor(Color.parseColor("#222222"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setText(R.string.select_kinds_dialog_title);
        root.addView(title);
        TextView product = new TextView(getContext());
        product.setTextColor(Color.parseColor("#999999"));
        // With shopCode "S1", commodityCode "C9", supplierCode "V2" and pinGou true, this gives
        // "S1  [PG] C9_V2". When commodityCode is null, only the shop part shows, even if
        // supplierCode is set.
        product.setText((shopCode == null ? "" : shopCode)
                + (commodityCode == null ? "" : "  " + (pinGou ? "[PG] " : "") + commodityCode
                + (supplierCode == null ? "" : "_" + supplierCode)));
        root.addView(product);

        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (TabItemBean group : groups) {
            final CheckBox box = new CheckBox(getContext());
            box.setText(group.getGroupName());
            // The tick is set before the listener is attached, so in single choice several beans
            // that start selected all start ticked.
            box.setChecked(group.isSelected());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Ticking a box when single choice is on unticks every other box. Each of
                    // those setChecked(false) calls fires this listener with checked false, which
                    // does nothing, so nothing recurses. Unticking never touches other boxes, so
                    // having none ticked is possible.
                    if (checked && !multiChoice) {
                        for (CheckBox other : boxes) {
                            if (other != button) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            boxes.add(box);
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        // A zero height with weight 1 lets the scroll view share out the height left by the title,
        // product line and confirm rows.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView confirm = new TextView(getContext());
        confirm.setText(android.R.string.ok);
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(Color.parseColor("#FF5500"));
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks groups by index, in the order of the boxes.
                List<TabItemBean> chosen = new ArrayList<TabItemBean>();
                for (int i = 0; i < groups.size(); i++) {
                    TabItemBean group = groups.get(i);
                    // Unticked groups are set false as well, so every bean ends up matching its
                    // box, not only the chosen ones.
                    group.setSelected(boxes.get(i).isChecked());
                    if (group.isSelected()) {
                        chosen.add(group);
                    }
                }
                // The dialog closes before the listener runs. The listener gets the ticked groups
                // in list order, and an empty list when none is ticked.
                dismiss();
                if (listener != null) {
                    listener.onConfirmClick(v, chosen);
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog to the full screen width and lets its height follow the
            // content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(float dp) {
        // Converts dp to pixels for the current display. At density 2.0, dp(16) gives 32; any
        // fraction is cut off by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
