/*
 * Drives the nearby-address screen from the permission check to the address list. requestLocation
 * either starts a location fix or shows a dialog that sends the user to the system permission
 * page. A successful fix stores latitude and longitude as strings and fires a city-name request,
 * whose reply in turn fires the nearby-POI request. Both network replies arrive in onJsonResult
 * and are told apart by the task id set before execute. A failed fix or city request falls back to
 * resetLocation, which still sends the POI request, with blank parameters.
 */
package com.mivaro.mobile.smallshop.mvp.nearbyaddress.presenter;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.base.BasePresenter2;
import com.mivaro.mobile.smallshop.base.CommonDialog;
import com.mivaro.mobile.smallshop.interfaces.PermissionLifeCycle;
import com.mivaro.mobile.smallshop.model.CityNameBean;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.mvp.nearbyaddress.view.SSNearbyAddressActivity;
import com.mivaro.mobile.smallshop.permission.PhoneSystemFactory;
import com.mivaro.mobile.smallshop.request.CityNameTask;
import com.mivaro.mobile.smallshop.request.PoiLocateTask;
import com.mivaro.mobile.smallshop.util.ErrorReporter;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.smallshop.util.permission.PermissionChecker2;

public class NearbyAddressPresenter extends BasePresenter2<SSNearbyAddressActivity> implements ISSNearbyAddressPresenter{

    /**
     * Created anew on each requestLocation call and read later by the resume listener, so the
     * listener always checks the checker of the latest request.
     */
    private PermissionChecker2 permissionChecker;
    /**
     * Kept so stopLocation can stop it; it stays null until startLocation runs, which is why
     * stopLocation checks for null.
     */
    private LocationHelper locationHelper;
    /**
     * Built on the thread that constructs the presenter (the activity's main thread, since the
     * activity creates it in onCreate) and used only to dismiss the loading indicator later.
     */
    private Handler handler = new Handler();
    /**
     * Set from the last successful fix and read by requestCityName and requestPois; resetLocation
     * overwrites both with BLANK_HINT.
     */
    private String latitude, longitude;
    private String cityName;
    /**
     * Fallback values: resetLocation assigns BLANK_HINT and BLANK_LABEL, while the fix and
     * city-name paths use BLANK_TEXT.
     */
    private final String BLANK_TEXT = "";
    private final String BLANK_HINT = "";
    private final String BLANK_LABEL = "";

    public NearbyAddressPresenter(SSNearbyAddressActivity activity) {
        super(activity);
    }


    //申请定位权限
    @Override
    public void requestLocation() {
        // Rebuilt on every call, so a second call from the re-locate button checks the permission
        // state as it is now.
        permissionChecker = new PermissionChecker2(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                activityRef.get(), 0);
        // With the permission granted, the fix starts at once; otherwise a non-cancelable dialog
        // is shown and no location is started on this call.
        if (permissionChecker.hasPermissions()) {
            startLocation();
        } else {
            //没有权限
            final CommonDialog dialog = new CommonDialog.Builder().setContext(activityRef.get())
                    .setTitle(activityRef.get().getResources().getString(R.string.ss_nearby_address_location_service_unopen))
                    .setMessage(activityRef.get().getResources().getString(R.string.ss_nearby_address_dialog_msg))
                    .setNegativeButton("", R.color.color_999999, -1, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Declining leaves the screen in the location-unavailable state, and
                            // no location request is made.
                            activityRef.get().showLocationUnavailable();
                        }
                    }).setPositiveButton("", R.color.color_FF8800, -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The resume listener is registered before the settings page opens, so
                            // that on returning the permission is checked again and a toast is
                            // shown if it is still missing; granting it does not start location
                            // here, so the user must tap re-locate.
                            activityRef.get().getApplication().registerActivityLifecycleCallbacks(new PermissionLifeCycle((Activity) activityRef.get(), new PermissionLifeCycle.OnActivityResumeListener() {
                                @Override
                                public void onActivityResume(Activity activity) {
                                    if (permissionChecker != null && !permissionChecker.hasPermissions()) {
                                        SuningToast.showMessage(activityRef.get(), R.string.ss_nearby_address_toast_msg);
                                    }
                                }
                            }));
                            PhoneSystemFactory.getAndroidSystem().openPermissionPage(activityRef.get());
                        }
                    }).setCancelable(false).build();
            activityRef.get().showDialog(dialog);
        }
    }

    @Override
    public void stopLocation() {
        // Null when startLocation never ran, for example when the permission dialog was declined.
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }


    //请求城市信息
    private void requestCityName() {
        // Uses the coordinates from the last fix; id 4353 routes the reply to the city-name case
        // in onJsonResult.
        CityNameTask cityNameTask = new CityNameTask();
        cityNameTask.setLocation(longitude,latitude);
        cityNameTask.setId(4353);
        execute(cityNameTask);
    }

    //请求周边地址
    private void requestPois(String cityName, String longitude, String latitude) {
        PoiLocateTask poiLocateTask = new PoiLocateTask();
        // Arguments go in city, longitude, latitude order; after a failure the caller passes
        // blanks here.
        poiLocateTask.setLocateParams(cityName, longitude, latitude, "1");
        // Id 4354 routes the reply to the POI case in onJsonResult.
        poiLocateTask.setId(4354);
        execute(poiLocateTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // The base class sees every result first; the presenter then ignores replies that lack a
        // task or a result.
        super.onJsonResult(task, result);
        if (null == task || null == result) {
            return;
        }
        // The case ids match those set in requestCityName and requestPois; any other id falls
        // through to default and is ignored.
        switch (task.getId()){
            //如果请求城市名称成功,那么请求周边地址; 如果失败则传空字符串请求周边地址
            case 4353:
                if (result.isSuccess()) {
                    if (result.getData() == null && !(result.getData() instanceof CityNameBean)) {
                        resetLocation();
                        return;
                    }
                    CityNameBean citybean = (CityNameBean) result.getData();
                    // A missing city name is replaced by BLANK_TEXT, and the POI request still
                    // goes out with the stored coordinates.
                    cityName = citybean.getCityName() != null ? citybean.getCityName() : BLANK_TEXT;
                    requestPois(cityName, longitude, latitude);
                } else {
                    // On failure the coordinates are discarded as well, not only the city.
                    resetLocation();
                }
                break;

            case 4354:
                if (result.isSuccess()) {
                    // A successful reply that carries no PoiDataBean is shown as a locate failure.
                    if (result.getData() == null || !(result.getData() instanceof PoiDataBean)) {
                        activityRef.get().showLocateFailed();
                        return;
                    }

                    PoiDataBean data = (PoiDataBean) result.getData();
                    activityRef.get().showPoiData(data);
                } else {
                    // A failed POI request is reported with the request URL and a fixed error code
                    // before the failure state is shown.
                    ErrorReporter.report(SSNearbyAddressActivity.class, task.getUrl(), "tuike-getAddress-1001", activityRef.get().getResources().getString(R.string.ss_nearby_address_fujin_fail_uom));
                    activityRef.get().showLocateFailed();
                }
                break;
                default:
                    break;
        }
    }


    //地图定位
    private void startLocation() {
        showLoading(true);
        // The helper is fetched through getInstance twice; initLocation runs before the listener
        // is attached, and startLocation is called last.
        LocationHelper.getInstance(activityRef.get()).initLocation();
        locationHelper = LocationHelper.getInstance(activityRef.get());
        locationHelper.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The loading indicator is dismissed 1500 ms after each callback, not at once, and
                // this runs even when the location is null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                }, 1500);

                // A null location triggers no further request, so the screen keeps its current
                // text.
                if (aMapLocation != null) {
                    //定位成功
                    if (aMapLocation.getErrorCode() == 0) {
                        SuningLog.i("SuningLog", "\u9009\u62e9\u5730\u5740\u754c\u9762\u9ad8\u5fb7\u5730\u56fe\u5b9a\u4f4d\u6210\u529f");
                        // Coordinates are stored as decimal strings, for example latitude 31.23
                        // becomes "31.23", before requestCityName reads them.
                        latitude = !TextUtils.isEmpty(String.valueOf(aMapLocation.getLatitude())) ? String.valueOf(aMapLocation.getLatitude()) : BLANK_TEXT;
                        longitude = !TextUtils.isEmpty(String.valueOf(aMapLocation.getLongitude())) ? String.valueOf(aMapLocation.getLongitude()) : BLANK_TEXT;
                        requestCityName();
                    } else {
                        // An error code other than 0 still leads to a POI request through
                        // resetLocation; the error code and info are then logged.
                        resetLocation();
                        SuningLog.i("SuningLog", "\u9009\u62e9\u5730\u5740\u754c\u9762\u8c03\u7528\u9ad8\u5fb7\u5730\u56fe\u5931\u8d25: "
                                + aMapLocation.getErrorCode() + " " + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        // Started after the listener is attached, so fixes reach the callback above.
        locationHelper.startLocation();
    }

    //重置定位信息,以空参数请求周边地址
    private void resetLocation(){
        // Clears the stored coordinates and city so the fields match what is sent, then asks for
        // POIs with those blanks.
        latitude = BLANK_HINT;
        longitude = BLANK_HINT;
        cityName = BLANK_LABEL;
        requestPois(cityName, longitude, latitude);
    }
}
