/*
 * Holds the views of the shop tab and leaves data and decisions to ShopHomePresenter, which
 * onCreateView creates with this fragment and registers on the event bus. The public setters here
 * update the screen from outside: shop info, batch state, selection count, group tab and load
 * finished. Clicks and scrolling call into the presenter. Paging is guarded by two flags: loading
 * blocks a second request until onLoadFinished, and loadMoreEnabled can switch paging off. Most
 * methods read the presenter, so they assume onCreateView has run.
 */
package com.mivaro.mobile.snsoda.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.adapter.ShopBatchOperateAdapter;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.home.guide.ShopHomePresenter;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;

import java.util.List;

/**
 * The micro-shop tab of the B test (the shop home): shop head, window floor, the batch bar with
 * the group tabs and the shop's goods, built by ShopHomePresenter into one delegate adapter. The
 * bar at the bottom acts on the goods ticked in batch mode.
 */
public class SuWeiShopFragment extends MainTabFragment implements View.OnClickListener {

    /** Posted by ShopCodeManager once the shop code has come. */
    private static final int EVENT_SHOP_CODE = 1048580;
    /**
     * Only this request code makes onActivityResult reload the shop groups.
     */
    private static final int REQUEST_CHOOSE_GOODS = 1001;

    private ShopHomePresenter presenter;
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private TextView titleText;
    private View floatBatchView;
    private TextView floatManageText;
    private View batchOperateLayout;
    private CheckBox selectAllBox;
    private TextView selectedCountText;
    private TextView topText;
    private TextView classifyText;
    private TextView offShelfText;
    /**
     * Cleared through setLoadMoreEnabled and set again by onLoadFinished; while it is false,
     * scrolling asks for no further pages.
     */
    private boolean loadMoreEnabled = true;
    /**
     * True from the moment a page is asked for until onLoadFinished, so fast scrolling cannot ask
     * for the next page twice.
     */
    private boolean loading;
    /**
     * Whether the all-goods group tab is open; it decides what the off-shelf button does.
     */
    private boolean inAllGroup = true;
    private OnAdapterScrollListener onAdapterScrollListener;

    /**
     * Told when the list scrolls, so an open edit of the window name can be committed.
     */
    public interface OnAdapterScrollListener {
        void onAdapterScroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suwei_shop, container, false);
        titleText = (TextView) view.findViewById(R.id.tv_suwei_shop_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_suwei_shop);
        floatBatchView = view.findViewById(R.id.layout_suwei_float_batch);
        floatManageText = (TextView) view.findViewById(R.id.tv_suwei_float_manage);
        batchOperateLayout = view.findViewById(R.id.layout_suwei_batch_operate);
        selectAllBox = (CheckBox) view.findViewById(R.id.cb_suwei_select_all);
        selectedCountText = (TextView) view.findViewById(R.id.tv_suwei_selected_count);
        topText = (TextView) view.findViewById(R.id.tv_suwei_batch_top);
        classifyText = (TextView) view.findViewById(R.id.tv_suwei_batch_classify);
        offShelfText = (TextView) view.findViewById(R.id.tv_suwei_batch_off_shelf);

        layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onAdapterScrollListener != null) {
                    onAdapterScrollListener.onAdapterScroll();
                }
                updateFloatBatchView();
                // The next page is asked for when the last row comes into sight.
                if (dy > 0 && loadMoreEnabled && !loading
                        && layoutManager.findLastVisibleItemPosition() >= delegateAdapter.getItemCount() - 1) {
                    // Set before the call so that further scroll events during the request are
                    // ignored.
                    loading = true;
                    presenter.loadNextPage();
                }
            }
        });

        floatManageText.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        topText.setOnClickListener(this);
        classifyText.setOnClickListener(this);
        offShelfText.setOnClickListener(this);

        // When the view is rebuilt on the same fragment, a presenter already exists; it is
        // unregistered first so the bus does not deliver events to two presenters.
        if (presenter != null) {
            EventBus.getDefault().unregister(presenter);
        }
        presenter = new ShopHomePresenter(this);
        EventBus.getDefault().register(presenter);
        // These run after the presenter exists because both read its selectedGoods: the bar starts
        // hidden and the count starts from the presenter's selection.
        setBatchState(false, false);
        updateSelectedGoods(presenter.selectedGoods, true);
        presenter.refreshShop();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered here rather than when the view goes, so the presenter keeps receiving
        // events while only the view is gone.
        if (presenter != null) {
            EventBus.getDefault().unregister(presenter);
        }
        super.onDestroy();
    }

    public void onSuningEvent(CommonEvent event) {
        // Other event statuses, and events that arrive before a presenter exists, are ignored.
        if (event != null && event.getStatus() == EVENT_SHOP_CODE && presenter != null) {
            presenter.refreshShop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The goods chooser of a window floor came back: the window floor is read again.
        if (requestCode == REQUEST_CHOOSE_GOODS && presenter != null) {
            presenter.loadShopGroups();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_suwei_float_manage) {
            ShopBatchOperateAdapter batchAdapter = presenter.getBatchAdapter();
            if (batchAdapter != null) {
                batchAdapter.toggleManage(v);
            }
        } else if (id == R.id.cb_suwei_select_all) {
            // The box has already toggled when the click arrives, so isChecked gives the new
            // state: checked selects every good and unchecked clears the selection, then the bar
            // in the list and the count follow it.
            if (selectAllBox.isChecked()) {
                presenter.selectAllGoods();
            } else {
                presenter.deselectAllGoods();
            }
            if (getBatchBar() != null) {
                getBatchBar().setAllSelected(selectAllBox.isChecked());
            }
            updateSelectedGoods(presenter.selectedGoods, true);
        } else if (presenter.selectedGoods.isEmpty()) {
            showResultToast(getString(R.string.microshop_select_notice), false);
        } else if (id == R.id.tv_suwei_batch_top) {
            presenter.setTopGoods(presenter.selectedGoods);
        } else if (id == R.id.tv_suwei_batch_classify) {
            presenter.checkShopClosable();
        } else if (id == R.id.tv_suwei_batch_off_shelf) {
            if (inAllGroup) {
                presenter.takeOffShelf(null, -1);
            } else {
                presenter.removeFromGroup(presenter.selectedGoods);
            }
        }
    }

    /**
     * The floating copy of the batch bar shows while the bar itself has scrolled out at the top.
     */
    private void updateFloatBatchView() {
        ShopBatchOperateAdapter batchAdapter = presenter.getBatchAdapter();
        // Example: with the bar at position 2, a first visible row of 3 shows the floating copy
        // and a first visible row of 2 hides it; with no bar adapter, or an empty one, the copy
        // stays hidden.
        boolean barScrolledOut = batchAdapter != null && batchAdapter.getItemCount() > 0
                && layoutManager.findFirstVisibleItemPosition() > batchAdapter.getBarPosition();
        floatBatchView.setVisibility(barScrolledOut ? View.VISIBLE : View.GONE);
    }

    public DelegateAdapter getDelegateAdapter() {
        return delegateAdapter;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public View getFloatBatchView() {
        return floatBatchView;
    }

    /**
     * Reads through the presenter, so it must not be called before onCreateView; it can return
     * null, which callers check.
     */
    public ShopBatchOperateAdapter getBatchBar() {
        return presenter.getBatchAdapter();
    }

    public void setOnAdapterScrollListener(OnAdapterScrollListener listener) {
        this.onAdapterScrollListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void onLoadFinished() {
        loading = false;
        // A reload starts paging again.
        loadMoreEnabled = true;
    }

    public void updateShopInfo(ShopInfoBean shopInfo) {
        // Without shop info or a shop name, the title falls back to the generic shop string.
        titleText.setText(shopInfo != null && shopInfo.shopName != null ? shopInfo.shopName : getString(R.string.act_shop));
    }

    /**
     * Batch mode shows the bottom bar; the manage buttons read "done" while it is on.
     */
    public void setBatchState(boolean isBatch, boolean isAllSelected) {
        batchOperateLayout.setVisibility(isBatch ? View.VISIBLE : View.GONE);
        floatManageText.setText(isBatch ? R.string.shop_batch_done : R.string.shop_batch_manage);
        selectAllBox.setChecked(isAllSelected);
        // Leaving batch mode refreshes the count and the button states from the presenter's
        // current selection.
        if (!isBatch) {
            updateSelectedGoods(presenter.selectedGoods, true);
        }
    }

    public void setSelectAllChecked(boolean checked) {
        // Keeps the bottom check box and the bar inside the list in step; the bar may be absent.
        selectAllBox.setChecked(checked);
        if (getBatchBar() != null) {
            getBatchBar().setAllSelected(checked);
        }
    }

    /**
     * Inside a group the off-shelf button takes the goods out of that group instead.
     */
    public void setAllGroupTab(boolean isAllGroup) {
        inAllGroup = isAllGroup;
        offShelfText.setText(isAllGroup ? R.string.shop_goods_off_shelf : R.string.shop_goods_remove_group);
    }

    public void updateSelectedGoods(List<MicroCommodityGroupInfoBean> selectedGoods, boolean isAllLocalSales) {
        // A null list counts as zero; any count above zero enables all three batch buttons, and
        // zero disables them.
        int count = selectedGoods == null ? 0 : selectedGoods.size();
        selectedCountText.setText(getString(R.string.micro_shop_select_commodity_num, count));
        topText.setEnabled(count > 0);
        classifyText.setEnabled(count > 0);
        offShelfText.setEnabled(count > 0);
    }

    public void showResultToast(String message, boolean success) {
        // The toast is skipped when the fragment has no activity; success picks the tick icon,
        // failure the error icon.
        if (getActivity() != null) {
            ToastHelper.showIconToast(getActivity(), message, success ? R.mipmap.icon_toast_tip_success : R.mipmap.error_toast);
        }
    }
}
