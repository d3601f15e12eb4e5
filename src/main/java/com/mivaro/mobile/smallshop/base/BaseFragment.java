package com.mivaro.mobile.smallshop.base;

/**
 * Base for the shop's paged list fragments: network results and loading come from
 * SmallShopBaseFragment; each page says what resetting it to its first page means.
 */
public abstract class BaseFragment extends SmallShopBaseFragment {

    /**
     * Brings the page back to its first state.
     */
    public abstract void onPageReset();
}
