package com.selterel.tga.data.cache;

import com.selterel.tga.data.AccountListener;

/**
 * The logged-in user's account: login state, identity, tokens and profile, kept across starts.
 * Its calls are those that an AccountListener observes.
 */
public interface AccountCache extends AccountListener {

    void setAccountListener(AccountListener accountListener);
}
