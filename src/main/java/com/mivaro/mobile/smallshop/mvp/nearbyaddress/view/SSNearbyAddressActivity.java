/*
 * Shows the current location's point of interest and a list of nearby ones, then hands the chosen
 * address to the shop screen. onCreate binds the views, builds the presenter and asks it for
 * location before the listeners are attached. The presenter later calls back showPoiData,
 * showLocateFailed or showLocationUnavailable. showPoiData caches the current POI's ids and
 * coordinates in fields, and the click handlers read those fields to build their intents. Tapping
 * a list item or the current location starts SmallShopActivity with that POI's extras and finishes
 * this screen.
 */
package com.mivaro.mobile.smallshop.mvp.nearbyaddress.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.ChooseAddressActivity;
import com.mivaro.mobile.smallshop.activity.SmallShopActivity;
import com.mivaro.mobile.smallshop.adapter.NearbyAddressAdapter;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.interfaces.ROnItemClickListener;
import com.mivaro.mobile.smallshop.model.PoiBean;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.mvp.nearbyaddress.presenter.ISSNearbyAddressPresenter;
import com.mivaro.mobile.smallshop.mvp.nearbyaddress.presenter.NearbyAddressPresenter;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

/**
 * @ClassName SSNearbyAddressActivity
 * @Description 选择收货地址界面
 */
public class SSNearbyAddressActivity extends SmallShopBaseActivity implements View.OnClickListener,ISSNearbyAddressView {

    private RelativeLayout searchLayout;
    private TextView currentLocationView;
    private TextView reLocateView;
    private RelativeLayout fujinLayout;
    private TextView fujinMoreView;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private ISSNearbyAddressPresenter presenter;
    /**
     * Filled only by showPoiData from the current POI and null until then, so taps made before a
     * successful load put null extras.
     */
    private String poiCityName,cityCode,poiId,poiName,locLng,locLat,districtCode;
    /**
     * Replaced by a new adapter each time showPoiData receives a non-empty list.
     */
    private NearbyAddressAdapter poiAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_nearby_address);
        bindViews();
        // bindViews runs first because the presenter may reach the views through its dialog or
        // callbacks as soon as location is requested.
        presenter = new NearbyAddressPresenter(this);
        presenter.requestLocation();
        setListeners();
        getPageStatisticsData().setPageName(getResources().getString(R.string.ss_commodity_detail_page));
        getPageStatisticsData().setLayer1("10010");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.ss_commodity_detail_statistics)+getResources().getString(R.string.ss_commodity_detail_page));
    }

    private void bindViews(){
        // These casts depend on the view types declared in ss_nearby_address; a mismatch throws
        // ClassCastException here.
        searchLayout =  (RelativeLayout) findViewById(R.id.ss_nearby_address_search_rl);
        currentLocationView = (TextView) findViewById(R.id.ss_nearby_address_current_location);
        reLocateView = (TextView)findViewById(R.id.ss_nearby_address_re_location);
        fujinLayout = (RelativeLayout) findViewById(R.id.ss_nearby_address_fujin_rl);
        fujinMoreView = (TextView)findViewById(R.id.ss_nearby_address_fujin_more);
        backButton = (ImageView) findViewById(R.id.ss_nearby_address_back);
        recyclerView = (RecyclerView) findViewById(R.id.ss_nearby_address_recyclerview);
    }

    /**
     * All five views share this activity's onClick, which branches on the view id.
     */
    private void setListeners(){
        searchLayout.setOnClickListener(this);
        reLocateView.setOnClickListener(this);
        fujinMoreView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        currentLocationView.setOnClickListener(this);
    }

    public String getStatisticsPageName() {
        return null;
    }

    //定位不可用
    public void showLocationUnavailable() {
        // Used when the permission dialog is declined; hides the nearby header and list as well.
        currentLocationView.setText(R.string.ss_nearby_address_location_service_unopen);
        fujinLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    //定位失败
    public void showLocateFailed() {
        // Hides the header and list, so results from an earlier success do not stay on screen.
        fujinLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        currentLocationView.setText(R.string.ss_nearby_address_locate_fail);
    }

    //定位成功,更新地址,周边地址信息
    public void showPoiData(PoiDataBean data) {
        // Without a current POI only the text changes; the header, the list and the cached fields
        // keep their earlier state.
        if (data.getPoiInfo() == null) {
            currentLocationView.setText(R.string.ss_nearby_address_locate_fail);
            return;
        }
        // A blank POI name shows the failure text, yet the fields below are still cached from this
        // reply and used by the current-location tap.
        currentLocationView.setText(!TextUtils.isEmpty(data.getPoiInfo().getPoiName()) ? data.getPoiInfo().getPoiName() : getResources().getString(R.string.ss_nearby_address_locate_fail));
        poiCityName = data.getPoiInfo().getCityName();
        cityCode = data.getPoiInfo().getCityCode();
        poiId = data.getPoiInfo().getPoiId();
        poiName = data.getPoiInfo().getPoiName();
        locLng = data.getPoiInfo().getLocLng();
        locLat = data.getPoiInfo().getLocLat();
        districtCode = data.getPoiInfo().getDistrictCode();

        // A null or empty list hides the header and list, while the current POI text stays
        // tappable.
        final List<PoiBean> poiInfoList = data.getPoiInfoList();
        if (poiInfoList == null || poiInfoList.isEmpty()) {
            fujinLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            fujinLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new vertical layout manager and adapter are built on each call, replacing those
            // from an earlier relocation.
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);

            poiAdapter = new NearbyAddressAdapter(this, poiInfoList);

            recyclerView.setAdapter(poiAdapter);

            poiAdapter.setItemClickListener(new ROnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each extra is read from the item at the tapped position, and this screen
                    // finishes after starting the shop screen.
                    Intent intent = new Intent(SSNearbyAddressActivity.this, SmallShopActivity.class);
                    intent.putExtra("", poiInfoList.get(position).getPoiId());
                    intent.putExtra("shop_poiId_name", poiInfoList.get(position).getPoiName());
                    intent.putExtra("shop_locLng", poiInfoList.get(position).getLocLng());
                    intent.putExtra("shop_locLat", poiInfoList.get(position).getLocLat());
                    intent.putExtra("shop_cityCode", poiInfoList.get(position).getCityCode());
                    intent.putExtra("shop_pg_districtCode", poiInfoList.get(position).getDistrictCode());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ss_nearby_address_back) {
            finish();
        } else if (id == R.id.ss_nearby_address_search_rl || id == R.id.ss_nearby_address_fujin_more) {
            // Search and "more" record separate click events, then open the same address chooser
            // with the cached city, id and coordinates.
            if(id==R.id.ss_nearby_address_search_rl){
                StatisticsTools.setClickEvent("");
            }else {
                StatisticsTools.setClickEvent("");
            }
            Intent intent = new Intent(this, ChooseAddressActivity.class);
            intent.putExtra("poi_city_name", poiCityName);
            intent.putExtra("", poiId);
            intent.putExtra("", locLng);
            intent.putExtra("", locLat);
            startActivity(intent);
        } else if (id == R.id.ss_nearby_address_re_location) {
            StatisticsTools.setClickEvent("");
            // Re-locate reruns the whole permission-check path, so a missing permission shows the
            // dialog again.
            presenter.requestLocation();
        } else if (id == R.id.ss_nearby_address_current_location) {
            // Uses the fields cached by the last showPoiData, which are set even when that reply
            // had no nearby list.
            Intent intent1 = new Intent(this, SmallShopActivity.class);
            intent1.putExtra("", poiId);
            intent1.putExtra("shop_poiId_name", poiName);
            intent1.putExtra("shop_locLng", locLng);
            intent1.putExtra("shop_locLat", locLat);
            intent1.putExtra("shop_cityCode", cityCode);
            intent1.putExtra("shop_pg_districtCode", districtCode);
            startActivity(intent1);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further location updates once the screen is destroyed; the presenter's null check
        // covers a helper that was never started.
        presenter.stopLocation();
    }

}
