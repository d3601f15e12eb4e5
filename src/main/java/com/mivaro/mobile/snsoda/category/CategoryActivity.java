/*
 * Shows a CategoryFragment as the activity's whole content view, hands it the launching intent's
 * extras as arguments, and fills the page statistics with the category tab title. Each overridden
 * method except isPagerStatisticsEnable first offers the call to PatchProxy with patchRedirect;
 * when the returned result is supported, that result is used and the normal body is skipped.
 */
package com.mivaro.mobile.snsoda.category;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.CategoryFragment;

public class CategoryActivity extends SuningActivity {
	/**
	 * Static redirect handed to each PatchProxy.proxy call in this class.
	 */
	public static ChangeQuickRedirect patchRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, patchRedirect, false, 14575, new Class[] { Bundle.class }, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// 添加 fragment 替换至 content
		Intent intent = getIntent();

		String tag = CategoryFragment.class.getSimpleName();
		CategoryFragment fragment = new CategoryFragment();
		// Extras are passed only when present, so a plain launch leaves the fragment with no
		// arguments.
		if (intent != null && intent.getExtras() != null) {
			fragment.setArguments(intent.getExtras());
		}
		// replace removes whatever already sits in the content view, so a fragment restored after
		// recreation is swapped out rather than stacked under the new one.
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();

		getPageStatisticsData().setPageName(getResources().getString(R.string.category_tab));
		getPageStatisticsData().setLayer1("10009");
		getPageStatisticsData().setLayer4(getResources().getString(R.string.category_tab));
	}

	@Override
	public String getStatisticsTitle() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14576, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return getResources().getString(R.string.category_tab);
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14577, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onDestroy();
	}

	@Override
	public boolean isPagerStatisticsEnable() {
		return true;
	}
}
