package com.mivaro.snlive.chat.parse;

import java.util.List;

/**
 * Supplies the parse method for the message types it names; ParseManager creates the method
 * once and caches it for each of those types.
 */
public interface ParseMethodSupplier {

    List<String> getParseTypes();

    ParseMethod createParseMethod();
}
