/*
 * Shows search results for a keyword from the intent, keeping a SearchFragment and one result
 * fragment in the content view and toggling which one is visible. onCreate chooses between
 * SearchResultFragment and SearchResultFragmentNew and records the choice in useNewResult, which
 * onBackKeyPressed, onSearchClick and onSearch read to pick the matching field. Through the
 * listener interfaces, onSearchClick reveals the search box, onSearch returns to the results and
 * runs a new keyword, and onRelateWordsSelected fills the search box. Page statistics are set up
 * in onCreate and reported by hand in onPause.
 */
package com.mivaro.mobile.snsoda.category;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.fragment.SearchFragment;
import com.mivaro.mobile.snsoda.category.fragment.SearchResultFragment;
import com.mivaro.mobile.snsoda.category.fragment.SearchResultFragmentNew;
import com.mivaro.mobile.snsoda.category.fragment.TabSearchResultFragment;
import com.mivaro.mobile.snsoda.home.bean.CmsDefaultWord;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

public class SearchResultActivity extends SuningActivity implements SearchFragment.SearchListener, SearchResultFragment.SearchResultListener, SearchResultFragmentNew.SearchResultListener, TabSearchResultFragment.SearchResultListener {
	public static ChangeQuickRedirect patchRedirect;

	/**
	 * Both result classes share this tag, so the content view holds at most one result fragment
	 * and its class tells which kind was restored.
	 */
	public static final String searchResultFragmentTag = SearchResultFragment.class.getSimpleName();
	public static final String searchFragmentTag = SearchFragment.class.getSimpleName();

	private SearchFragment searchFragment;
	private SearchResultFragment searchResultFragment;
	private SearchResultFragmentNew searchResultFragmentNew;

	private StatisticsPageBean pageStatisticsBean;
	/**
	 * Fixed in onCreate; the other methods only touch the result field that matches it, and the
	 * other field stays null.
	 */
	private boolean useNewResult = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, patchRedirect, false, 14580, new Class[] { Bundle.class }, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);

		// These defaults survive only when there is no intent; getStringExtra gives null for a
		// missing key, so keyword can be null and layer4 would then end in "null".
		String keyword = "";
		String searchType = "";
		boolean isFromPg = false;
		boolean isFromMicroshop = false;
		CmsDefaultWord defaultWordBean = null;
		String entityType = "";
		if (getIntent() != null) {
			keyword = getIntent().getStringExtra("search_key");
			searchType = getIntent().getStringExtra("search_type");
			defaultWordBean = (CmsDefaultWord) getIntent().getSerializableExtra("defaultWordBean");
			isFromPg = getIntent().getBooleanExtra("isFromPg", false);
			isFromMicroshop = getIntent().getBooleanExtra("isFromMicroshop", false);
			entityType = getIntent().getStringExtra("entityType");
		}
		// One transaction adds any missing fragments and sets their visibility, so both are
		// committed together with the results shown; commitAllowingStateLoss lets it run even
		// after state was saved.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Looking up by tag first reuses a fragment restored with the activity instead of adding a
		// second copy.
		searchFragment = (SearchFragment) getFragmentManager().findFragmentByTag(searchFragmentTag);
		if (searchFragment == null) {
			Bundle args = new Bundle();
			args.putBoolean("isFromMicroshop", isFromMicroshop);
			searchFragment = SearchFragment.newInstance("FROM_SEARCH_RESULT", keyword, defaultWordBean, isFromPg, args);
			transaction.add(android.R.id.content, searchFragment, searchFragmentTag);
		}
		// The new result variant is used only when not from pg, the user is logged in, entityType
		// is "3" or "7" and the switch reads "1"; an unset switch defaults to "0". A restored
		// fragment is cast to this branch's class, so on recreation its class picks the branch.
		Fragment restoredResult = getFragmentManager().findFragmentByTag(searchResultFragmentTag);
		// Example: a logged-in user, not from pg, with entityType "7" and the switch at "1" gets
		// the new variant; with entityType "5" or the switch unset, the old one.
		if (restoredResult instanceof SearchResultFragmentNew || (restoredResult == null && !isFromPg && getUserService().isLogin() && (TextUtils.equals("3", entityType) || TextUtils.equals("7", entityType)) && TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("sn_tk_NoCommisionTabSwitch", "0")))) {
			searchResultFragmentNew = (SearchResultFragmentNew) getFragmentManager().findFragmentByTag(searchResultFragmentTag);
			if (searchResultFragmentNew == null) {
				searchResultFragmentNew = SearchResultFragmentNew.newInstance(keyword, isFromPg, isFromMicroshop);
				transaction.add(android.R.id.content, searchResultFragmentNew, searchResultFragmentTag);
			}
			// The search fragment stays added but hidden, so onSearchClick can show it again.
			transaction.hide(searchFragment).show(searchResultFragmentNew).commitAllowingStateLoss();
			useNewResult = true;
		} else {
			searchResultFragment = (SearchResultFragment) getFragmentManager().findFragmentByTag(searchResultFragmentTag);
			if (searchResultFragment == null) {
				searchResultFragment = SearchResultFragment.newInstance(keyword, isFromPg, isFromMicroshop);
				transaction.add(android.R.id.content, searchResultFragment, searchResultFragmentTag);
			}
			transaction.hide(searchFragment).show(searchResultFragment).commitAllowingStateLoss();
			useNewResult = false;
		}

		String title = getResources().getString(R.string.act_search_bomp_result);
		getPageStatisticsData().setPageName(title);
		getPageStatisticsData().setLayer1("10007");
		getPageStatisticsData().setLayer2("类目");
		// Layer3 is set only for pg launches; otherwise it is left untouched.
		if (isFromPg) {
			getPageStatisticsData().setLayer3("100038/null");
		}
		getPageStatisticsData().setLayer4("搜索结果/自然搜索/" + keyword);
		// The search event is recorded only when a search type was passed.
		if (!TextUtils.isEmpty(searchType)) {
			StatisticsProcessor.setSearch(keyword, "", searchType, "", "", "", "", "", null);
		}
		// Created last in onCreate; onPause reports the visit only once this exists.
		pageStatisticsBean = new StatisticsPageBean();
		pageStatisticsBean.setPgtitle("搜索结果页");
		pageStatisticsBean.setPgcate("10009");
		pageStatisticsBean.setPageid("tksearchPage");
	}

	/**
	 * 优先选择当前可见Fragment处理回退
	 */
	@Override
	public boolean onBackKeyPressed() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14581, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// While the search box is shown, back returns to the results through onSearch(null), which
		// with no keyword starts no new search.
		if (searchFragment != null && searchFragment.isVisible()) {
			onSearch(null);
			return true;
		}
		// Next, an open filter drawer in the active result fragment gets the back press through
		// that fragment's own handler; otherwise the base class decides.
		if (useNewResult) {
			if (searchResultFragmentNew != null && searchResultFragmentNew.isVisible() && searchResultFragmentNew.isFilterDrawerOpen()) {
				searchResultFragmentNew.onBackKeyPressed();
				return true;
			}
		} else {
			if (searchResultFragment != null && searchResultFragment.isVisible() && searchResultFragment.isFilterDrawerOpen()) {
				searchResultFragment.onBackKeyPressed();
				return true;
			}
		}
		return super.onBackKeyPressed();
	}

	@Override
	public String getStatisticsTitle() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14582, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return this.getClass().getSimpleName();
	}

	@Override
	public void onSearchClick(boolean clickBtn) {
		if (PatchProxy.proxy(new Object[] { new Byte(clickBtn ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 14583, new Class[] { Boolean.TYPE }, Void.TYPE).isSupported) {
			return;
		}
		// Relies on searchFragment and the result field matching useNewResult having been set by
		// onCreate.
		if (useNewResult) {
			getFragmentManager().beginTransaction().hide(searchResultFragmentNew).show(searchFragment).commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction().hide(searchResultFragment).show(searchFragment).commitAllowingStateLoss();
		}
		// The view is null before the fragment's view exists; then only the visibility switch
		// happens.
		if (searchFragment.getView() == null) {
			return;
		}
		// Makes iv_search_delete visible when et_search is not empty.
		if (!TextUtils.isEmpty(((EditText) searchFragment.getView().findViewById(R.id.et_search)).getText().toString())) {
			searchFragment.getView().findViewById(R.id.iv_search_delete).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRelateWordsSelected(String keyword) {
		if (PatchProxy.proxy(new Object[] { keyword }, this, patchRedirect, false, 14584, new Class[] { String.class }, Void.TYPE).isSupported) {
			return;
		}
		if (searchFragment.getView() != null) {
			// 设置文本前暂时移除TextWatcher，设置完成后再添加回去
			EditText etSearch = (EditText) searchFragment.getView().findViewById(R.id.et_search);
			etSearch.removeTextChangedListener(searchFragment.getTextWatcher());
			etSearch.setText(keyword);
			etSearch.requestFocus();
			// keyword must be non-null, since its length puts the cursor at the end of the text.
			etSearch.setSelection(keyword.length());
			etSearch.addTextChangedListener(searchFragment.getTextWatcher());
		}
	}

	@Override
	public void onSearch(String keyword) {
		if (PatchProxy.proxy(new Object[] { keyword }, this, patchRedirect, false, 14585, new Class[] { String.class }, Void.TYPE).isSupported) {
			return;
		}
		// Returns without switching if onCreate did not create the fragments.
		if (searchFragment == null) {
			return;
		}
		// An empty or null keyword only shows the results and refreshes or scrolls them; a
		// non-empty one also starts a search in the active fragment.
		if (useNewResult) {
			if (searchResultFragmentNew == null) {
				return;
			}
			getFragmentManager().beginTransaction().hide(searchFragment).show(searchResultFragmentNew).commitAllowingStateLoss();
			searchResultFragmentNew.refreshResults();
			if (!TextUtils.isEmpty(keyword)) {
				searchResultFragmentNew.performSearch(keyword);
			}
		} else {
			if (searchResultFragment == null) {
				return;
			}
			getFragmentManager().beginTransaction().hide(searchFragment).show(searchResultFragment).commitAllowingStateLoss();
			searchResultFragment.scrollToTop();
			if (!TextUtils.isEmpty(keyword)) {
				searchResultFragment.hideSearchContainer();
				searchResultFragment.searchByKeyword(keyword);
			}
		}
	}

	@Override
	public void onPause() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14586, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onPause();
		// 手动上报页面访问统计
		if (pageStatisticsBean != null) {
			// Calls onPageResume and then onPagePause at pause time, passing the fixed page title
			// and the bean's page value.
			StatisticsUtil.onPageResume(SearchResultActivity.this);
			StatisticsUtil.onPagePause(SearchResultActivity.this, "搜索结果页", "", pageStatisticsBean.getPageValue(), "");
		}
	}

	@Override
	public boolean isPagerStatisticsEnable() {
		return true;
	}
}
