/*
 * Parses one ParseData; ParseManager sets the manager just before each parse call.
 */
package com.mivaro.snlive.chat.parse;

public interface ParseMethod<M> {
    void parse(ParseData<M> parseData);

    void setParseManager(ParseManager parseManager);
}
