/*
 * Marker interface with no methods, used as the callback type bound.
 */
package cn.calvavel.sdk.react.domain.base;

public interface BaseCallback {

}
