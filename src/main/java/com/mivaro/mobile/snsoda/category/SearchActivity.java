/*
 * Opens the search screen: sets the status bar style, reads the default word, the isFromPg flag
 * and IS_HOME from the intent, and puts a SearchFragment built from them and the full extras into
 * the content view. The fragment is created only when none carries its tag yet, so after
 * recreation the restored one is kept. Page statistics get the search page title, and the
 * statistics title is the class name.
 */
package com.mivaro.mobile.snsoda.category;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.fragment.SearchFragment;
import com.mivaro.mobile.snsoda.home.bean.CmsDefaultWord;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class SearchActivity extends SuningActivity {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Stays false unless the intent has extras with isFromPg set; isHome below works the same way
	 * with IS_HOME.
	 */
	private boolean fromPg;
	private boolean isHome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, patchRedirect, false, 14578, new Class[] { Bundle.class }, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarStyle(this, true);
		Intent intent = getIntent();

		CmsDefaultWord defaultWordBean = null;
		if (intent != null && intent.getExtras() != null) {
			// The cast expects the extra, when present, to be a CmsDefaultWord; a missing extra
			// leaves null.
			defaultWordBean = (CmsDefaultWord) intent.getSerializableExtra("defaultWordBean");
			fromPg = intent.getBooleanExtra("isFromPg", false);
			isHome = intent.getBooleanExtra("IS_HOME", false);
		}

		String tag = SearchFragment.class.getSimpleName();
		if (getFragmentManager().findFragmentByTag(tag) == null) {
			SearchFragment searchFragment = SearchFragment.newInstanceWithHome("FROM_SEARCH", null, defaultWordBean, fromPg,
					intent != null ? intent.getExtras() : null, isHome);
			getFragmentManager().beginTransaction().replace(android.R.id.content, searchFragment, tag).commit();
		}

		String title = getResources().getString(R.string.fragment_search_page_name);
		getPageStatisticsData().setPageName(title);
		getPageStatisticsData().setLayer1("10007");
		getPageStatisticsData().setLayer4(title);
	}

	@Override
	public String getStatisticsTitle() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14579, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Returns "SearchActivity" unless a redirect supplies another title.
		return this.getClass().getSimpleName();
	}

	@Override
	public boolean isPagerStatisticsEnable() {
		return true;
	}
}
