/*
 * Contract for a finite field that reports an integer dimension.
 */
package cn.com.dalrevex.math.field;

public interface FiniteField {
	int getDimension();
}
