/*
 * Shows a brand filter as a three-column grid under a fixed title, collapsing to the first six
 * brands behind an arrow toggle when there are more than six. bindCondition keeps a field-by-field
 * copy of the incoming brands, stores the condition and gives the visible slice to a
 * SearchBrandAdapter. The adapter reports taps back through onConditionClick, which writes the
 * select flag into the bound condition's brand beans; hasSelection, buildBrandQuery and reset all
 * read or clear those same flags. Most methods first pass the call to PatchProxy and return at
 * once when it reports the call as supported.
 */
package com.mivaro.mobile.snsoda.category.widget;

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
import com.mivaro.mobile.snsoda.category.adapter.SearchBrandAdapter;
import com.mivaro.mobile.snsoda.category.bean.SearchBrandBean;
import com.mivaro.mobile.snsoda.category.bean.SearchConditionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchBrandView extends LinearLayout implements SearchBrandAdapter.ISearchConditionClick {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private ImageView arrowView;

    private RecyclerView detailList;

    /**
     * True only while the full brand list is shown; only the arrow click flips it.
     */
    private boolean expanded = false;

    /**
     * Assigned only when a bind brings at least one brand, so hasSelection, expandList,
     * collapseList, buildBrandQuery and reset need such a bind first.
     */
    private SearchConditionBean condition;
    /**
     * Rebuilt on every bind, even an empty one, and never changed by taps, so it holds the select
     * flags as they were at bind time.
     */
    private SearchConditionBean copiedCondition;

    private SearchBrandAdapter adapter;

    /**
     * Kept so that a later bindCondition can hand the same map to its freshly created adapter.
     */
    private Map<String, SearchBrandBean.SearchBrandItemBean> selectedBrands = new HashMap<>();

    public SearchBrandView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as root attaches the layout to this LinearLayout, so the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_condition, this);
        initView(view);
    }

    public SearchBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_condition, this);
        initView(view);

    }

    public SearchBrandView(Context context, @Nullable AttributeSet attrs) {
        // Delegates with a defStyleAttr of 0, so all three constructors inflate the layout and run
        // initView.
        this(context, attrs, 0);
    }

    private void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15113, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_search_condition_title)).setText("品牌");
        arrowView = (ImageView) view.findViewById(R.id.iv_search_condition_arrow);
        detailList = (RecyclerView) view.findViewById(R.id.rv_search_condition_detail);
        // Three columns, so the six collapsed brands fill exactly two rows.
        detailList.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15123, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On collapse, the arrow turns red if any brand in the full list is selected,
                // including ones past the sixth that are about to be hidden.
                if (expanded) {
                    expanded = false;
                    if (hasSelection()) {
                        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
                    } else {
                        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
                    }

                    collapseList();
                } else {
                    expanded = true;
                    arrowView.setImageResource(R.mipmap.search_condition_arrow_up_red);
                    expandList();
                }
            }
        });
    }

    public void bindCondition(SearchConditionBean condition) {
        if (PatchProxy.proxy(new Object[]{condition}, this, changeQuickRedirect, false, 15114, new Class[]{SearchConditionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The copy is taken before the empty check, so getCopiedCondition reflects even a bind
        // with no brands.
        copyBrands(condition);
        ArrayList<SearchBrandBean.SearchBrandItemBean> brandList = condition.getBrandList();
        if (brandList != null && !brandList.isEmpty()) {
            this.condition = condition;

            ArrayList<SearchBrandBean.SearchBrandItemBean> realBrands = new ArrayList<>();
            // For example, 4 brands hide the arrow and show all 4; 10 brands show the arrow and
            // only indices 0 to 5.
            if (brandList.size() <= 6) {
                arrowView.setVisibility(GONE);

                // This is the bound list itself, so the adapter and the condition share one list
                // object.
                realBrands = condition.getBrandList();
            } else {
                arrowView.setVisibility(VISIBLE);

                // Collapsed state shows only the first six brands
                for (int i = 0; i < brandList.size(); i++) {
                    if (i == 6) {
                        break;
                    }
                    realBrands.add(brandList.get(i));
                }

                // hasSelection can run here because this.condition was assigned above.
                if (hasSelection()) {
                    arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
                } else {
                    arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
                }
            }
            // Each non-empty bind replaces any earlier adapter with a new one built on the visible
            // slice.
            adapter = new SearchBrandAdapter(realBrands);
            adapter.setSearchConditionClick(this);
            detailList.setAdapter(adapter);

            // An empty map is not passed on, so a fresh adapter starts without one unless
            // setSelectedBrands was called with entries.
            if (!selectedBrands.isEmpty()) {
                adapter.setBrandMap(selectedBrands);
            }

        } else {
            // With a null or empty list only the arrow is hidden; condition and adapter keep their
            // earlier values, which are null before the first non-empty bind.
            arrowView.setVisibility(GONE);
        }
    }

    private void copyBrands(SearchConditionBean condition) {
        if (PatchProxy.proxy(new Object[]{condition}, this, changeQuickRedirect, false, 15115, new Class[]{SearchConditionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Copies each bean into a new object, so later select changes on the bound beans do not
        // reach this copy.
        copiedCondition = new SearchConditionBean();

        ArrayList<SearchBrandBean.SearchBrandItemBean> brandList = condition.getBrandList();
        ArrayList<SearchBrandBean.SearchBrandItemBean> copiedBrands = new ArrayList<>();
        // A null brand list produces an empty copied list instead of failing.
        for (SearchBrandBean.SearchBrandItemBean brand : brandList != null ? brandList : new ArrayList<SearchBrandBean.SearchBrandItemBean>()) {
            SearchBrandBean.SearchBrandItemBean copied = new SearchBrandBean.SearchBrandItemBean();
            copied.setBrandCode(brand.getBrandCode());
            copied.setBrandName(brand.getBrandName());
            copied.setBrandUrl(brand.getBrandUrl());
            copied.setSelect(brand.isSelect());
            copiedBrands.add(copied);

        }
        copiedCondition.setBrandList(copiedBrands);
    }

    /**
     * Needs an adapter from an earlier non-empty bind; the map is also stored so the next bind
     * reapplies it.
     */
    public void setSelectedBrands(Map<String, SearchBrandBean.SearchBrandItemBean> selectedBrands) {
        if (PatchProxy.proxy(new Object[]{selectedBrands}, this, changeQuickRedirect, false, 15116, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        adapter.setBrandMap(selectedBrands);
        this.selectedBrands = selectedBrands;
    }

    @Override
    public void onConditionClick(String brandName, boolean clicked) {
        if (PatchProxy.proxy(new Object[]{brandName, new Byte(clicked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15117, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!expanded) {
            if (hasSelection()) {
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
            } else {
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
            }
        }

        ArrayList<SearchBrandBean.SearchBrandItemBean> brandList = condition.getBrandList();
        for (SearchBrandBean.SearchBrandItemBean bean : brandList) {
            if (TextUtils.equals(brandName, bean.getBrandName())) {
                bean.setSelect(clicked);
            }
        }
    }

    /**
     * Scans the full bound list, not just the visible slice, and stops at the first selected
     * brand.
     */
    public boolean hasSelection() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15118, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ArrayList<SearchBrandBean.SearchBrandItemBean> possible = condition.getBrandList();
        boolean hasSelection = false;
        for (SearchBrandBean.SearchBrandItemBean bean : possible) {
            if (bean.isSelect()) {
                hasSelection = true;
                break;
            }
        }
        return hasSelection;
    }

    private void expandList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the whole bound list; collapseList later cuts it back to six.
        adapter.setData(condition.getBrandList());
    }

    private void collapseList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Takes at most the first six; a list of 4 yields all 4.
        ArrayList<SearchBrandBean.SearchBrandItemBean> originItems = condition.getBrandList();
        ArrayList<SearchBrandBean.SearchBrandItemBean> realItems = new ArrayList<>();
        for (int i = 0; i < originItems.size(); i++) {
            if (i == 6) {
                break;
            }
            realItems.add(originItems.get(i));
        }
        adapter.setData(realItems);
    }

    /**
     * Collects the selected beans in list order and leaves formatting to SearchConditionBean; with
     * nothing selected it passes an empty list.
     */
    public String buildBrandQuery() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15121, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ArrayList<SearchBrandBean.SearchBrandItemBean> brandList = new ArrayList<>();
        for (SearchBrandBean.SearchBrandItemBean bean : condition.getBrandList()) {
            if (bean.isSelect()) {
                brandList.add(bean);
            }
        }
        return SearchConditionBean.getBrandLogoQueryString(brandList);
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.getEmptyCount();
        }
        // Sets the gray down arrow whether or not the list is open. It clears only the bound
        // beans' flags; copiedCondition, selectedBrands and expanded stay as they are.
        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
        for (SearchBrandBean.SearchBrandItemBean bean : condition.getBrandList()) {
            if (bean.isSelect()) {
                bean.setSelect(false);
            }
        }
    }

    /**
     * The live bound condition, whose flags taps change; null until the first non-empty bind.
     */
    public SearchConditionBean getCondition() {
        return condition;
    }

    public SearchConditionBean getCopiedCondition() {
        return copiedCondition;
    }
}
