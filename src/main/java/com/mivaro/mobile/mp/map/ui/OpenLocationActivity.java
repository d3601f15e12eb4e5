/*
 * Shows one place passed in by the caller on an AMap map, with its name and address, and can also
 * centre the map on the device's own position. onCreate reads the place from the intent and hands
 * the map its state before initLocation sets up the camera and marker. Tapping the locate button
 * runs locat, which creates the location manager on first use and either starts locating or asks
 * for permission. The fix is stored in fields that moveToCenter reuses, and the lifecycle
 * overrides forward each stage to the MapView.
 */
package com.mivaro.mobile.mp.map.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.map.helper.AMapLocationManager;
import com.mivaro.mobile.mp.map.model.Location;

/**
 * 地点展示界面
 */
public class OpenLocationActivity extends AppCompatActivity implements View.OnClickListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // In every method, if PatchProxy reports the call as supported, the method returns at once and
    // its own body does not run.
    if  (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect,false,8239,new Class[]{Bundle.class},void.class).isSupported) return;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.smp_activity_open_location);
    Intent intent = getIntent();
    // The scale extra is used as the zoom level in initLocation and defaults to 18 when the caller
    // omits it.
    scale = intent.getIntExtra("scale", 18);
    // The caller must supply a Location under "location", because its address, name and latlng are
    // read right away with no null check.
    location = (Location) intent.getParcelableExtra("location");
    // 地址位置点击事件
    findViewById(R.id.open_location_locat).setOnClickListener(this);
    findViewById(R.id.open_location_back).setOnClickListener(this);

    ((TextView) (findViewById(R.id.open_location_address))).setText(location.address);
    ((TextView) (findViewById(R.id.open_location_name))).setText(location.name);
    mMapView = (MapView) findViewById(R.id.open_location_mapview);
    // The MapView must get onCreate before initLocation calls getMap on it, so these two calls
    // keep this order.
    mMapView.onCreate(savedInstanceState);
    initLocation();
  }

  /**
   * Sets up the map for the passed place: hides the zoom buttons, turns on the own-position layer,
   * animates to the place at the scale zoom and drops a marker on it.
   */
  private void initLocation() {
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8240,new Class[]{},void.class).isSupported) return;
    mAMap = mMapView.getMap();
    mAMap.getUiSettings().setZoomControlsEnabled(false);
    mAMap.setMyLocationEnabled(true);
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    myLocationStyle.myLocationType(0);
    mAMap.setMyLocationStyle(myLocationStyle);
    // The camera and the marker both use location.latlng, so the marker sits at the centre once
    // the animation ends.
    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location.latlng, scale));
    mAMap.addMarker(new MarkerOptions().position(location.latlng));
  }

  /**
   * Called only from locat when mLocationManager is still null, so one manager is created per
   * activity.
   */
  private void initLocationClient() {
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8241,new Class[]{},void.class).isSupported) return;
    mLocationManager = new AMapLocationManager(this);
  }

  /** 生命周期 */
  @Override
  public void onResume() {
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8242,new Class[]{},void.class).isSupported) return;
    super.onResume();
    // Each lifecycle override forwards to the MapView the same way, after calling super.
    mMapView.onResume();
  }

  @Override
  public void onPause() {
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8243,new Class[]{},void.class).isSupported) return;
    super.onPause();
    mMapView.onPause();
  }

  @Override
  public void onDestroy() {
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8244,new Class[]{},void.class).isSupported) return;
    super.onDestroy();
    mMapView.onDestroy();
    // The manager exists only if the user has tapped locate, so it is released only in that case.
    if (null != mLocationManager) {
      mLocationManager.destoryLocation();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    if  (PatchProxy.proxy(new Object[]{outState,outPersistentState}, this, changeQuickRedirect,false,8245,new Class[]{Bundle.class,PersistableBundle.class},void.class).isSupported) return;
    super.onSaveInstanceState(outState, outPersistentState);
    // The map saves its state into the same outState bundle that onCreate later passes back to
    // mMapView.onCreate.
    mMapView.onSaveInstanceState(outState);
  }

  @Override
  public void onClick(View v) {
    if  (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,false,8246,new Class[]{View.class},void.class).isSupported) return;
    int id = v.getId();
    // The locate button centres the map on the device, and the back button closes the screen.
    if (id == R.id.open_location_locat) {
      locat();
    } else if (id == R.id.open_location_back) {
      // Both the back button and the system back key report RESULT_OK.
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8247,new Class[]{},void.class).isSupported) return;
    setResult(RESULT_OK);
    super.onBackPressed();
  }

  /**
   * Both coordinates stay 0 until a fix arrives, so the first tap starts locating, and later taps,
   * for example after a fix of 31.2 and 121.5, only move the camera.
   */
  public void locat() {
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8248,new Class[]{},void.class).isSupported) return;
    if (null == mLocationManager) { // 如果客户端没有初始化地图客户端
      initLocationClient();
    }
    if (mCurrLatitude != 0 && mCurrLongitude != 0) { // 更新地图坐标位移
      moveToCenter();
    } else { // 地图信息未获取
      // Before API 23 location permission is granted at install, so no runtime check is needed.
      if (Build.VERSION.SDK_INT < 23) {
        startLocation();
      } else {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          startLocation();
        } else {
          // The answer comes back asynchronously in onRequestPermissionsResult, which starts
          // locating if it was granted.
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        }
      }
    }
  }

  private void startLocation() {
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8249,new Class[]{},void.class).isSupported) return;
    // Each fix is written to the coordinate fields and the camera is moved there, so a later
    // moveToCenter reuses it.
    mLocationManager.startLocation(new AMapLocationManager.OnLocationCallBack() {
      @Override
      public void onLocationCallBack(AMapLocation aMapLocation) {
        if  (PatchProxy.proxy(new Object[]{aMapLocation}, this, changeQuickRedirect,false,8252,new Class[]{AMapLocation.class},void.class).isSupported) return;
        // A null fix leaves the coordinates at 0, so the next tap on locate tries to get a fix
        // again.
        if (null == aMapLocation) {
          return;
        }
        mCurrLatitude = aMapLocation.getLatitude();
        mCurrLongitude = aMapLocation.getLongitude();
        mCurrentAccracy = aMapLocation.getAccuracy();
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mCurrLatitude, mCurrLongitude)));
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    if  (PatchProxy.proxy(new Object[]{requestCode,permissions,grantResults}, this, changeQuickRedirect,false,8250,new Class[]{int.class,String[].class,int[].class},void.class).isSupported) return;
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only one permission is requested, so only the first result is checked, and an empty array,
    // which can come from a cancelled request, starts nothing.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      startLocation();
    }
  }

  /**
   * 将地图中心移动到当前位置
   */
  public void moveToCenter() {
    // Uses newLatLng rather than newLatLngZoom, so the zoom the user has set is kept.
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8251,new Class[]{},void.class).isSupported) return;
    mAMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mCurrLatitude, mCurrLongitude)));
  }

  private MapView mMapView;
  private AMap mAMap;
  private AMapLocationManager mLocationManager;
  private Location location;
  private int scale;
  private SensorManager mSensorManager;
  private float lastX;

  private double mCurrLatitude; // 纬度
  private double mCurrLongitude; // 经度
  private float mCurrentAccracy;
  private float mCurrentDirection;
  public static ChangeQuickRedirect changeQuickRedirect;
}
