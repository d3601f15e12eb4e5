/*
 * Shows one named search parameter as a three-column grid of options, collapsing to the first
 * three behind an arrow toggle when there are more. bindParam copies the parameter, sets the title
 * from its description, stores it and gives a SearchConditionAdapter the visible slice and the
 * multi-select mode. Taps come back through onConditionClick, which writes the select flag into
 * the stored options; hasSelection, getSelectedParam and reset read or clear those flags. Most
 * methods first pass the call to PatchProxy and return at once when it reports the call as
 * supported.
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
import com.mivaro.mobile.snsoda.category.adapter.SearchConditionAdapter;
import com.mivaro.mobile.snsoda.category.bean.SSearvice;
import com.mivaro.mobile.snsoda.category.bean.SearchConditionBean;

import java.util.ArrayList;

public class SearchConditionItemView extends LinearLayout implements SearchConditionAdapter.ISearchConditionClick {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private TextView titleView;

    private ImageView arrowView;

    private RecyclerView detailList;

    /**
     * True only while every option is shown; only the arrow click flips it.
     */
    private boolean expanded = false;

    /**
     * Assigned only when a bind brings at least one option, so hasSelection, expand and collapse,
     * getSelectedParam and reset need such a bind first.
     */
    private SearchConditionBean.SearchConditionParam condition;

    /**
     * Snapshot made on every bind; taps never change it.
     */
    private SearchConditionBean.SearchConditionParam copiedCondition;

    private SearchConditionAdapter adapter;

    public SearchConditionItemView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as root attaches the layout directly to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_condition, this);
        initView(view);
    }

    public SearchConditionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_condition, this);
        initView(view);

    }

    public SearchConditionItemView(Context context, @Nullable AttributeSet attrs) {
        // Delegates with a defStyleAttr of 0, so every constructor runs initView.
        this(context, attrs, 0);
    }

    private void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15124, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = (TextView) view.findViewById(R.id.tv_search_condition_title);
        arrowView = (ImageView) view.findViewById(R.id.iv_search_condition_arrow);
        detailList = (RecyclerView) view.findViewById(R.id.rv_search_condition_detail);
        // Three columns, so the three collapsed options fill exactly one row.
        detailList.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15133, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On collapse, the arrow turns red if any option is selected, including ones
                // hidden past the third.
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

    public void bindParam(SearchConditionBean.SearchConditionParam param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 15125, new Class[]{SearchConditionBean.SearchConditionParam.class}, Void.TYPE).isSupported) {
            return;
        }
        // The copy comes first, before the empty check, so getCopiedParam reflects even a bind
        // with no options.
        copyParam(param);
        // An empty description leaves whatever title the layout or an earlier bind set.
        if (!TextUtils.isEmpty(param.getFiledNameDesc())) {
            titleView.setText(param.getFiledNameDesc());
        }
        ArrayList<SSearvice> paramList = param.getParamList();
        if (paramList != null && !paramList.isEmpty()) {
            this.condition = param;

            ArrayList<SSearvice> realParams = new ArrayList<>();
            // For example, 2 options hide the arrow and show both; 5 options show the arrow and
            // only indices 0 to 2.
            if (paramList.size() <= 3) {
                arrowView.setVisibility(View.GONE);
                // This is the parameter's own list, so the adapter and the condition share one
                // list object.
                realParams = param.getParamList();
            } else {
                arrowView.setVisibility(View.VISIBLE);
                // Collapsed state shows only the first three options
                for (int i = 0; i < paramList.size(); i++) {
                    if (i == 3) {
                        break;
                    }
                    realParams.add(paramList.get(i));
                }

                // Works here because this.condition was assigned just above.
                if (hasSelection()) {
                    arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
                } else {
                    arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
                }
            }
            adapter = new SearchConditionAdapter(realParams);
            adapter.setSearchConditionClick(this);
            // The mode comes from the bound parameter, so a new bind can switch between single and
            // multiple choice.
            adapter.setSelectMode(this.condition.getIsMultiSel());
            detailList.setAdapter(adapter);
        } else {
            // With no options only the arrow is hidden; condition and adapter keep any earlier
            // values.
            arrowView.setVisibility(View.GONE);
        }
    }

    private void copyParam(SearchConditionBean.SearchConditionParam param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 15126, new Class[]{SearchConditionBean.SearchConditionParam.class}, Void.TYPE).isSupported) {
            return;
        }
        // Copies the description, field name and multi-select flag, then each option's name and
        // select flag, into new objects.
        copiedCondition = new SearchConditionBean.SearchConditionParam();
        copiedCondition.setFiledNameDesc(param.getFiledNameDesc());
        copiedCondition.setFieldName(param.getFieldName());
        copiedCondition.setIsMultiSel(param.getIsMultiSel());

        ArrayList<SSearvice> ssearvices = param.getParamList();
        ArrayList<SSearvice> copiedParams = new ArrayList<>();
        for (SSearvice sSearvice : ssearvices) {
            SSearvice copied = new SSearvice();
            copied.setName(sSearvice.getName());
            copied.setSelect(sSearvice.isSelect());
            copiedParams.add(copied);
        }
        copiedCondition.setParamList(copiedParams);
    }

    @Override
    public void onConditionClick(String paramName, boolean clicked) {
        if (PatchProxy.proxy(new Object[]{paramName, new Byte(clicked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15127, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!expanded) {
            if (hasSelection()) {
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_red);
            } else {
                arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
            }
        }

        ArrayList<SSearvice> params = condition.getParamList();
        for (SSearvice param : params) {
            if (TextUtils.equals(paramName, param.getName())) {
                param.setSelect(clicked);
            }
        }
    }

    /**
     * Scans every option, including hidden ones, and stops at the first selected one.
     */
    public boolean hasSelection() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15128, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ArrayList<SSearvice> possible = condition.getParamList();
        boolean hasSelection = false;
        for (SSearvice selection : possible) {
            if (selection.isSelect()) {
                hasSelection = true;
                break;
            }
        }
        return hasSelection;
    }

    private void expandList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the full option list; collapseList cuts it back to three.
        adapter.setData(condition.getParamList());
    }

    private void collapseList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Keeps at most the first three; a list of 2 yields both.
        ArrayList<SSearvice> originItems = condition.getParamList();
        ArrayList<SSearvice> realItems = new ArrayList<>();
        for (int i = 0; i < originItems.size(); i++) {
            if (i == 3) {
                break;
            }
            realItems.add(originItems.get(i));
        }
        adapter.setData(realItems);
    }

    /**
     * Builds a new parameter holding the field name, the description and only the selected
     * options, in list order. The option objects in it are the bound ones, not copies, and the
     * multi-select flag is not set on it.
     */
    public SearchConditionBean.SearchConditionParam getSelectedParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15131, new Class[0], SearchConditionBean.SearchConditionParam.class);
        if (result.isSupported) {
            return (SearchConditionBean.SearchConditionParam) result.result;
        }
        SearchConditionBean.SearchConditionParam param = new SearchConditionBean.SearchConditionParam();
        param.setFieldName(condition.getFieldName());
        param.setFiledNameDesc(condition.getFiledNameDesc());
        ArrayList<SSearvice> paramList = condition.getParamList();
        ArrayList<SSearvice> selectedParams = new ArrayList<>();
        for (SSearvice selection : paramList) {
            if (selection.isSelect()) {
                selectedParams.add(selection);
            }
        }
        param.setParamList(selectedParams);
        return param;
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.getEmptyCount();
        }
        // Sets the gray arrow whether or not the list is open, and clears flags only on the bound
        // options; copiedCondition and expanded stay as they are.
        arrowView.setImageResource(R.mipmap.search_condition_arrow_down_gray);
        for (SSearvice param : condition.getParamList()) {
            if (param.isSelect()) {
                param.setSelect(false);
            }
        }
    }

    /**
     * The live bound parameter, whose flags taps change; null until the first non-empty bind.
     */
    public SearchConditionBean.SearchConditionParam getParam() {
        return condition;
    }

    public SearchConditionBean.SearchConditionParam getCopiedParam() {
        return copiedCondition;
    }
}
