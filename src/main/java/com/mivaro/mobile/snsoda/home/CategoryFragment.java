/*
 * Requests the categories of a template when the view is built and turns the answer into the
 * left-hand list. onNetResult fills the notices field, and onCategorySelect later looks positions
 * up in that same field, so list positions and notices share one order. Each selection swaps a new
 * goods fragment for that notice's id into the child container.
 */
package com.mivaro.mobile.snsoda.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.category.adapter.CategoryAdapter;
import com.mivaro.mobile.snsoda.category.bean.Category;
import com.mivaro.mobile.snsoda.common.ChannelFragment;
import com.mivaro.mobile.snsoda.snsoda.home.model.NotificationList;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryByTemplateTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The category page: the categories of the category template (the "templateId" argument, the
 * default template without it) down the left, the chosen category's goods on the right (a
 * ChannelFragment of that category). The first category starts chosen.
 */
public class CategoryFragment extends SuningBaseFragment implements CategoryAdapter.OnCategorySelectListener {
    /**
     * Marks the category request so onNetResult can tell its answer apart from other tasks run
     * through the base fragment.
     */
    private static final int TASK_CATEGORIES = 16390;

    private RecyclerView categoryList;
    private View emptyView;
    private List<NotificationList.Notice> notices = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_category, container, false);
        categoryList = (RecyclerView) root.findViewById(R.id.rv_category_first_level);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = root.findViewById(R.id.tv_category_empty);
        // A missing arguments bundle and an empty "templateId" both lead to the fixed id in the
        // next line.
        String templateId = getArguments() == null ? null : getArguments().getString("templateId");
        CategoryByTemplateTask task = new CategoryByTemplateTask(TextUtils.isEmpty(templateId) ? "1111" : templateId);
        task.setId(TASK_CATEGORIES);
        executeNetTask(task);
        return root;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // super still sees every result first; only this fragment's category task goes further.
        if (task == null || result == null || task.getId() != TASK_CATEGORIES) {
            return;
        }
        // A failed or mistyped answer leaves notices as it was, which is empty at first, so the
        // empty view shows.
        if (result.isSuccess() && result.getData() instanceof NotificationList) {
            notices = ((NotificationList) result.getData()).getNotices();
        }
        // Both null and an empty list show the empty view and stop before any adapter is built.
        if (notices == null || notices.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        List<Category> categories = new ArrayList<>();
        for (NotificationList.Notice notice : notices) {
            categories.add(new Category(notice.name, notice.id));
        }
        // Ticking item 0 by hand matches the onCategorySelect(0) call below, which loads its
        // goods; with three notices, item 0 is ticked and notice 0's id fills the goods pane.
        categories.get(0).setSelected(true);
        CategoryAdapter adapter = new CategoryAdapter(categories);
        adapter.setOnCategorySelectListener(this);
        categoryList.setAdapter(adapter);
        onCategorySelect(0);
    }

    @Override
    public void onCategorySelect(int categoryPosition) {
        // commitAllowingStateLoss lets the swap go through even after the state has been saved,
        // for example when the answer arrives while the page is in the background;
        // categoryPosition indexes notices directly.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_category_goods, ChannelFragment.newInstance(notices.get(categoryPosition).id))
                .commitAllowingStateLoss();
    }
}
