/*
 * Lets the user pick a place on an AMap map and returns it as a Location. When the map loads, the
 * activity checks location permission, starts positioning through AMapLocationManager and moves
 * the camera to the fix. After that, the camera settling (while isFirstLocation is set) or a
 * finger lifting off the map searches up to 20 POIs within 2000 m of the map centre. setBaseAdater
 * turns the results into list rows and preselects the first one; tapping a row selects it and pans
 * the map there. The search button opens SearchLocationActivity, and a place coming back starts a
 * new nearby search with the camera following the first result. Done returns the selected Location
 * with RESULT_OK, and back returns RESULT_CANCELED.
 */
package com.mivaro.mobile.mp.map.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.map.helper.AMapLocationManager;
import com.mivaro.mobile.mp.map.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点页面
 */
public class ChooseLocationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Robust hook passed to every PatchProxy.proxy call in this activity; when a patch is loaded
     * it may take over the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MapView mMapView;
    private AMap mAMap;
    private View mBackView;
    private View mSearchView;
    private View mDoneView;

    /**
     * The same list object is handed to every AddressAdapter. It is cleared and refilled in place
     * on each search, never replaced.
     */
    private List<Location> addressList = new ArrayList<>();
    private ListView mListView;
    private AddressAdapter mAdapter;

    /**
     * Last device fix, written only by the location callback. It stays 0 until the first fix
     * arrives, and moveToCenter and the search intent both read it.
     */
    private double mCurrLatitude;
    private double mCurrLongitude;
    /**
     * 当前正在显示地图的中心坐标点
     */
    private LatLng mapCenterLatLng;
    /**
     * The Location sent back on done. It is set to the first row of each non-empty result and
     * changed by row taps; it stays null until some search yields rows.
     */
    private Location selectGpsBean;
    private AMapLocationManager mLocationManager;

    /**
     * 是否正在搜索地址
     */
    private boolean mIsCurrSearchAction;

    private ImageView mToCenter;
    /**
     * City of the last fix, passed to SearchLocationActivity as the "city" extra.
     */
    private String mCity;
    /**
     * 是否为第一次定位
     */
    private boolean isFirstLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8217, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_choose_location);
        mMapView = findViewById(R.id.choose_location_mapview);
        mListView = findViewById(R.id.choose_location_listview);
        mToCenter = findViewById(R.id.choose_location_to_center);
        mToCenter.setOnClickListener(this);
        mBackView = findViewById(R.id.choose_location_back);
        mBackView.setOnClickListener(this);
        mSearchView = findViewById(R.id.choose_location_search);
        mSearchView.setOnClickListener(this);
        mDoneView = findViewById(R.id.choose_location_done);
        mDoneView.setOnClickListener(this);

        // MapView needs the activity's lifecycle calls forwarded. onCreate runs before
        // initLocation calls getMap, and initListener must come after initLocation because it uses
        // the mAMap that initLocation sets.
        mMapView.onCreate(savedInstanceState);
        initLocation();
        initListener();
    }

    private void initLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mAMap = mMapView.getMap();//获取AMap类的实例
        mAMap.setMyLocationEnabled(true);
        // The map's own location updates are ignored; the camera and mCurr* fields are driven by
        // AMapLocationManager in startLocation instead.
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMyLocationChange(android.location.Location location) {

            }
        });
        mAMap.getUiSettings().setZoomControlsEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.interval(0L);
        mAMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 初始化监听事件
     */
    public void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8219, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //设置地图移动change监听
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (PatchProxy.proxy(new Object[]{cameraPosition}, this, changeQuickRedirect, false, 8233, new Class[]{CameraPosition.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the camera move that follows a fix or moveToCenter triggers a search here.
                // Both of those set isFirstLocation, and it is cleared right after, so later
                // settles from panning or row taps do not search again.
                if (isFirstLocation) {
                    mapCenterLatLng = mAMap.getCameraPosition().target;
                    getAddressData(mapCenterLatLng);
                    isFirstLocation = false;
                }
            }
        });
        // 设置地图触摸监听
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 8234, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A search runs on finger lift, using the map centre as it is at that moment.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mapCenterLatLng = mAMap.getCameraPosition().target;
                    getAddressData(mapCenterLatLng);
                }
            }
        });
        //地图初始化完毕监听
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMapLoaded() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8235, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runtime permission checks exist only from API 23, so older devices start
                // positioning directly.
                if (Build.VERSION.SDK_INT < 23) {
                    startLocation();
                } else {
                    int granted = ContextCompat.checkSelfPermission(ChooseLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (granted == PackageManager.PERMISSION_GRANTED) {
                        startLocation();
                    } else {
                        // The user's answer arrives in onRequestPermissionsResult, which starts
                        // positioning if it was granted.
                        ActivityCompat.requestPermissions(ChooseLocationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
                    }
                }
            }
        });
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8220, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The manager is created once and kept for reuse. The isStarted check below stops a second
        // start, for example when both the map-load path and the permission result call this
        // method.
        if (mLocationManager == null) {
            mLocationManager = new AMapLocationManager(this);
        }
        if (!mLocationManager.isStarted()) {
            mLocationManager.startLocation(new AMapLocationManager.OnLocationCallBack() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLocationCallBack(AMapLocation aMapLocation) {
                    if (PatchProxy.proxy(new Object[]{aMapLocation}, this, changeQuickRedirect, false, 8236, new Class[]{AMapLocation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The flag is set before the null check, so even a callback without a location
                    // lets the next camera settle trigger a search.
                    isFirstLocation = true;
                    if (aMapLocation == null) {
                        return;
                    }

                    if (addressList != null) {
                        addressList.clear();
                    }
                    mCity = aMapLocation.getCity();
                    mCurrLatitude = aMapLocation.getLatitude();
                    mCurrLongitude = aMapLocation.getLongitude();
                    // moveCamera jumps to the fix without animation. The camera settle that
                    // follows, with isFirstLocation set, runs the first nearby search.
                    CameraPosition cameraPosition = new CameraPosition(new LatLng(mCurrLatitude, mCurrLongitude), 18, 30, 30);
                    mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 8221, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked because only one permission is requested. If it is
        // denied, positioning never starts and the map gets no fix.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    /**
     * 根据经纬度获取周边定位信息
     */
    private void getAddressData(LatLng latLng) {
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 8222, new Class[]{LatLng.class}, Void.TYPE).isSupported) {
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        // Asks for the first page only, with at most 20 results.
        query.setPageNum(0);
        query.setPageSize(20);

        PoiSearch poiSearch = new PoiSearch(this, query);

        // The search area is a circle of 2000 m around the given point.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 2000, true));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                if (PatchProxy.proxy(new Object[]{poiResult, new Integer(rCode)}, this, changeQuickRedirect, false, 8237, new Class[]{PoiResult.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A null result leaves the current list and selection as they are.
                if (poiResult == null) {
                    return;
                }
                List<PoiItem> poiItemList = poiResult.getPois();
                setBaseAdater(poiItemList);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        // The search runs asynchronously. Results come back later through onPoiSearched, which is
        // why onActivityResult can set mIsCurrSearchAction after calling this method.
        poiSearch.searchPOIAsyn();
    }

    /**
     * 设置适配器
     * 拼接 地址列表
     */
    private void setBaseAdater(List<PoiItem> poiItemList) {
        if (PatchProxy.proxy(new Object[]{poiItemList}, this, changeQuickRedirect, false, 8223, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is cleared and redrawn first, so an empty or null POI list shows an empty list
        // rather than stale rows.
        addressList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (poiItemList != null && poiItemList.size() > 0) {
            // The camera follows the first result only for searches started from
            // SearchLocationActivity's result. Nearby searches around the map centre leave the
            // camera where the user put it.
            if (mIsCurrSearchAction) {
                LatLonPoint po = poiItemList.get(0).getLatLonPoint();
                CameraPosition cameraPosition = new CameraPosition(new LatLng(po.getLatitude(), po.getLongitude()), 18, 30, 30);
                mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            for (PoiItem poiItem : poiItemList) {
                Location bean = new Location();
                // The row name is poiItem.toString(). The address uses the snippet, falling back
                // to that same name when the snippet is empty.
                bean.name = poiItem.toString();
                bean.address = TextUtils.isEmpty(poiItem.getSnippet()) ? poiItem.toString() : poiItem.getSnippet();
                bean.uId = poiItem.getPoiId();
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                bean.latlng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

                addressList.add(bean);
            }
            // Each search builds a new adapter over the same list, which also resets the adapter's
            // selection.
            mAdapter = new AddressAdapter(ChooseLocationActivity.this, addressList);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, 8238, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    setSelectP(i);
                }
            });
            // The first row is preselected so done has a Location to return. The search flag is
            // cleared only here, so after an empty result it stays set and the next non-empty
            // search still moves the camera.
            mAdapter.selectPosition(0);
            selectGpsBean = addressList.get(0);
            mIsCurrSearchAction = false;
        }
    }

    /**
     * 回到当前位置
     */
    public void moveToCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8224, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Setting the flag makes the settle after this animation search around the device
        // position. If no fix has arrived yet, the camera goes to latitude 0, longitude 0.
        isFirstLocation = true;
        LatLng latLng = new LatLng(mCurrLatitude, mCurrLongitude);
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    private void setSelectP(int pos) {
        if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 8225, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Updates the returned Location and the row mark, scrolls the row into view, and pans to
        // the place. This pan does not search again, because isFirstLocation is false by now and
        // no touch is involved.
        selectGpsBean = addressList.get(pos);
        mAdapter.selectPosition(pos);
        mAdapter.notifyDataSetChanged();
        mListView.smoothScrollToPosition(pos);
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(selectGpsBean.latlng));
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8228, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        mMapView.onDestroy();
        if (mLocationManager != null) {
            // Stops positioning when the activity goes away; the manager exists only if
            // startLocation ran.
            mLocationManager.destoryLocation();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (PatchProxy.proxy(new Object[]{outState, outPersistentState}, this, changeQuickRedirect, false, 8229, new Class[]{Bundle.class, PersistableBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState, outPersistentState);
        // Forwards the state bundle so the MapView can save its own state.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8230, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.choose_location_to_center) {
            moveToCenter();
        } else if (id == R.id.choose_location_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.choose_location_search) {
            Intent intent = new Intent(ChooseLocationActivity.this, SearchLocationActivity.class);
            intent.putExtra("city", mCity);
            // The current fix goes along as a Parcelable LatLng under "location".
            intent.putExtra("location", new LatLng(mCurrLatitude, mCurrLongitude));
            // Request code 9999 is the one onActivityResult checks for.
            startActivityForResult(intent, 9999);
        } else if (id == R.id.choose_location_done) {
            Intent data = new Intent();
            // This sends null if no search has produced rows yet.
            data.putExtra("location", selectGpsBean);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 8232, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            // The returned Location's latlng becomes the centre of a new nearby search. The flag
            // is set after the call, which still works because the results arrive later through
            // the async callback, and that flag makes setBaseAdater animate to the first result.
            Location gpsBean = data.getParcelableExtra("location");
            getAddressData(gpsBean.latlng);
            mIsCurrSearchAction = true;
        }
    }
}
