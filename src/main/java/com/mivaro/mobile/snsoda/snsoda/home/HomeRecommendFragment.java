/*
 * Shows one category tab of the home screen as a vertical commodity list with pull-to-load-more
 * and no pull-to-refresh. onCreate reads the category id and index from the arguments.
 * onViewCreated wires the load control, list, spacing and scroll listener, then gives the adapter
 * to RecommendTabPresenter and asks it to load the category. onLoad raises the presenter's page
 * counter and asks again. The scroll listener keeps atTop current for isAtTop, and
 * onVisibleChanged switches footer loading with the tab's visibility. The host activity must be
 * HomeActivity.
 */
package com.mivaro.mobile.snsoda.snsoda.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.CommodityListAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.presenter.RecommendTabPresenter;
import com.mivaro.mobile.snsoda.snsoda.home.widget.RefreshLoadRecyclerViewChild;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class HomeRecommendFragment extends SuningBaseFragment implements IPullAction.OnLoadListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays false until the first scroll callback; after that it is true only while the list
     * cannot scroll further up.
     */
    private boolean atTop;

    private String categoryId;
    private int idIndex;

    /**
     * Owns the page counter that onLoad increments, and fills the adapter with loaded results.
     */
    private RecommendTabPresenter presenter;

    private RefreshLoadRecyclerViewChild refreshView;
    private RecyclerView recyclerView;
    private CommodityListAdapter adapter;

    public boolean isAtTop() {
        return atTop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23766, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, categoryId stays null and idIndex stays 0, and those values are still
        // used for loading.
        if (args == null) {
            return;
        }
        categoryId = args.getString("category_id");
        idIndex = args.getInt("id_index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23767, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflation happens here; the views are wired in onViewCreated once the view exists.
        return inflater.inflate(R.layout.fragment_home_recommend_tab, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 23768, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(rootView, savedInstanceState);

        refreshView = rootView.findViewById(R.id.refresh_view);
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnLoadListener(this);
        recyclerView = (RecyclerView) refreshView.getContentView();
        // The cast requires the host to be HomeActivity, otherwise it throws ClassCastException.
        // The load control is given that activity's home tab fragment.
        refreshView.setHomeFragment(((HomeActivity) getActivity()).homeTabFragment);

        adapter = new CommodityListAdapter(getActivity(), idIndex);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Six density-independent pixels are converted to pixels, for example about 12 pixels at
        // density 2.0.
        final int spacingInPixels = DensityUtils.dip2px(getActivity(), 6.0F);
        SpaceItemDecoration2 spacingItemDecoration = new SpaceItemDecoration2(spacingInPixels);
        recyclerView.addItemDecoration(spacingItemDecoration);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 23771, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrolled(HomeRecommendFragment.this.recyclerView, dx, dy);
                // When canScrollVertically(-1) is false, nothing lies above the first visible
                // item, so the list counts as at the top.
                if (HomeRecommendFragment.this.recyclerView.canScrollVertically(-1)) {
                    Log.d("HomeTabFragment", "scroll to top: false");
                    atTop = false;
                } else {
                    Log.d("HomeTabFragment", "scroll to top: true");
                    atTop = true;
                }
            }
        });

        // The presenter is created after the adapter is attached to the list, so the first
        // category load fills a list that is already on screen.
        presenter = new RecommendTabPresenter(this, adapter);
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 23769, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The presenter's page number is raised before the request, and nothing here rolls it
        // back.
        presenter.pageNum++;
        presenter.loadCategory(categoryId);
    }

    public void onVisibleChanged(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23770, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Hiding the tab disables both footer loading and the adapter's more-data state; showing
        // it enables both again.
        refreshView.setFooterLoadEnabled(isVisible);
        adapter.setHasMore(isVisible);
    }

    /**
     * Adds the same spacing above every item, including the first, so the list starts with a gap;
     * no bottom or side offsets are set.
     */
    static class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        final int spacing;

        SpaceItemDecoration2(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 23772, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                return;
            }
            super.getItemOffsets(outRect, view, parent, state);

            outRect.top = spacing;
        }
    }
}
