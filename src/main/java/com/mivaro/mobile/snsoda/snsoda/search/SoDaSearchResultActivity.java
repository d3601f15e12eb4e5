/*
 * Hosts two fragments in the same content area, a keyword-entry fragment and a results fragment,
 * and switches between them by hiding one and showing the other instead of replacing them. It
 * opens on the results for the keyword passed in the intent. It also listens to both fragments: a
 * search click swaps to the entry fragment, a chosen keyword swaps back and reruns the search, and
 * a related word is written into the entry box. Back first leaves the entry fragment before
 * default handling applies.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.fragment.SearchResultFragment;
import com.mivaro.mobile.snsoda.category.fragment.SearchResultFragmentNew;
import com.mivaro.mobile.snsoda.category.fragment.TabSearchResultFragment;
import com.mivaro.mobile.snsoda.snsoda.home.model.SingleLink;

/**
 * Desc:搜索页面
 */


public class SoDaSearchResultActivity extends SuningActivity implements SearchResultFragmentNew.SearchResultListener, TabSearchResultFragment.SearchResultListener, SoDaSearchFragment.SearchListener, SoDaSearchResultFragment.SearchResultListener {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Lookup tag for the results fragment; the string comes from SearchResultFragment's class
     * name.
     */
    public static final String searchResultTag = SearchResultFragment.class.getSimpleName();
    public static final String searchFragmentTag = SoDaSearchFragment.class.getSimpleName();
    private SoDaSearchFragment searchFragment;
    private SoDaSearchResultFragment searchResultFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch redirect reports the call as handled, the rest of the method is skipped;
        // most methods below open with the same guard.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 24791, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Both values keep these defaults when there is no intent; if the intent lacks the extra,
        // getStringExtra gives null, so the keyword can be null.
        String searchKeyword = "";
        SingleLink singleLink = null;
        Intent intent = getIntent();
        if (intent != null) {
            searchKeyword = intent.getStringExtra("search_key");
            singleLink = (SingleLink) intent.getSerializableExtra("defaultWordBean");
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Fragments already attached under their tags, as after the activity is recreated, are
        // reused so a second copy is not stacked in the container.
        searchFragment = (SoDaSearchFragment) getFragmentManager().findFragmentByTag(searchFragmentTag);
        if (searchFragment == null) {
            searchFragment = SoDaSearchFragment.newInstance("FROM_SEARCH_RESULT", searchKeyword, singleLink);
            ft.add(android.R.id.content, searchFragment, searchFragmentTag);
        }

        searchResultFragment = (SoDaSearchResultFragment) getFragmentManager().findFragmentByTag(searchResultTag);
        if (searchResultFragment == null) {
            searchResultFragment = SoDaSearchResultFragment.newInstance(searchKeyword);
            ft.add(android.R.id.content, searchResultFragment, searchResultTag);
        }
        // The entry fragment is hidden so the results for the incoming keyword show first;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        ft.hide(searchFragment).show(searchResultFragment);
        ft.commitAllowingStateLoss();

    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24792, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // While the entry fragment shows, back returns to the results with a null keyword, so
            // no new search runs, and the event is consumed.
            if (null != searchFragment && searchFragment.isVisible()) {
                onSearchKeywordSelected(null);
                return true;
            }
            return super.onBackKeyPressed();
        }
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24793, new Class[0], String.class);
        return proxyResult.isSupported ? (String) proxyResult.result : this.getClass().getSimpleName();
    }

    @Override
    public void onSearchClick(boolean needLineButtonFirst) {
        if (PatchProxy.proxy(new Object[]{new Byte(needLineButtonFirst ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24794, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(searchResultFragment).show(searchFragment).commitAllowingStateLoss();
        // The swap is committed before this check, so the entry fragment is shown even when its
        // view does not exist yet; only the clear-button step is skipped.
        if (searchFragment.getView() == null) {
            return;
        }
        EditText etSearch = (EditText) searchFragment.getView().findViewById(R.id.et_search);
        // The clear button is shown only when the box already holds text.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            searchFragment.getView().findViewById(R.id.iv_search_delete).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRelateWordsSelected(String relateWords) {
        if (PatchProxy.proxy(new Object[]{relateWords}, this, patchRedirect, false, 24795, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (searchFragment.getView() != null) {
            EditText etSearch = (EditText) searchFragment.getView().findViewById(R.id.et_search);
            // The fragment's watcher is detached during the programmatic setText so it does not
            // react to this change, then reattached. relateWords must be non-null because its
            // length puts the cursor at the end.
            etSearch.removeTextChangedListener(searchFragment.getTextWatcher());
            etSearch.setText(relateWords);
            etSearch.requestFocus();
            etSearch.setSelection(relateWords.length());
            etSearch.addTextChangedListener(searchFragment.getTextWatcher());
        }
    }

    @Override
    public void onSearchKeywordSelected(String searchKeyword) {
        if (PatchProxy.proxy(new Object[]{searchKeyword}, this, patchRedirect, false, 24796, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both fragments must exist; if either is null the call does nothing.
        if (null == searchFragment) {
            return;
        }
        if (null == searchResultFragment) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(searchFragment).show(searchResultFragment).commitAllowingStateLoss();
        // Every return scrolls the results to the top. An empty or null keyword only switches back
        // and keeps the current results; any other keyword hides the old results before the new
        // search starts.
        searchResultFragment.scrollToTop();
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchResultFragment.hideResults();
            searchResultFragment.searchKeyword(searchKeyword);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
