/*
 * A settings object that a ParseManager reads once when it is constructed: dispatcher, converters,
 * parser suppliers, body parser, executors and type filters. Instances come only from
 * Builder.build. build puts the shared main-thread executor in place of a missing callback
 * executor and a new single-thread executor in place of a missing parse executor. It copies the
 * other values as given, nulls included. Filters can still change after construction: ParseManager
 * reads the live set for every message, so additions and removals take effect at once. clear
 * empties the supplier list and the filters when the manager is destroyed.
 */
package com.mivaro.snlive.chat.parse;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.snlive.chat.MessageDispatcher;
import com.mivaro.snlive.chat.converter.Converter;
import com.mivaro.snlive.chat.executor.TaskExecutor;
import com.mivaro.snlive.chat.executor.TaskExecutors;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ParseConfig {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * A HashSet, so a filter added twice is kept once, and removal relies on the filter's equals
     * and hashCode.
     */
    private final Set<ParseFilter> filters = new HashSet();
    /**
     * Package-private so ParseManager can read it directly and register itself as the dispatcher's
     * listener.
     */
    MessageDispatcher chatSession;
    private TaskExecutor callbackExecutor;
    private Converter.ConverterConfig converterConfig;
    private Converter<byte[], String> bytesConverter;
    private List<MsgConverter> msgConverters;
    private List<ParseMethodSupplier> methodSuppliers;
    private ParseBody parseBody;
    private TaskExecutor parseExecutor;

    private ParseConfig() {
    }

    /**
     * Fields left unset stay null, and only the two executors get defaults in build. msgConverters
     * and both executors have no with-method and are assigned through their public fields.
     */
    public static class Builder {
        public static ChangeQuickRedirect patchRedirect;
        public TaskExecutor parseExecutor;
        public List<MsgConverter> msgConverters;
        public List<ParseMethodSupplier> methodSuppliers;
        public MessageDispatcher chatSession;
        public TaskExecutor callbackExecutor;

        private Converter.ConverterConfig              converterConfig;
        private ParseBody                              parseBody;
        private Converter<byte[], String>              bytesConverter;

        /**
         * The list is stored, not copied, and ParseConfig.clear later empties it in place, so the
         * caller's own list is cleared on destroy.
         */
        public Builder withMethodSuppliers(List<ParseMethodSupplier> pMethodSuppliers) {
            this.methodSuppliers = pMethodSuppliers;
            return this;
        }


        /**
         * The ParseManager built from this config becomes the dispatcher's listener and quits the
         * dispatcher on destroy.
         */
        public Builder withChatSession(MessageDispatcher chatSession) {
            this.chatSession = chatSession;
            return this;
        }

        /**
         * If this is left null, ParseManager falls back to a JsonBodyParser.
         */
        public Builder withParseBody(ParseBody parseBody) {
            this.parseBody = parseBody;
            return this;
        }


        public ParseConfig build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40257, new Class[0], ParseConfig.class);
            if (proxy.isSupported) {
                return (ParseConfig) proxy.result;
            }
            ParseConfig parseConfig = new ParseConfig();
            // This default is why BaseParser's default callbacks run on the main thread.
            parseConfig.setCallbackExecutor(this.callbackExecutor == null ? TaskExecutors.getMainThreadExecutor() : this.callbackExecutor);
            // Each build without an explicit parse executor creates a new single-thread executor.
            parseConfig.setParseExecutor(this.parseExecutor == null ? TaskExecutors.createSingleThreadExecutor() : this.parseExecutor);
            parseConfig.setMethodSuppliers(this.methodSuppliers);
            parseConfig.setChatSession(this.chatSession);
            parseConfig.setMsgConverters(this.msgConverters);
            parseConfig.setBytesConverter(this.bytesConverter);
            parseConfig.setConverterConfig(this.converterConfig);
            parseConfig.setParseBody(this.parseBody);
            return parseConfig;
        }
    }

    /**
     * Returns the live set, which ParseManager iterates for each message.
     */
    Set<ParseFilter> getFilters() {
        return this.filters;
    }

    public void addFilter(ParseFilter parseFilter) {
        if (PatchProxy.proxy(new Object[]{parseFilter}, this, patchRedirect, false, 40254, new Class[]{ParseFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        this.filters.add(parseFilter);
    }

    public void removeFilter(ParseFilter parseFilter) {
        if (PatchProxy.proxy(new Object[]{parseFilter}, this, patchRedirect, false, 40255, new Class[]{ParseFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        this.filters.remove(parseFilter);
    }

    public List<ParseMethodSupplier> getMethodSuppliers() {
        return this.methodSuppliers;
    }

    public void setMethodSuppliers(List<ParseMethodSupplier> list) {
        this.methodSuppliers = list;
    }

    public void setParseExecutor(TaskExecutor taskExecutor) {
        this.parseExecutor = taskExecutor;
    }

    public TaskExecutor getCallbackExecutor() {
        return this.callbackExecutor;
    }

    public void setCallbackExecutor(TaskExecutor taskExecutor) {
        this.callbackExecutor = taskExecutor;
    }

    public List<MsgConverter> getMsgConverters() {
        return this.msgConverters;
    }

    public void setMsgConverters(List<MsgConverter> list) {
        this.msgConverters = list;
    }

    public void setChatSession(MessageDispatcher chatSession) {
        this.chatSession = chatSession;
    }

    public void setBytesConverter(Converter<byte[], String> converter) {
        this.bytesConverter = converter;
    }

    public Converter.ConverterConfig getConverterConfig() {
        return this.converterConfig;
    }

    public void setConverterConfig(Converter.ConverterConfig converterConfig) {
        this.converterConfig = converterConfig;
    }

    public void setParseBody(ParseBody parseBody) {
        this.parseBody = parseBody;
    }

    public ParseBody getParseBody() {
        return this.parseBody;
    }

    /**
     * Called from ParseManager.destroy. It empties the supplier list in place and then drops the
     * reference, and it empties the filters but keeps the set itself.
     */
    public void clear() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40256, new Class[0], Void.TYPE).isSupported) {
            if (this.methodSuppliers != null) {
                this.methodSuppliers.clear();
                this.methodSuppliers = null;
            }
            if (this.filters != null) {
                this.filters.clear();
            }
        }
    }
}
