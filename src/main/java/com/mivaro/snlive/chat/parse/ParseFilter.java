/*
 * Returning true for a type makes ParseManager drop messages of that type.
 */
package com.mivaro.snlive.chat.parse;

public interface ParseFilter {
    boolean accept(String type);
}
