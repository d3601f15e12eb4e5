/*
 * Empty marker interface implemented by the search screen; it declares no methods.
 */
package com.mivaro.mobile.smallshop.mvp.search.view;

public interface ISearchView {

}
