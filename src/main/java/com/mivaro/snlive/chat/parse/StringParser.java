/*
 * Parser whose raw-string step hands the input back unchanged, without any conversion.
 */
package com.mivaro.snlive.chat.parse;

public class StringParser extends BaseParser {
    @Override
    public Object parseRawString(String raw) throws Exception {
        return passThrough(raw);
    }

    public String passThrough(String raw) {
        return raw;
    }
}
