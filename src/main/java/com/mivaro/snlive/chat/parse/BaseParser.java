/*
 * A base for parsers that turn a ParseData into a Result2 and pass it to the owning ParseManager.
 * parse uses data already present, or else calls the subclass's parseRawString on the raw body. It
 * stores the value back into the ParseData, builds a result through parseResult, and dispatches it
 * only when the result is non-null and its isValid is true. Nothing happens until setParseManager
 * has been called, and any exception from parsing is printed and dropped.
 */
package com.mivaro.snlive.chat.parse;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseParser<M> implements ParseMethod<M> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ParseManager parseManager;
    /**
     * One shared empty result per parser instance, handed out by emptyResult.
     */
    private EmptyParseResult<M> emptyResult;

    public abstract M parseRawString(String raw) throws Exception;

    public BaseParser() {
        this.emptyResult = new EmptyParseResult<>();
    }

    @Override
    public void setParseManager(ParseManager parseManager) {
        this.parseManager = parseManager;
    }

    public Result2<M> emptyResult() {
        return this.emptyResult;
    }

    /**
     * Defaults to true, which sends results through the configured callback executor; an override
     * returning false makes callbacks run directly on the parsing thread.
     */
    public Boolean isMainThreadCallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40253, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return true;
    }

    public void parse(ParseData<M> parseData) {
        if (!PatchProxy.proxy(new Object[]{parseData}, this, changeQuickRedirect, false, 40250, new Class[]{ParseData.class}, Void.TYPE).isSupported && this.parseManager != null && parseData != null) {
            try {
                M m = parseData.data;
                if (m != null) {
                    handleDataResult(parseData, m);
                } else {
                    handleDataResult(parseData, parseRawString(parseData.rawBody));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleDataResult(ParseData<M> parseData, M m) {
        if (!PatchProxy.proxy(new Object[]{parseData, m}, this, changeQuickRedirect, false, 40251, new Class[]{ParseData.class, Object.class}, Void.TYPE).isSupported) {
            parseData.data = m;
            Result2 parseResult = parseResult(parseData);
            if (parseResult != null && parseResult.isValid()) {
                this.parseManager.dispatchResult(parseResult, isMainThreadCallback().booleanValue());
            }
        }
    }

    public Result2<M> parseResult(ParseData<M> parseData) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parseData}, this, changeQuickRedirect, false, 40252, new Class[]{ParseData.class}, Result2.class);
        if (proxy.isSupported) {
            return (Result2) proxy.result;
        }
        // The stale flag is copied from ParseData.flagged, and the tag keeps the raw body text.
        Result2<M> result2 = new Result2<>(parseData.type, parseData.data);
        result2.setStale(parseData.flagged);
        result2.setTag(parseData.rawBody);
        return result2;
    }
}
