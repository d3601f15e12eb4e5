/*
 * A Result2 built with null type and null data, handed out by BaseParser.emptyResult.
 */
package com.mivaro.snlive.chat.parse;

public class EmptyParseResult<T> extends Result2<T> {
    public EmptyParseResult() {
        super(null, null);
    }
}
