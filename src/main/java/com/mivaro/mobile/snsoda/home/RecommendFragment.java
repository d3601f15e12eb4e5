/*
 * Shows a paged goods ranking list inside RankListActivity, fed by a BangDanPresenter that is
 * given this fragment as its RankListView. onCreateView inflates the layout and reads the
 * arguments. onActivityCreated then builds the RefreshLoadView with a GoodsAdapter and requests
 * the first load with adId and flagId. Pull-to-refresh clears the list, resets the presenter's
 * page index to 0 and reloads, while load-more calls loadProducts again with the same ids.
 * showGoodsList appends results, while showNoMore and showErrorState add a marker row and switch
 * load-more off.
 */
package com.mivaro.mobile.snsoda.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.activity.RankListActivity;
import com.mivaro.mobile.snsoda.home.adapter.GoodsAdapter;
import com.mivaro.mobile.snsoda.home.adapter.RbaseAdapter;
import com.mivaro.mobile.snsoda.home.bean.BaseGoodBean;
import com.mivaro.mobile.snsoda.home.guide.BangDanPresenter;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.view.RankListView;
import com.mivaro.mobile.snsoda.home.view.RefreshLoadView;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.List;

public class RecommendFragment extends SuningBaseFragment implements RbaseAdapter.OnItemClickListener, RankListView, RefreshLoadView.LoadAndRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private RefreshLoadView refreshLoadView;
    private GoodsAdapter rankAdapter;
    private BangDanPresenter presenter;
    private String moduleBgColor;
    private String adId;
    private String flagId;
    private String pageId;
    private int categoryPosition;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17265, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = inflater.inflate(R.layout.fragment_recommeded_layout, container, false);
        readArguments();
        return rootView;
    }

    private void readArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getArguments() must be non-null, so this fragment has to be created with an arguments
        // bundle or this line throws. Keys are read as spelled, including "moudleBgColor" and
        // "pageID", and a missing "categoryPos" gives 0.
        adId = getArguments().getString("adId");
        flagId = getArguments().getString("flagId");
        moduleBgColor = getArguments().getString("moudleBgColor");
        pageId = getArguments().getString("pageID");
        categoryPosition = getArguments().getInt("categoryPos");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17267, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        refreshLoadView = rootView.findViewById(R.id.refresh_load_recyclerView);
        rankAdapter = new GoodsAdapter(getActivity());
        // pageId and categoryPosition reach the adapter here, so readArguments in onCreateView
        // must already have run.
        rankAdapter.setPageSource(pageId);
        rankAdapter.setCategory(categoryPosition);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        refreshLoadView.getRecyclerView().setLayoutManager(layoutManager);
        refreshLoadView.getRecyclerView().setAdapter(rankAdapter);
        refreshLoadView.setLoadAndRefreshListener(this);
        // An empty or missing color leaves the background unchanged. A non-empty value must be a
        // string Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(moduleBgColor)) {
            refreshLoadView.setBackgroundColor(Color.parseColor(moduleBgColor));
        }
        refreshLoadView.setRefreshListener(new RefreshLoadView.RefreshListtener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean canRefresh() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17277, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Pull-to-refresh is allowed only while the host activity reports it is at the
                // top. The cast means the fragment must be hosted by RankListActivity, or it
                // throws ClassCastException.
                return ((RankListActivity) getActivity()).isAtTop();
            }
        });
        // The presenter receives this fragment, and the first page is requested right away.
        presenter = new BangDanPresenter(this);
        presenter.loadProducts(adId, flagId);
        rankAdapter.setOnItemClickListener(this);
    }

    public void notifyAdapterChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the goods and resetting the page index to 0 makes the reload start from an
        // empty list. Load-more is re-enabled because showNoMore or showErrorState may have turned
        // it off.
        rankAdapter.clearGoods();
        presenter.setPageIndex(0);
        presenter.loadProducts(adId, flagId);
        refreshLoadView.setLoadMoreDisabled(false);
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17270, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike onRefresh, this neither clears the list nor resets the presenter's page index.
        presenter.loadProducts(adId, flagId);
    }

    public void showGoodsList(List<CouponInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 17271, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // New items are appended rather than replacing the list. Both finish calls run, so
        // whichever of refresh or load-more started the request is ended.
        rankAdapter.addItems(list);
        finishRefresh();
        finishLoadMore();
    }

    public void showNoMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Appends a bare BaseGoodBean with layout type 1 as the last row and disables load-more;
        // only onRefresh turns it back on.
        BaseGoodBean baseGoodBean = new BaseGoodBean();
        baseGoodBean.setLayoutType(1);
        rankAdapter.addGood(baseGoodBean);
        refreshLoadView.setLoadMoreDisabled(true);
    }

    public void showErrorState(boolean isEmpty) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17273, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces all rows with one BaseGoodBean of layout type 2 and disables load-more until
        // the next refresh.
        refreshLoadView.setLoadMoreDisabled(true);
        rankAdapter.clearGoods();
        BaseGoodBean baseGoodBean = new BaseGoodBean();
        baseGoodBean.setLayoutType(2);
        rankAdapter.addGood(baseGoodBean);
        finishLoadMore();

    }

    public void finishRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshLoadView.finishLoading();
    }

    public void finishLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshLoadView.finishRefreshing();
    }

    /**
     * The tracking fields carry list context rather than goods codes: pageId as the commodity
     * code, "leimu" plus the category as supplier code, and "sp" plus the one-based slot as the
     * name. For category 2 and position 0 that gives "leimu2" and "sp1". The subtitle goes in the
     * price type, and the description fills both price fields.
     */
    @Override
    public void onItemClick(int position, CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), commodity}, this, changeQuickRedirect, false, 17276, new Class[]{Integer.TYPE, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        //统计
        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode(pageId).
                setSupplierCode("leimu" + categoryPosition).
                setCommodityName("sp" + (position + 1)).
                setCouponRuleId("prd").
                setPriceTypeCode(commodity.getSubtitle()).
                setCouponPrice(commodity.getDescription()).
                setCommodityPrice(commodity.getDescription()).build());
        // Items whose source is "99" and whose status is non-empty open through
        // openPgCommodityWithGuide. All others, including source "99" with an empty status, use
        // openCommodityWithGuide.
        if ("99".equals(commodity.getSource()) && !TextUtils.isEmpty(commodity.getStatus())) {
            CommodityHelper.openPgCommodityWithGuide(getActivity(), 0, commodity, false);
        } else {
            CommodityHelper.openCommodityWithGuide(getActivity(), 0, commodity, false);
        }
    }
}
