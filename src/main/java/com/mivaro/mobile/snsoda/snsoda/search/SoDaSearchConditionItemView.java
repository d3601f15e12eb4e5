/*
 * Displays one search-condition group: a title, an arrow toggle and a three-column grid of options
 * taken from param. The arrow switches between showing every option and only the first three, and
 * its icon reflects both the expanded state and whether any option is selected. As the
 * SearchConditionAdapter click callback, onConditionClick writes each option's new selection back
 * into param's list, and hasSelected, collapse and expandAll all read that same list. The arrow
 * listener and the click callback are the only places that change the display.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.adapter.SearchConditionAdapter;
import com.mivaro.mobile.snsoda.category.bean.SSearvice;
import com.mivaro.mobile.snsoda.category.bean.SearchConditionBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoDaSearchConditionItemView extends LinearLayout implements SearchConditionAdapter.ISearchConditionClick {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private ImageView arrowView;
    private RecyclerView detailView;
    /**
     * Starts collapsed; only the arrow listener flips it.
     */
    private boolean expanded = false;
    private SearchConditionBean.SearchConditionParam param;
    private SearchConditionAdapter adapter;
    private Context context;

    public SoDaSearchConditionItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoDaSearchConditionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the lookups in initViews search that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_condition, this);
        initViews(view);
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24742, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = (TextView) view.findViewById(R.id.tv_search_condition_title);
        arrowView = (ImageView) view.findViewById(R.id.iv_search_condition_arrow);
        detailView = (RecyclerView) view.findViewById(R.id.rv_search_condition_detail);
        // Three columns match the three options kept when collapsed, so the collapsed state fills
        // exactly one row.
        detailView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        arrowView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24751, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Collapsing shows a red down arrow when any option is selected and a grey one
                // otherwise, so a selection hidden by collapsing is still signalled; expanding
                // always shows the red up arrow.
                if (expanded) {
                    expanded = false;
                    if (hasSelected()) {
                        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
                    } else {
                        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
                    }
                    collapse();
                } else {
                    expanded = true;
                    arrowView.setImageResource(R.mipmap.search_condition_arrow_up_red);
                    expandAll();
                }
            }
        });
    }

    @Override
    public void onConditionClick(String content, boolean isSelected) {
        if (PatchProxy.proxy(new Object[]{content, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24745, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // While expanded the up arrow stays as it is; only the collapsed arrow reflects selection.
        if (!expanded) {
            if (hasSelected()) {
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
            } else {
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
            }
        }
        List<SSearvice> searviceList = param.getParamList();
        // Every option whose name equals content takes the new state, so options with duplicate
        // names change together and an unmatched name changes nothing.
        for (SSearvice ss : searviceList) {
            if (TextUtils.equals(content, ss.getName())) {
                ss.setSelect(isSelected);
            }
        }
    }

    public boolean hasSelected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24746, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Stops at the first selected option; an empty list gives false.
        boolean selected = false;
        List<SSearvice> paramList = param.getParamList();
        Iterator<SSearvice> it = paramList.iterator();
        while (it.hasNext()) {
            SSearvice sSearvice = it.next();
            if (sSearvice.isSelect()) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    private void expandAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hands the adapter every option in param.
        adapter.setData(param.getParamList());
    }

    private void collapse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Options after the third are hidden; e.g. five options show the first three, while two
        // options show both because the loop also stops at the list's end.
        final int showItemNumberOnCollapsed = 3;
        List<SSearvice> paramList = param.getParamList();
        List<SSearvice> displayList = new ArrayList<SSearvice>();
        for (int i = 0; i < paramList.size() && i != showItemNumberOnCollapsed; i++) {
            displayList.add(paramList.get(i));
        }
        adapter.setData(displayList);
    }
}
