/*
 * Keeps the chosen goods in one ChooseSelectHelper map keyed by commodity code, seeded from the
 * intent extras, and mirrors them in a horizontal strip through the adapter. The shelf-group query
 * fills the tab row, and each tab click builds a fresh ChooseGoodsFragment that is handed the same
 * helper. A SelectStatusEvent makes the activity redraw the strip from the map, and removing a
 * strip item deletes its key from the map. The two network tasks are told apart in onNetResult by
 * their ids.
 */
package com.mivaro.mobile.snsoda.suxiaopu.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.suxiaopu.adapter.SelectGoodsAdapter;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChooseCategoryListBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChooseSelectHelper;
import com.mivaro.mobile.snsoda.suxiaopu.bean.SelectStatusEvent;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.GoodsDragCallback;
import com.mivaro.mobile.snsoda.suxiaopu.network.EditFloorTask;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShelvesAllGroupCommodityTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the goods of the shop window. The extras are choose_goods_name (the window's floor name)
 * and choose_goods_list (the goods now in the window, the starting selection). The shelf groups
 * come from the shelves query, one tab each showing a ChooseGoodsFragment; the chosen goods are
 * shown in order in a strip where they can be dragged or removed. Saving sends the floor name and
 * the chosen codes in order and closes the screen with RESULT_OK.
 */
public class ChooseGoodsActivity extends SuningActivity implements View.OnClickListener, SelectGoodsAdapter.SelectDeleteListener {
    private static final int TASK_CATEGORIES = 25301;
    private static final int TASK_SAVE = 25302;

    /**
     * The only record of the selection; the strip is rebuilt from it, and a code can appear in it
     * just once.
     */
    private ChooseSelectHelper selectHelper = new ChooseSelectHelper();
    private SelectGoodsAdapter selectAdapter;
    private LinearLayout tabLayout;
    private TextView countView;
    private String floorName;
    /**
     * Empty until the shelf groups load; tab views are indexed the same way as this list.
     */
    private List<ChooseCategoryListBean.ChooseCategory> categories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_goods, true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            floorName = bundle.getString("choose_goods_name");
            // A missing list leaves the selection empty; a repeated code keeps its first position
            // but the later bean.
            ArrayList<FloorItemGoodBean> goods = (ArrayList<FloorItemGoodBean>) bundle.getSerializable("choose_goods_list");
            if (goods != null) {
                for (FloorItemGoodBean good : goods) {
                    selectHelper.getGroupMap().put(good.getCommodityCode(), good);
                }
            }
        }
        // Falls back to the fixed title when no floor name was passed.
        setHeaderTitle(TextUtils.isEmpty(floorName) ? getString(R.string.suxiaopu_choose_goods_title) : floorName);
        tabLayout = (LinearLayout) findViewById(R.id.ll_choose_goods_tabs);
        countView = (TextView) findViewById(R.id.tv_choose_goods_count);
        findViewById(R.id.tv_choose_goods_confirm).setOnClickListener(this);
        RecyclerView selectList = (RecyclerView) findViewById(R.id.rv_choose_goods_selected);
        selectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new SelectGoodsAdapter(this, this);
        selectList.setAdapter(selectAdapter);
        // Dragging changes the adapter's order, which showSelection keeps on each redraw.
        new ItemTouchHelper(new GoodsDragCallback(selectAdapter)).attachToRecyclerView(selectList);
        // Shows the starting selection before any group has loaded.
        showSelection();

        ShelvesAllGroupCommodityTask task = new ShelvesAllGroupCommodityTask("1", CommonUtil.getCurrentCityCode());
        task.setId(TASK_CATEGORIES);
        executeNetTask(task);
    }

    private void showSelection() {
        List<FloorItemGoodBean> ordered = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        // The strip keeps its current (possibly dragged) order; goods new to the map go last.
        for (FloorItemGoodBean good : selectAdapter.getGoods()) {
            String code = good.getCommodityCode();
            // The containsKey check drops goods no longer in the map. For example, strip A, B, C
            // with map A, C, D gives A, C, and the second loop then appends D.
            if (selectHelper.getGroupMap().containsKey(code) && !codes.contains(code)) {
                codes.add(code);
                ordered.add(selectHelper.getGroupMap().get(code));
            }
        }
        for (FloorItemGoodBean good : selectHelper.getGroupMap().values()) {
            if (!codes.contains(good.getCommodityCode())) {
                codes.add(good.getCommodityCode());
                ordered.add(good);
            }
        }
        selectAdapter.setGoods(ordered);
        // The count is the map size, which equals the strip length because every map entry ends up
        // in the list exactly once.
        countView.setText(getString(R.string.suxiaopu_choose_goods_count, selectHelper.getGroupMap().size()));
    }

    private void showCategories() {
        // Clears old tabs so a repeated load does not add them twice.
        tabLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < categories.size(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.item_choose_goods_tab, tabLayout, false);
            tab.setText(categories.get(i).getCategoryName());
            // Copy of the loop index for the click listener.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(index);
                }
            });
            tabLayout.addView(tab);
        }
        if (!categories.isEmpty()) {
            // Opens the first group at once; with no groups, no fragment is shown.
            selectCategory(0);
        }
    }

    private void selectCategory(int index) {
        // Tab i matches categories index i because showCategories adds the tabs in list order.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == index);
        }
        Bundle args = new Bundle();
        args.putString("choose_category_id", categories.get(index).getCategoryId());
        args.putSerializable("PRODUCT_CONTROLLER", selectHelper);
        // A new fragment is built on each click, and replace drops the previous one.
        Fragment fragment = new ChooseGoodsFragment();
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the swap run even after the activity's state was saved, as
        // when the group answer arrives late; such a swap may be lost on restore.
        getFragmentManager().beginTransaction().replace(R.id.fl_choose_goods_content, fragment).commitAllowingStateLoss();
    }

    /**
     * The event's own map is not read; the strip is redrawn from the helper.
     */
    public void onSuningEvent(SelectStatusEvent event) {
        showSelection();
    }

    @Override
    public void onDelete(int position, FloorItemGoodBean bean) {
        // Clears the bean's selected flag as well as its map entry, before the strip is rebuilt
        // without it.
        bean.setSelected(false);
        selectHelper.getGroupMap().remove(bean.getCommodityCode());
        showSelection();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose_goods_confirm) {
            // An empty selection sends an empty array.
            JSONArray commodityList = new JSONArray();
            try {
                // The strip's order, which dragging may have changed, is the window's order.
                for (FloorItemGoodBean good : selectAdapter.getGoods()) {
                    JSONObject item = new JSONObject();
                    item.put("commodityCode", good.getCommodityCode());
                    item.put("supplierCode", good.getSupplierCode());
                    commodityList.put(item);
                }
            } catch (JSONException ignored) {
            }
            EditFloorTask task = new EditFloorTask();
            // The floor name from the extras is sent back unchanged; it may be null when none was
            // passed.
            task.setFloorAndCommodities(floorName, commodityList);
            task.setId(TASK_SAVE);
            executeNetTask(task);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base handling runs first for every result.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task.getId() == TASK_CATEGORIES) {
            // The type check also covers a null data object.
            if (result.isSuccess() && result.getData() instanceof ChooseCategoryListBean) {
                // Replaces the list before the tabs are rebuilt from it.
                categories = ((ChooseCategoryListBean) result.getData()).getCategoryList();
                showCategories();
            } else {
                displayToast(R.string.suxiaopu_choose_goods_load_failed);
            }
        } else if (task.getId() == TASK_SAVE) {
            if (result.isSuccess()) {
                // Code 1036 is a success that carries the server's message to show.
                BaseBean bean = (BaseBean) result.getData();
                // A 1036 answer without a message shows nothing extra.
                if (bean != null && TextUtils.equals("1036", bean.getSuccessFlg()) && !TextUtils.isEmpty(bean.getErrorMsg())) {
                    displayToast(bean.getErrorMsg());
                }
                // Success closes the screen with RESULT_OK whether or not a message was shown.
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure the screen stays open with the selection intact, so saving can be
                // tried again.
                displayToast(R.string.suxiaopu_choose_goods_save_failed);
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.suxiaopu_choose_goods_title);
    }
}
