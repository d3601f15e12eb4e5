/*
 * Starts two requests together, the CMS head and page 1 of the goods, and redraws the whole list
 * through showCells when either answers, in whichever order they arrive. Goods cells pile up in
 * goodCells page after page, while the head cell and rank flags come from the head answer alone.
 * Subclasses change the list by overriding getListType, requestGoods and readGoods. The "more"
 * footer calls getMoreClick, which raises pageIndex and asks for the next page.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.PresidentGoodsListBean;
import com.mivaro.mobile.snsoda.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.PresidentHeadCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.PresidentProductCell;
import com.mivaro.mobile.snsoda.home.task.PresidentGoodsListTask;
import com.mivaro.mobile.snsoda.home.task.PresidentListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranking list page (the president list; LockFansActivity and HighCommissionActivity show
 * their own lists the same way): the CMS head of the list, then its goods 10 a page, the next
 * page loaded from the "more" cell.
 */
public class PresidentListActivity extends SuningActivity implements View.OnClickListener {
    protected static final int PAGE_SIZE = 10;
    /**
     * The head answer is routed by this id to the branch that builds the head cell.
     */
    private static final int TASK_HEAD = 8901;
    /**
     * Protected so subclass requests carry the same id and land in the same branch.
     */
    protected static final int TASK_GOODS = 8902;

    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * Grows page by page and is never cleared, so each page appends below the last.
     */
    private final List<BaseFloorCell> goodCells = new ArrayList<>();
    private BaseFloorCell headCell;
    /**
     * Rank flags passed to each product cell. Until the head answer arrives this is an array of
     * three nulls, and goods cells built before then keep that array.
     */
    private String[] rankFlags = new String[3];
    /**
     * One footer instance, reused on every redraw that still has more pages.
     */
    private LoadMoreCell moreFooterCell;
    /**
     * 1-based number of the last page asked for.
     */
    protected int pageIndex = 1;
    private HomeProductController productController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_president_list);
        ((TextView) findViewById(R.id.tv_president_title)).setText(getStatisticsTitle());
        findViewById(R.id.iv_president_back).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_president_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        floorAdapter = new FloorAdapter<BaseFloorCell>();
        recyclerView.setAdapter(floorAdapter);
        moreFooterCell = new LoadMoreCell(new FloorNoMoreBean(), this);

        // Both requests go out at once; neither waits for the other.
        PresidentListTask headTask = new PresidentListTask(getListType());
        headTask.setId(TASK_HEAD);
        executeNetTask(headTask);
        requestGoods(pageIndex);
    }

    /** The CMS page of the list head: 1 president list, 2 high commission, 3 lock fans. */
    protected int getListType() {
        return 1;
    }

    /** Asks for one page of the list's goods; the answer comes back under TASK_GOODS. */
    protected void requestGoods(int page) {
        PresidentGoodsListTask task = new PresidentGoodsListTask();
        task.setSourceType("1");
        task.setPageIndex(page);
        task.setPageSize(PAGE_SIZE);
        task.setId(TASK_GOODS);
        executeNetTask(task);
    }

    /** The goods of an answer of requestGoods, or null when it holds none. */
    protected ArrayList<FloorItemGoodBean> readGoods(Object data) {
        return data instanceof PresidentGoodsListBean ? ((PresidentGoodsListBean) data).getProductList() : null;
    }

    /** Loads the next page; called by the "more" cell. */
    public void getMoreClick(View view) {
        pageIndex++;
        requestGoods(pageIndex);
        // The view is made clickable again at once, not when the answer comes back.
        view.setClickable(true);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Every answer is handed to the controller first, whatever its id.
        getProductController().onTaskResult(task, result, null);
        if (task.getId() == TASK_HEAD) {
            // A failed head answer leaves the list as it is. A good one sets the flags and head
            // cell, then redraws with hasMore false.
            if (result.isSuccess() && result.getData() instanceof PresidentListCMSBean) {
                PresidentListCMSBean cmsBean = (PresidentListCMSBean) result.getData();
                rankFlags = cmsBean.getRankFlags();
                headCell = new PresidentHeadCell(cmsBean, 0f, 0, new ImageLoader(this));
                showCells(false);
            }
        } else if (task.getId() == TASK_GOODS) {
            ArrayList<FloorItemGoodBean> goods = result.isSuccess() ? readGoods(result.getData()) : null;
            if (goods != null) {
                for (FloorItemGoodBean good : goods) {
                    // Rank numbers continue across pages: with 10 cells already held, the first
                    // good of page 2 gets 11.
                    goodCells.add(new PresidentProductCell(this, good, rankFlags, goodCells.size() + 1,
                            floorAdapter, getProductController()));
                }
            }
            // A full page of 10 or more shows the "more" footer. A short page, an empty page or a
            // failure shows the end cell, or the no-data cell while nothing has loaded. For
            // example, 7 goods on page 2 end the list.
            showCells(goods != null && goods.size() >= PAGE_SIZE);
        }
    }

    /**
     * Rebuilds the full cell list each time: the head if present, then all goods, then exactly one
     * footer cell.
     */
    private void showCells(boolean hasMore) {
        List<BaseFloorCell> cells = new ArrayList<>();
        if (headCell != null) {
            cells.add(headCell);
        }
        cells.addAll(goodCells);
        if (goodCells.isEmpty()) {
            cells.add(new NoDataCell(new FloorNoMoreBean(), 6));
        } else if (hasMore) {
            cells.add(moreFooterCell);
        } else {
            cells.add(new NoMoreDataCell(new FloorNoMoreBean()));
        }
        floorAdapter.setItems(cells);
    }

    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_president_back) {
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.home_president_list_title);
    }
}
