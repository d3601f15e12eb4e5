/*
 * Shows a two-column grid of coupon goods, taken either from a bean passed in the intent or from a
 * HomeGradeCouponTask answer. Both paths end in showGoods, which replaces the adapter's whole cell
 * list. The product controller is made on first use and shared by the goods cells, the
 * coupon-count query and onNetResult. onNetResult hands every network answer to that controller
 * before it checks for the goods task. An empty or failed answer leaves a single no-data cell that
 * spans the full row.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.mivaro.mobile.snsoda.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.TicketsFloorCell;
import com.mivaro.mobile.snsoda.home.task.HomeGradeCouponTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of the exclusive new-member coupon, two a row. The home page hands over the coupon it
 * has loaded as "couponBean"; opened without one (the coupon list route), the grade "1" coupon
 * goods are requested here. Coupon counts of the goods come through the product controller.
 */
public class HomeNewCouponActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Tags the goods request so onNetResult can tell its answer apart from any other answer
     * reaching this activity.
     */
    private static final int TASK_COUPON_GOODS = 8752;

    private FloorAdapter<BaseFloorCell> floorAdapter;
    private HomeProductController productController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new_coupon);
        ((TextView) findViewById(R.id.tv_new_coupon_title)).setText(getStatisticsTitle());
        findViewById(R.id.iv_new_coupon_back).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_new_coupon_goods);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // A goods cell takes one of the two spans and any other cell, such as the no-data cell,
        // takes both. The lookup reads floorAdapter, which is assigned a few lines below; it is
        // only asked during layout, after the adapter is attached.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return floorAdapter.getItems().get(position) instanceof TicketsFloorCell ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        floorAdapter = new FloorAdapter<BaseFloorCell>();
        recyclerView.setAdapter(floorAdapter);

        // With a HomeGradeCouponBean in the intent no request is made. Any other extra, or none,
        // starts the grade "1" request instead.
        Object couponBean = getIntent().getSerializableExtra("couponBean");
        if (couponBean instanceof HomeGradeCouponBean) {
            showGoods(((HomeGradeCouponBean) couponBean).getProductList());
        } else {
            HomeGradeCouponTask task = new HomeGradeCouponTask();
            task.setParams("1", 200);
            task.setId(TASK_COUPON_GOODS);
            executeNetTask(task);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Every answer goes to the controller first, whatever its id, with null as the third
        // argument.
        getProductController().onTaskResult(task, result, null);
        if (task.getId() == TASK_COUPON_GOODS) {
            // A failed answer, or data of another type, becomes null, which showGoods turns into
            // the no-data cell.
            showGoods(result.isSuccess() && result.getData() instanceof HomeGradeCouponBean
                    ? ((HomeGradeCouponBean) result.getData()).getProductList() : null);
        }
    }

    private void showGoods(ArrayList<FloorItemGoodBean> goods) {
        List<BaseFloorCell> cells = new ArrayList<>();
        // Null and empty lists are handled alike: one NoDataCell replaces everything and no
        // coupon-count query runs.
        if (goods == null || goods.isEmpty()) {
            cells.add(new NoDataCell(new FloorNoMoreBean(), 6));
            floorAdapter.setItems(cells);
            return;
        }
        // One loader is shared by all cells of this build.
        ImageLoader imageLoader = new ImageLoader(this);
        for (FloorItemGoodBean good : goods) {
            cells.add(new TicketsFloorCell(this, imageLoader, good, getProductController(), 0, floorAdapter, 0, false, null));
        }
        floorAdapter.setItems(cells);
        // The count query runs after the cells are set, and only when buildPriceParam yields at
        // least one parameter.
        ArrayList<String> priceParams = getProductController().buildPriceParam(goods);
        if (!priceParams.isEmpty()) {
            getProductController().queryCouponCount(this, priceParams);
        }
    }

    /**
     * Kept for the activity's life, so the cells, the count query and onNetResult all work on the
     * same instance.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_new_coupon_back) {
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.home_new_coupon_title);
    }
}
