/*
 * Hosts a search-results page and a search-input page as two fragments stacked in the activity's
 * content view, and switches between them. onCreate reads the keyword, default word and hot words
 * from the intent, adds whichever fragment the fragment manager has not already restored, and
 * starts on the results. The fragments call back through the two listener interfaces:
 * onFilterVisibilityChanged brings up the input page, and onSearchKeyword returns to the results,
 * starting a new search only for a non-empty keyword. onBackKeyPressed routes the back key through
 * that same return path.
 */
package com.mivaro.mobile.snsoda.carrefour.activity;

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
import com.mivaro.mobile.snsoda.carrefour.fragment.CarreFourSearchResultFragment;
import com.mivaro.mobile.snsoda.carrefour.fragment.CarrefourSearchFragment;
import com.mivaro.mobile.snsoda.home.bean.CmsDefaultWord;

import java.util.ArrayList;

public class CarreFourSearchResultActivity extends SuningActivity implements
        CarreFourSearchResultFragment.SearchResultListener , CarrefourSearchFragment.SearchListener {

    public static final String searchResultTag = CarreFourSearchResultFragment.class.getSimpleName();
    public static final String searchTag = CarrefourSearchFragment.class.getSimpleName();

    private CarreFourSearchResultFragment searchResultFragment;
    private CarrefourSearchFragment searchFragment;
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the Robust redirect reports this call as supported, the redirected code runs in
        // place of this body; each method below opens with the same check.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 14314, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        String searchKey = "";
        CmsDefaultWord cmsDefaultWord = null;
        ArrayList<String> hotWordList = null;
        Intent intent = getIntent();
        if(intent != null){
            // getStringExtra returns null when the extra is absent, so searchKey can end up null
            // despite its empty default.
            searchKey = this.getIntent().getStringExtra("search_key");
            cmsDefaultWord = (CmsDefaultWord) this.getIntent().getSerializableExtra("defaultWordBean");
            hotWordList = (ArrayList<String>) getIntent().getSerializableExtra("hot_words_model");
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        /**
         * 搜索结果
         */
        searchResultFragment = (CarreFourSearchResultFragment) getFragmentManager().findFragmentByTag(searchResultTag);
        // After the activity is recreated, the fragment manager restores fragments by tag, so a
        // new one is added only when none exists, which avoids stacking duplicates.
        if(searchResultFragment == null){
            searchResultFragment = CarreFourSearchResultFragment.newInstance(searchKey);
            transaction.add(android.R.id.content, searchResultFragment, searchResultTag);
        }

        /**
         * 搜索页
         */
        searchFragment = (CarrefourSearchFragment) getFragmentManager().findFragmentByTag(searchTag);
        if(searchFragment == null){
            // The hot words travel inside a Bundle under the same key they arrived with in the
            // intent.
            Bundle bundle = new Bundle();
            bundle.putSerializable("hot_words_model",hotWordList);
            searchFragment = CarrefourSearchFragment.newInstance("FROM_SEARCH_RESULT",searchKey,cmsDefaultWord,bundle);
            transaction.add(android.R.id.content, searchFragment, searchTag);
        }

        // Both fragments share android.R.id.content, so hiding the input page here makes the
        // results the first thing shown.
        transaction.hide(searchFragment).show(searchResultFragment).commit();
    }


    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 14315, new Class[]{}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        if(searchFragment != null && searchFragment.isVisible()){
            // A null keyword switches back to the result page as it was, without starting a new
            // search.
            onSearchKeyword(null);//填null，默认为来源搜索结果页
            return true;
        }

        // The results fragment gets the back key only while it is visible and reports that it can
        // handle it. Otherwise the default activity behaviour applies.
        if(searchResultFragment != null && searchResultFragment.isVisible()
                && searchResultFragment.isBackKeyHandled()){
            searchResultFragment.onBackKeyPressed();
            return true;
        }

        return super.onBackKeyPressed();
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 14316, new Class[]{}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The statistics title is the simple class name, here "CarreFourSearchResultActivity".
        return getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onFilterVisibilityChanged(boolean search) {
        if (PatchProxy.proxy(new Object[]{new Byte(search ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 14317, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sets up the input page as the visible fragment before its views are touched.
        getFragmentManager().beginTransaction().hide(searchResultFragment).show(searchFragment).commit();
        //update hot words by every time show
        if(searchFragment.getView() == null){
            // If the input page's view does not exist yet, the hot words, history and page view
            // are not refreshed either.
            return;
        }
        //如果从搜索框进行搜索不进行文字展示
        if(search){
            ((EditText)searchFragment.getView().findViewById(R.id.et_search)).setText(null);
        } else if(!TextUtils.isEmpty( ((EditText)searchFragment.getView().findViewById(R.id.et_search)).getText().toString())){
            // When the box still holds text from an earlier search, the delete icon is shown so
            // the text can be cleared.
            searchFragment.getView().findViewById(R.id.iv_search_delete).setVisibility(View.VISIBLE);
        }

        searchFragment.refreshHotWords();
        searchFragment.showHistoryIfAny();
        searchFragment.trackPageView();
    }

    @Override
    public void onSearchKeyChanged(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, quickRedirect, false, 14318, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // content must not be null, because its length places the caret after the new text.
        if(searchFragment.getView() != null){
            EditText searchTv = (EditText) searchFragment.getView().findViewById(R.id.et_search);
            searchTv.setText(content);
            searchTv.requestFocus();
            searchTv.setSelection(content.length());
        }
    }

    @Override
    public void onSearchKeyword(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, quickRedirect, false, 14319, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both fragments are assigned in onCreate, so this only stops calls that arrive before it.
        if(searchFragment == null || searchResultFragment == null){
            return;
        }
        getFragmentManager().beginTransaction().hide(searchFragment).show(searchResultFragment).commit();
        // An empty keyword only returns to the results shown, with their sort and scroll.
        if(!TextUtils.isEmpty(keyword)){
            // Sort and scroll are reset before the new search runs, so the list for the new
            // keyword does not keep the previous position.
            searchResultFragment.resetSortAndScroll();
            searchResultFragment.showResults();
            searchResultFragment.searchByKeyword(keyword);
        }
    }


}
