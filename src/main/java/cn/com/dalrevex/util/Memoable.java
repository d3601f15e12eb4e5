/*
 * Empty interface that declares no methods or constants.
 */
package cn.com.dalrevex.util;

public interface Memoable {
}
