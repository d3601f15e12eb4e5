/*
 * Holds only an empty nested LoadCompleteResult interface, with no methods or state.
 */
package com.mivaro.mobile.snsoda.found.utils;

public class DetailShareViewHelper {
    public interface LoadCompleteResult {
    }
}
