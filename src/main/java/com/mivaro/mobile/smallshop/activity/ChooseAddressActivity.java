/*
 * Lets the user search for places by keyword within a city and shows the matches in a list. The
 * city name comes in the starting intent. Tapping the city label opens ChooseCityActivity, whose
 * answer replaces the city name and the longitude and latitude sent with later searches. A search
 * starts from the keyboard's search action and runs SearchPoiTask through the base class's
 * executeNetTask; onNetTaskResult then refills the adapter with the returned places or an empty
 * list.
 */
package com.mivaro.mobile.smallshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.PoiAddressAdapter;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.model.PoiInfoAddressBean;
import com.mivaro.mobile.smallshop.model.SmallSearchPoiListBean;
import com.mivaro.mobile.smallshop.request.SearchPoiTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索收货地址: finds places by keyword in the chosen city; picking one opens the shop for it
 * (PoiAddressAdapter). The city label opens the city list, which returns the city and its
 * coordinates.
 */
public class ChooseAddressActivity extends SmallShopBaseActivity implements View.OnClickListener {
    /** ChooseCityActivity answers with this result code. */
    private static final int RESULT_CITY = 696593;
    /**
     * Request code for the city list; onActivityResult accepts an answer only when both this and
     * RESULT_CITY match.
     */
    private static final int REQUEST_CITY = 1;

    private TextView cityText;
    private EditText searchEdit;
    private PoiAddressAdapter poiAdapter;
    /**
     * The search area sent with every SearchPoiTask; locLng and locLat stay null until the city
     * list returns coordinates.
     */
    private String cityName, locLng, locLat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_choose_address);
        cityName = getIntent().getStringExtra("poi_city_name");
        cityText = (TextView) findViewById(R.id.ss_choose_address_city);
        searchEdit = (EditText) findViewById(R.id.ss_choose_address_search);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ss_choose_address_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no places; onNetTaskResult fills it after each search.
        poiAdapter = new PoiAddressAdapter(this, null);
        recyclerView.setAdapter(poiAdapter);
        cityText.setText(cityName);
        cityText.setOnClickListener(this);
        findViewById(R.id.ss_choose_address_back).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key runs a search; returning false for other actions
                // leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPoi(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        getPageStatisticsData().setPageName(getString(R.string.ss_shop_choose_address));
    }

    private void searchPoi(String keyword) {
        // A blank keyword, including one that was only spaces before trimming, shows a hint and
        // sends no request.
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.ss_search_result_input_keyword);
            return;
        }
        SearchPoiTask task = new SearchPoiTask(keyword, locLng, locLat, cityName);
        // Loading type 1 makes the base class show the loading dialog when the task starts and
        // hide it when the task finishes.
        task.setLoadingType(1);
        executeNetTask(task);
    }

    @Override
    public void onNetTaskResult(SuningJsonTask task, SuningNetResult result) {
        // A failure or an unexpected data type still ends with an empty list, so matches from an
        // earlier search are cleared; a success with a null list clears them too, but without a
        // toast.
        List<PoiInfoAddressBean> poiList = new ArrayList<>();
        if (result.isSuccess() && result.getData() instanceof SmallSearchPoiListBean) {
            SmallSearchPoiListBean bean = (SmallSearchPoiListBean) result.getData();
            if (bean.poiInfoBeanList != null) {
                poiList.addAll(bean.poiInfoBeanList);
            }
        } else {
            showToast(R.string.ss_search_result_load_fail);
        }
        poiAdapter.setPoiList(poiList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ss_choose_address_back) {
            finish();
        } else if (id == R.id.ss_choose_address_city) {
            Intent intent = new Intent(this, ChooseCityActivity.class);
            // Passes the current city and coordinates so the city list can start from them.
            intent.putExtra("city_name", cityName);
            intent.putExtra("city_locLng", locLng);
            intent.putExtra("city_locLat", locLat);
            startActivityForResult(intent, REQUEST_CITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent or any other result code, such as backing out of the city list,
        // leaves the current city unchanged.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_CITY && data != null) {
            cityName = data.getStringExtra("city_name");
            locLng = data.getStringExtra("city_locLng");
            locLat = data.getStringExtra("city_locLat");
            cityText.setText(cityName);
        }
    }
}
