/*
 * Home screen of the shop: shows the chosen place's name and loads the commodity list fragment.
 * Each start or new intent may carry a place name plus city and district codes; the codes are
 * saved to preferences and the fragment is replaced. When no city code has been saved, the address
 * screen opens instead and no list is shown.
 */
package com.mivaro.mobile.smallshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.fragment.VegetableMarketFragment;
import com.mivaro.mobile.smallshop.mvp.nearbyaddress.view.SSNearbyAddressActivity;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;

/**
 * 小店首页: shows the delivery address picked on the address screens and the commodity list for
 * it. The picked place's city and district codes are kept, so the list and the detail page ask
 * for that place; without a place the address screen opens.
 */
public class SmallShopActivity extends SmallShopBaseActivity implements View.OnClickListener {
    private TextView addressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_small_shop);
        addressText = (TextView) findViewById(R.id.ss_small_shop_address);
        addressText.setOnClickListener(this);
        findViewById(R.id.ss_small_shop_back).setOnClickListener(this);
        getPageStatisticsData().setPageName(getString(R.string.ss_shop_title));
        showPlace(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest place, so later reads see the same extras
        // showPlace used.
        setIntent(intent);
        showPlace(intent);
    }

    private void showPlace(Intent intent) {
        String poiName = intent.getStringExtra("shop_poiId_name");
        String cityCode = intent.getStringExtra("shop_cityCode");
        String districtCode = intent.getStringExtra("shop_pg_districtCode");
        // Codes are stored only as a pair; an intent missing either one keeps the codes saved
        // earlier.
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(districtCode)) {
            PreferenceUtil.putString2("pg_city_code", cityCode);
            PreferenceUtil.putString2("pg_district_code", districtCode);
        }
        // Checks the saved code rather than the intent's, so a later visit without extras still
        // loads the list once a city was picked.
        if (TextUtils.isEmpty(PreferenceUtil.getString2("pg_city_code"))) {
            addressText.setText(R.string.ss_shop_choose_address);
            startActivity(new Intent(this, SSNearbyAddressActivity.class));
            return;
        }
        // Without a name the label keeps its current text.
        if (!TextUtils.isEmpty(poiName)) {
            addressText.setText(poiName);
        }
        VegetableMarketFragment fragment = new VegetableMarketFragment();
        // A new fragment replaces the old one on each call; commitAllowingStateLoss lets this run
        // from onNewIntent even after state has been saved.
        fragment.setArguments(new Bundle());
        getFragmentManager().beginTransaction().replace(R.id.ss_small_shop_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ss_small_shop_back) {
            finish();
        } else if (id == R.id.ss_small_shop_address) {
            startActivity(new Intent(this, SSNearbyAddressActivity.class));
        }
    }
}
