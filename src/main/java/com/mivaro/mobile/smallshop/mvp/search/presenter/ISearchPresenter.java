/*
 * Contract the search screen calls to read launch extras and fetch result pages.
 */
package com.mivaro.mobile.smallshop.mvp.search.presenter;

import android.content.Intent;

public interface ISearchPresenter {
    void handleIntent(Intent intent);
    void search(String keyword, String sortType, int pageIndex);
}
