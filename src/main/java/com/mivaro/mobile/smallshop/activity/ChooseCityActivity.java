/*
 * Lets the user pick a city and hands the choice back to the screen that opened it. The current
 * city comes from the launching intent. A header with the current city and a hot-city grid sits
 * above the full list, which has an alphabet side bar. `requestCityList` starts a `CityListTask`,
 * and `onNetTaskResult` forwards its result to `handleCityListResult`, which fills the hot-city
 * adapter and the shared `cityList`. Search text filters `cityList` by name or pinyin prefix, and
 * clearing it restores the full list. Taps on the current city, a hot city or a list row all end
 * in `returnCityResult`, which sets the result and finishes.
 */
package com.mivaro.mobile.smallshop.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.HotCityAdapter;
import com.mivaro.mobile.smallshop.adapter.CityListAdapter;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.model.CityInfoBean;
import com.mivaro.mobile.smallshop.model.SmallAllListBean;
import com.mivaro.mobile.smallshop.request.CityListTask;
import com.mivaro.mobile.smallshop.util.CityComparator;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.util.DensityUtil;
import com.mivaro.mobile.smallshop.util.ErrorReporter;
import com.mivaro.mobile.smallshop.util.PinyinHelper;
import com.mivaro.mobile.smallshop.widget.SideBar;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市
 */
public class ChooseCityActivity extends SmallShopBaseActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever that call reports isSupported,
     * the method returns before running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private EditText searchEditText;
    private TextView searchQuitText, sectionDialog;
    private ImageView clearSearchButton;
    private LinearLayout noDataLayout;
    private View hotCityView;
    private TextView currentCityText;
    private TextView currentCityLabel;
    private LinearLayout hotCityLine;
    private TextView hotCityTitle;
    private RecyclerView hotCityRecycler;
    private ListView allCityList;
    private RelativeLayout allCityContainer;
    private SideBar sideBar;
    private HotCityAdapter hotCityAdapter;
    private CityListAdapter allCityAdapter;
    private CityComparator cityComparator;
    private PinyinHelper pinyinHelper;
    /**
     * Flattened full city list filled by handleCityListResult; it is both the source searched by
     * filterCities and the list restored when the search is cleared, and onDestroy sets it to
     * null.
     */
    private List<CityInfoBean> cityList = new ArrayList<>();
    /**
     * Coordinates read from the launching intent and returned unchanged when the current-city
     * entry is tapped.
     */
    private String cityLng, cityLat;
    private String cityName;
    /**
     * Column count of the hot-city grid.
     */
    private static int gridSpan = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 11693, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_choose_city);
        // initViews must run before initData, because initData writes into the views it looks up.
        initViews();
        initData();
        setPageStatistics(getString(R.string.page_point_city));
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        searchEditText = findViewById(R.id.small_search_city_content);
        searchQuitText = findViewById(R.id.tv_small_choose_city_search_quit);
        clearSearchButton = findViewById(R.id.small_search_city_delete);
        noDataLayout = findViewById(R.id.small_search_no_data);
        // Inflated without a parent, so it is not in the layout yet; initData adds it as the list
        // header so it scrolls with the cities.
        hotCityView = LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.layout_small_hot_city, null);
        currentCityText = hotCityView.findViewById(R.id.tv_small_current_city);
        currentCityLabel = hotCityView.findViewById(R.id.tv_small_choose_city_current);
        hotCityLine = hotCityView.findViewById(R.id.line_small_city_hot);
        hotCityTitle = hotCityView.findViewById(R.id.tv_small_city_hot);
        hotCityRecycler = hotCityView.findViewById(R.id.recycle_small_hot_city_list);
        allCityList = findViewById(R.id.small_all_city_list);
        sectionDialog = findViewById(R.id.tv_small_city_dialog);
        sideBar = findViewById(R.id.bar_small_city);
        allCityContainer = findViewById(R.id.small_relative_all_city);
        currentCityText.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        searchQuitText.setOnClickListener(this);
    }

    /**
     * 埋点初始化数据：页面
     */
    private void setPageStatistics(String pageName) {
        if (PatchProxy.proxy(new Object[]{pageName}, this, quickRedirect, false, 11695, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Page name and layer 4 get the same value, the statistics prefix string followed by
        // pageName.
        getPageStatisticsData().setPageName(getString(R.string.small_choose_city_statistics) + pageName);
        getPageStatisticsData().setLayer1("10010");
        getPageStatisticsData().setLayer4(getString(R.string.small_choose_city_statistics) + pageName);
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11696, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        cityName = intent.getStringExtra("city_name");
        cityLng = intent.getStringExtra("city_locLng");
        cityLat = intent.getStringExtra("city_locLat");

        // A null or empty name shows the placeholder text, which onClick compares against to
        // ignore taps on the current city.
        if (!TextUtils.isEmpty(cityName)) {
            currentCityText.setText(cityName);
        } else {
            currentCityText.setText("定位失败");
        }

        // 热门城市列表
        hotCityAdapter = new HotCityAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, gridSpan);
        hotCityRecycler.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (PatchProxy.proxy(new Object[]{outRect, new Integer(itemPosition), parent}, this, quickRedirect, false, 11705, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every hot-city item gets a 10dp top and left offset, converted to pixels for
                // this screen.
                outRect.top = DensityUtil.dip2px(ChooseCityActivity.this, 10f);
                outRect.left = DensityUtil.dip2px(ChooseCityActivity.this, 10f);
            }
        };
        hotCityRecycler.addItemDecoration(decoration);
        hotCityRecycler.setAdapter(hotCityAdapter);
        cityComparator = new CityComparator();
        pinyinHelper = PinyinHelper.getInstance();

        // 全部城市列表
        allCityAdapter = new CityListAdapter(this);
        allCityList.setAdapter(allCityAdapter);
        // The header is added as not selectable, so list positions include it; the row click
        // listener reads items through parent.getAdapter(), which is the ListView's header-aware
        // adapter, so getItem still maps each position to the right city.
        allCityList.addHeaderView(hotCityView, null, false);

        // Listeners are registered only after both adapters exist, because initListeners attaches
        // to them; the request goes out last.
        initListeners();
        // 请求服务器获取城市列表
        requestCityList();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 11697, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_small_choose_city_search_quit) {
            StatisticsTools.setClickEvent("130026002");
            finish();
        } else if (id == R.id.tv_small_current_city) {
            String currentCity = currentCityText.getText().toString().trim();
            // Location failed, so there is no city to return.
            if (TextUtils.equals(currentCity, "定位失败")) {
                return;
            }
            // Returns the name and coordinates from the intent rather than the displayed text.
            returnCityResult(cityName, cityLng, cityLat);
        } else if (id == R.id.small_search_city_delete) {
            // Setting empty text also fires afterTextChanged with an empty keyword, which shows
            // the hot-city sections again.
            searchEditText.setText("");
            clearSearchButton.setVisibility(View.GONE);
            // Before the list has loaded, the adapter and visibility are left as they are.
            if (cityList != null && !cityList.isEmpty()) {
                allCityAdapter.setCities(cityList);
                noDataLayout.setVisibility(View.GONE);
                allCityContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 11706, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 该字母首次出现的位置
                int position = allCityAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    allCityList.setSelection(position);
                }
            }
        });
        sideBar.setTextView(sectionDialog);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 11707, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Whitespace-only input trims to empty and counts as a cleared search.
                String keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    // filterCities also hides the current-city label and the hot-city sections
                    // while a keyword is present.
                    filterCities(keyword);
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    currentCityLabel.setVisibility(View.VISIBLE);
                    hotCityLine.setVisibility(View.VISIBLE);
                    hotCityTitle.setVisibility(View.VISIBLE);
                    hotCityRecycler.setVisibility(View.VISIBLE);
                    clearSearchButton.setVisibility(View.GONE);
                    // With no loaded cities there is nothing to restore, so the no-data view and
                    // container keep their current visibility.
                    if (cityList != null && !cityList.isEmpty()) {
                        allCityAdapter.setCities(cityList);
                        noDataLayout.setVisibility(View.GONE);
                        allCityContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1:(byte) 0)}, this, quickRedirect, false, 11708, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (hasFocus) {
                    StatisticsTools.setClickEvent("130026001");
                }
            }
        });
        // 热门城市点击
        hotCityAdapter.setOnItemClickListener(new HotCityAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, CityInfoBean cityInfoBean) {
               if (PatchProxy.proxy(new Object[]{new Integer(position), cityInfoBean}, this, quickRedirect, false, 11709, new Class[]{Integer.TYPE, CityInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                returnCityResult(cityInfoBean.getArsName(), cityInfoBean.getArsLng(), cityInfoBean.getArsLat());
                // The click event is built from the prefix "130026" and position + 3, so the first
                // hot city (position 0) passes 3.
                StatisticsTools.setClickEvent(CommonUtil.formatNumberSuffix("130026", position + 3));
            }
        });
        // 普通城市点击
        allCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, quickRedirect, false, 11710, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Position counts the header view, but the adapter from parent resolves it, so the
                // bean is the city on the tapped row.
                CityInfoBean cityInfoBean = (CityInfoBean) parent.getAdapter().getItem(position);
                returnCityResult(cityInfoBean.getArsName(), cityInfoBean.getArsLng(), cityInfoBean.getArsLat());
            }
        });
    }

    /**
     * 请求服务器获取城市列表
     */
    private void requestCityList() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result comes back asynchronously through onNetTaskResult.
        executeNetTask((SuningNetTask) new CityListTask());
    }

    @Override
    public void onNetTaskResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 11700, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetTaskResult(task, result);
        // Results that arrive while the screen is closing are dropped, so its views are not
        // updated.
        if (isFinishing()) {
            return;
        }
        // Only the city-list task is handled here; results of other tasks go no further than the
        // base class.
        if (task instanceof CityListTask) {
            handleCityListResult(task, result);
        }
    }

    /**
     * 处理城市列表结果
     */
    private void handleCityListResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 11701, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // On failure or missing data the error is reported and both lists keep their current
        // contents.
        if (!result.isSuccess() || null == result.getData()) {
            ErrorReporter.report(ChooseCityActivity.class, task.getUrl(), "tuike-getAddress-1007", "选择地址-获取城市列表失败");
            return;
        }
        SmallAllListBean cityAll = (SmallAllListBean) result.getData();
        // Hot cities are replaced only by a non-empty list, so an empty one keeps what the adapter
        // already shows.
        if (cityAll.hotCityList != null && !cityAll.hotCityList.isEmpty()) {
            hotCityAdapter.setCities(cityAll.hotCityList);
        }
        if (cityAll.cityList != null && !cityAll.cityList.isEmpty()) {
            // The response groups cities, and each group carries its own cityList; the groups are
            // concatenated in server order without sorting, e.g. groups of 3 and 2 cities give a
            // flat list of 5.
            int size = cityAll.cityList.size();
            List<CityInfoBean> arrayList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                arrayList.addAll(cityAll.cityList.get(i).cityList);
            }
            // Clearing and refilling keeps the same list object that the field and filterCities
            // use.
            cityList.clear();
            cityList.addAll(arrayList);
            allCityAdapter.setCities(cityList);
        } else {
            // An empty city list is reported with the same code as a failed request, although hot
            // cities may already have been set above.
            ErrorReporter.report(ChooseCityActivity.class, task.getUrl(), "tuike-getAddress-1007", "选择地址-获取城市列表失败");
        }
    }

    /**
     * 过滤搜索的结果
     */
    private void filterCities(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, quickRedirect, false, 11702, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A city matches if its name contains the keyword as typed, or if its pinyin starts with
        // the lower-cased keyword; for example "Bei" is compared as "bei". Null items and cities
        // without a name are skipped.
        List<CityInfoBean> filterCityList = new ArrayList<CityInfoBean>();
        for (CityInfoBean item : cityList) {
            String cityName = null == item ? "" : item.getArsName();
            if (TextUtils.isEmpty(cityName)) {
                continue;
            }
            // 城市名包含关键字，或拼音以关键字（小写）开头
            int index = cityName.indexOf(keyword.toString());
            if (index != -1) {
                filterCityList.add(item);
                continue;
            } else {
                String cities = pinyinHelper.getPinyin(cityName);
                if (cities.startsWith(keyword.toLowerCase().toString())) {
                    filterCityList.add(item);
                }
            }
        }
        // 对结果排序
        Collections.sort(filterCityList, cityComparator);
        // With no match the no-data view replaces the list container, and the adapter keeps its
        // previous items.
        if (filterCityList.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            allCityContainer.setVisibility(View.GONE);
        } else {
            allCityAdapter.setCities(filterCityList);
            noDataLayout.setVisibility(View.GONE);
            allCityContainer.setVisibility(View.VISIBLE);
        }
        // The hot-city sections stay hidden for any non-empty keyword; afterTextChanged shows them
        // again only when the text is cleared.
        currentCityLabel.setVisibility(View.GONE);
        hotCityLine.setVisibility(View.GONE);
        hotCityTitle.setVisibility(View.GONE);
        hotCityRecycler.setVisibility(View.GONE);
    }

    /**
     * 选择城市后返回结果
     */
    private void returnCityResult(String name, String locLng, String locLat) {
        if (PatchProxy.proxy(new Object[]{name, locLng, locLat}, this, quickRedirect, false, 11703, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The intent only carries data back through setResult and is not used to start
        // ChooseAddressActivity; its extra keys are the same ones initData reads.
        Intent intent = new Intent(this, ChooseAddressActivity.class);
        intent.putExtra("city_name", name);
        intent.putExtra("city_locLat", locLat);
        intent.putExtra("city_locLng", locLng);
        // Result code 696593 marks this result for the caller.
        setResult(696593, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Releases the loaded cities; the click and text handlers check cityList for null before
        // using it.
        if (cityList != null) {
            cityList.clear();
            cityList = null;
        }
    }
}
