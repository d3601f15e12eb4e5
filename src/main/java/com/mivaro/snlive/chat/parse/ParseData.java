/*
 * A mutable per-message holder of raw text, parsed data, type and stale flag.
 */
package com.mivaro.snlive.chat.parse;

public class ParseData<M> {
    public M data;
    public boolean flagged;
    public String rawBody;
    public String type;

    public ParseData() {
    }
}
