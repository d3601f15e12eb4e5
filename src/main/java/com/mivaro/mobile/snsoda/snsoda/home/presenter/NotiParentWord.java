/*
 * Declares an interface that has no members.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

public interface NotiParentWord {
}
