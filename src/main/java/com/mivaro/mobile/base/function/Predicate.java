/*
 * Single-method test on a value of type T, usable as a lambda.
 */
package com.mivaro.mobile.base.function;

@FunctionalInterface
public interface Predicate<T> {
    boolean test(T t);
}
