/*
 * Declares a converter type from T to R, with an empty nested settings base.
 */
package com.mivaro.snlive.chat.converter;

public interface Converter<T, R> {

    abstract class ConverterConfig {
    }
}
