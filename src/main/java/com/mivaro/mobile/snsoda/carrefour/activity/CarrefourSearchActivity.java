/*
 * Opens the search-input page on its own, as the single fragment filling the activity's content
 * view. onCreate styles the status bar where immersive mode is supported, builds a CmsDefaultWord
 * from the default-word text and link in the intent, and passes it with the hot words to a new
 * search fragment.
 */
package com.mivaro.mobile.snsoda.carrefour.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.carrefour.fragment.CarrefourSearchFragment;
import com.mivaro.mobile.snsoda.home.bean.CmsDefaultWord;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;

public class CarrefourSearchActivity extends SuningActivity {

	public static ChangeQuickRedirect quickRedirect;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 14347, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// The status bar style and immersive mode are applied only on devices where ImmersiveUtils
		// reports support.
		if (ImmersiveUtils.isSupported()) {
			StatusBarUtil.setStatusBarStyle(this, true);
			ImmersiveUtils.setImmersive(CarrefourSearchActivity.this, true);
		}

		CmsDefaultWord cmsDefaultWord = null;
		ArrayList hotWordList = new ArrayList<>();
		Intent intent = getIntent();
		if (intent != null) {
			String defaultWord = intent.getStringExtra("default_word");
			String defaultWordClickUrl = intent.getStringExtra("default_word_link_url");
			cmsDefaultWord = new CmsDefaultWord(defaultWord, defaultWordClickUrl);
			// getParcelableArrayListExtra returns null when "hot_words" is missing, which replaces
			// the empty list set above.
			hotWordList = intent.getParcelableArrayListExtra("hot_words");
		}

		String searchTag = CarrefourSearchFragment.class.getSimpleName();
		CarrefourSearchFragment fragment = (CarrefourSearchFragment) getFragmentManager().findFragmentByTag(searchTag);
		// The fragment is created only when none was restored under this tag, so a recreated
		// activity keeps its existing search page.
		if (fragment == null) {
			fragment = CarrefourSearchFragment.newInstanceWithHotWords(cmsDefaultWord, hotWordList);
			getFragmentManager().beginTransaction().replace(android.R.id.content, fragment, searchTag).commit();
		}

	}

	@Override
	public String getStatisticsTitle() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 14348, new Class[]{}, String.class);
		if (patchProxyResult.isSupported) {
			return (String) patchProxyResult.result;
		}
		return getClass().getSimpleName();
	}

	@Override
	public boolean isPagerStatisticsEnable() {
		// Page statistics are turned off here, while the results activity turns them on.
		return false;
	}
}
