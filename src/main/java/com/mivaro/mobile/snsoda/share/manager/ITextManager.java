/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.mivaro.mobile.snsoda.share.manager;

public interface ITextManager {
}
