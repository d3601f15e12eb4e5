/*
 * Declares an empty interface S with no members or nested types.
 */
package com.mivaro.mobile.base;

public interface S {
}
