/*
 * Empty interface that declares no methods or constants.
 */
package cn.com.dalrevex.math.field;

public interface Polynomial {
}
