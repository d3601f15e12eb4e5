package com.mivaro.mobile.snsoda.popularize.callback;

/**
 * A material floor (graphic or video) whose share was stopped by the login page; the detail page
 * keeps it to resume the share once the user has logged in.
 */
public interface MaterialLoginResult {
}
