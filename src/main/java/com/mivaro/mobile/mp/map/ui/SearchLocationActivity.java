/*
 * Searches AMap points of interest by keyword within a city given by the caller and lists them,
 * and a tapped entry is returned to the caller as a Location. Each edit of the search box reaches
 * afterTextChanged, which either clears the list or starts an asynchronous search. The search
 * reports back through onPoiSearched, which rebuilds addressList and refreshes the adapter.
 * onItemClick returns the entry at the tapped position in that same list.
 */
package com.mivaro.mobile.mp.map.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.map.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址位置
 */
public class SearchLocationActivity extends AppCompatActivity implements TextWatcher,
    View.OnClickListener, AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if  (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect,false,8253,new Class[]{Bundle.class},void.class).isSupported) return;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.smp_activity_search_location);
    mListView = (ListView) findViewById(R.id.search_location_listview);
    mBackView = findViewById(R.id.search_location_back);
    mBackView.setOnClickListener(this);
    mDeleteView = findViewById(R.id.search_location_delete);
    // The delete button starts hidden and is shown by afterTextChanged once the box holds text.
    mDeleteView.setVisibility(View.GONE);
    mDeleteView.setOnClickListener(this);
    // 搜索框
    mEditText = (EditText)findViewById(R.id.search_location_edittext);
    mEditText.addTextChangedListener(this);
    // 获取传递信息
    mCity = getIntent().getStringExtra("city"); // 城市
    mLocation = (LatLng)getIntent().getParcelableExtra("location"); // 所在方位
    // 获取地址集合实例对象
    mAdapter = new AddressAdapter(this, addressList);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if  (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect,false,8254,new Class[]{View.class},void.class).isSupported) return;
    int id = view.getId();
    if (id == R.id.search_location_back) { // 返回按钮
      finish();
    }else if (id == R.id.search_location_delete) { // 重新搜索内容
      // Clearing the box triggers afterTextChanged with empty text, which hides this button and
      // empties the results.
      mEditText.setText("");
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // A new search starts on every change to the text, one request per edit.
    if  (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect,false,8255,new Class[]{Editable.class},void.class).isSupported) return;
    String newText = s.toString();
    if (TextUtils.isEmpty(newText)) { // 如果为空，不显示删除按钮
      mDeleteView.setVisibility(View.GONE);
      // 清空地址集合
      addressList.clear();
      mAdapter.notifyDataSetChanged();
    } else {
      mDeleteView.setVisibility(View.VISIBLE);
      startQueryPoi(newText);
    }
  }

  /**
   * 启动搜索内容
   */
  private void startQueryPoi(String searchKey) {
    if  (PatchProxy.proxy(new Object[]{searchKey}, this, changeQuickRedirect,false,8256,new Class[]{String.class},void.class).isSupported) return;
    // 根据关键字搜索地址
    mQuery = new PoiSearch.Query(searchKey, "", mCity);
    // Only the first page of up to 10 results is fetched, and pages are counted from 0 here.
    mQuery.setPageSize(10);
    mQuery.setPageNum(0);
    // A new PoiSearch is built for each keyword, and this activity listens to it so results arrive
    // in onPoiSearched.
    mPoiSearch = new PoiSearch(this, mQuery);
    mPoiSearch.setOnPoiSearchListener(this);
    mPoiSearch.searchPOIAsyn(); // 异步搜索
  }

  @Override
  public void onDestroy() {
    if  (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,8257,new Class[]{},void.class).isSupported) return;
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
    if  (PatchProxy.proxy(new Object[]{adapterView,view,postion,id}, this, changeQuickRedirect,false,8258,new Class[]{AdapterView.class,View.class,int.class,long.class},void.class).isSupported) return;
    Intent intent = new Intent();
    // The position matches the index in addressList because the adapter shows that list in order.
    intent.putExtra("location", addressList.get(postion));
    // The chosen Location is returned under the "location" key.
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int rcode) {

  }

  @Override
  public void onPoiSearched(PoiResult poiResult, int rcode) {
    if  (PatchProxy.proxy(new Object[]{poiResult,rcode}, this, changeQuickRedirect,false,8259,new Class[]{PoiResult.class,int.class},void.class).isSupported) return;
    // With no result the list keeps what the previous search showed.
    if (poiResult==null||poiResult.getPois()==null){ // 没有搜索结果
      return;
    }
    // Each result replaces the list rather than adding to it, so only the latest search is shown.
    addressList.clear(); // 每次搜索重新加载
    for (PoiItem item : poiResult.getPois()) {
      Location location = new Location();
      location.name = item.toString();
      location.address = item.getSnippet();
      location.uId = item.getPoiId();
      LatLonPoint latLon = item.getLatLonPoint();
      // The search returns a LatLonPoint, which is turned into a map LatLng so that each Location
      // has the same coordinate type.
      location.latlng = new LatLng(latLon.getLatitude(), latLon.getLongitude());
      addressList.add(location);
    }
    mAdapter.notifyDataSetChanged();
  }

  private View mBackView; // 退出
  private View mDeleteView; // 删除项
  private ListView mListView; // 搜索内容
  private EditText mEditText; // 标准搜索框
  private PoiSearch mPoiSearch;
  private PoiSearch.Query mQuery;
  private AddressAdapter mAdapter;
  private String mCity; // 城市
  private LatLng mLocation; // 所在方位
  private List<Location> addressList = new ArrayList<Location>();
  public static ChangeQuickRedirect changeQuickRedirect;
}
