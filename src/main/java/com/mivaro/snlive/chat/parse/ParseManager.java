/*
 * Turns raw chat message strings into typed results and delivers them to registered callbacks.
 * enqueue puts strings on a blocking queue that one background thread drains. Each string is read
 * as a JSON object or as an array of objects. Each object is unwrapped by the ParseBody, checked
 * against the config's filters, optionally rewritten by the MsgConverter for its type, and handed
 * to the ParseMethod for its type. That parser calls back into dispatchResult, which runs the
 * callbacks through the config's callback executor or directly on the parsing thread. Parsers are
 * created lazily, one per supplier, and shared by all the types that supplier lists. destroy stops
 * the loop, clears the registries and quits the dispatcher.
 */
package com.mivaro.snlive.chat.parse;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.snlive.a.LogSubject;
import com.mivaro.snlive.chat.MessageDispatcher;
import com.mivaro.snlive.chat.a.DebugConfig;
import com.mivaro.snlive.chat.converter.Converter;
import com.mivaro.snlive.msg.MsgConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ParseManager {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "e";
    /**
     * Set to a StringParser only when the config lists no suppliers; getParseMethod returns this
     * field whenever the supplier map is empty.
     */
    private ParseMethod defaultParseMethod;
    private MessageDispatcher chatSession;
    private ParseReceipt receipt;
    private ParseConfig config;
    private ParseBody parseBody;

    /**
     * Runs the single loop that drains messageQueue; destroy shuts it down with interruption.
     */
    private final ExecutorService executor;
    private ParseLogger parseLogger;
    private LogSubject logger;

    /**
     * Keyed by MsgConverter.getMsgType; a later converter with the same type replaces an earlier
     * one.
     */
    private Map<String, MsgConverter> converters;
    /**
     * Maps each parse type to the supplier that lists it; when two suppliers list the same type,
     * the later one wins.
     */
    private Map<String, ParseMethodSupplier> parseSuppliers;
    /**
     * Filled lazily. One ParseMethod created by a supplier is stored under all of that supplier's
     * types, so those types share a single parser instance.
     */
    private Map<String, ParseMethod> parseMethodCache;

    private final Converter.ConverterConfig converterConfig;
    /**
     * A copy-on-write set, so callbacks can be added or cleared while another thread iterates over
     * it; each iteration sees a snapshot.
     */
    private final Set<MsgCallBack> callbacks;
    /**
     * The loop checks this before each take; setting it alone does not wake a thread blocked in
     * take, so destroy also interrupts the executor.
     */
    private AtomicBoolean stopped;
    private LinkedBlockingQueue<String> messageQueue;
    /**
     * Created on the first timed message; holds up to the 10 most recent rates.
     */
    private List<Integer> speedSamples;
    /**
     * Set by destroy and cleared by resume; while it is true, parseMessage and dispatchResult
     * return at once.
     */
    private boolean closed;

    /**
     * A Runnable posted to the callback executor that delivers one result to every non-null
     * callback. It holds the live callback set, so callbacks added or cleared between posting and
     * running are reflected when it runs.
     */
    public static class CallbackDispatcher
            implements Runnable {
        public static ChangeQuickRedirect patchRedirect;
        private final Set<MsgCallBack> callbacks;

        private final Result2 result;

        public CallbackDispatcher(Set<MsgCallBack> pCallbacks, Result2 pResult) {
            this.callbacks = pCallbacks;
            this.result = pResult;
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40279, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (this.callbacks != null && !this.callbacks.isEmpty()) {
                for (MsgCallBack callback : this.callbacks) {
                    if ((callback != null) &&
                            (this.result != null)) {
                        callback.getMsg(this.result);
                    }
                }
            }
        }
    }


    public ParseManager(ParseConfig pConfig) {
        this.converters = new HashMap();
        this.parseSuppliers = new HashMap();
        this.parseMethodCache = new HashMap();
        this.callbacks = new CopyOnWriteArraySet<MsgCallBack>();
        this.stopped = new AtomicBoolean(false);
        this.messageQueue = new LinkedBlockingQueue();
        this.speedSamples = null;

        // A null config is rejected with an explicit message only when debug is enabled.
        if ((DebugConfig.debug) &&
                (pConfig == null)) {
            throw new NullPointerException("parseConfig 不能为null");
        }

        this.config = pConfig;
        if (this.config != null) {
            // bindSession makes this manager the dispatcher's listener before the consumer thread
            // is started.
            bindSession(this.config);
            registerConverters(this.config);
            registerSuppliers(this.config);
        }

        this.converterConfig = this.config.getConverterConfig();
        this.parseBody = this.config.getParseBody();
        if (this.parseBody == null) {
            // Without a configured ParseBody, a JsonBodyParser unwraps each object.
            this.parseBody = new JsonBodyParser();
        }


        this.executor = Executors.newSingleThreadExecutor();

        // Consumes queued raw messages until the manager is destroyed
        this.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40278, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // An interrupt is only logged, after which the loop rechecks stopped, so it exits
                // only once destroy has set that flag.
                while (!stopped.get()) {
                    try {
                        String msg = (String) messageQueue.take();
                        // Empty strings are taken and dropped. Each new ParseData carries only the
                        // raw text, and dispatchJson fills in the type later.
                        if (!TextUtils.isEmpty(msg)) {
                            ParseData parseData = new ParseData();
                            parseData.rawBody = msg;
                            parseMessage(parseData);
                        }
                    } catch (InterruptedException e) {
                        log("阻塞并等待数据");
                    }
                }
            }
        });
    }

    public void setLogger(LogSubject logSubject) {
        this.logger = logSubject;
    }

    /**
     * The queue is unbounded, so put blocks only once Integer.MAX_VALUE items are waiting; the
     * queue size is logged after each add.
     */
    public void enqueue(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 40260, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.messageQueue.put(message);
            log("消息数量：" + this.messageQueue.size());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes under this class's simple name; it does nothing until setLogger has been called.
     */
    private void log(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 40261, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.logger == null) {
            return;
        }
        this.logger.publish(getClass().getSimpleName(), message);
    }

    private void bindSession(ParseConfig pConfig) {
        if (PatchProxy.proxy(new Object[]{pConfig}, this, patchRedirect, false, 40262, new Class[]{ParseConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // A config without a dispatcher is accepted, and destroy then has nothing to quit.
        if (pConfig.chatSession != null) {
            pConfig.chatSession.setListener(this);
            this.chatSession = pConfig.chatSession;
        }
    }

    private void registerConverters(ParseConfig pConfig) {
        if (PatchProxy.proxy(new Object[]{pConfig}, this, patchRedirect, false, 40263, new Class[]{ParseConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((pConfig == null) ||
                (pConfig.getMsgConverters() == null)) {
            return;
        }
        for (MsgConverter converter : pConfig.getMsgConverters()) {
            this.converters.put(converter.getMsgType(), converter);
        }
    }

    private void registerSuppliers(ParseConfig pConfig) {
        if (PatchProxy.proxy(new Object[]{pConfig}, this, patchRedirect, false, 40264, new Class[]{ParseConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        List<ParseMethodSupplier> pMethodSuppliers = pConfig.getMethodSuppliers();
        // An empty or missing list switches the manager to the single default StringParser for all
        // types.
        if ((pMethodSuppliers != null) &&
                (pMethodSuppliers.size() > 0)) {
            for (ParseMethodSupplier supplier : pMethodSuppliers) {
                registerSupplier(supplier);
            }

        } else {
            this.defaultParseMethod = new StringParser();
        }
    }

    private void registerSupplier(ParseMethodSupplier pSupplier) {
        if (PatchProxy.proxy(new Object[]{pSupplier}, this, patchRedirect, false, 40265, new Class[]{ParseMethodSupplier.class}, Void.TYPE).isSupported) {
            return;
        }
        for (String parseType : pSupplier.getParseTypes()) {
            this.parseSuppliers.put(parseType, pSupplier);
        }
    }

    /**
     * Returns the default parser when no supplier types are registered, and otherwise a cached
     * instance. On first use the instance is created from the type's supplier and cached under
     * every type that supplier lists. Returns null for an unregistered type, and dispatchJson then
     * drops the message. For example, a supplier listing A and B that is first asked for B creates
     * one parser and caches it for both, so a later A reuses it.
     */
    ParseMethod getParseMethod(String pType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pType}, this, patchRedirect, false, 40266, new Class[]{String.class}, ParseMethod.class);
        if (proxy.isSupported) {
            return (ParseMethod) proxy.result;
        }
        if (this.parseSuppliers.size() == 0) {
            return this.defaultParseMethod;
        }

        ParseMethod method = (ParseMethod) this.parseMethodCache.get(pType);
        if (method == null) {
            ParseMethodSupplier pMethodSupplier = (ParseMethodSupplier) this.parseSuppliers.get(pType);
            if (pMethodSupplier == null) {
                return null;
            }
            method = pMethodSupplier.createParseMethod();
            for (String parseType : pMethodSupplier.getParseTypes()) {
                this.parseMethodCache.put(parseType, method);
            }
        }

        return method;
    }


    /**
     * When an object is given, ParseBody unwraps it, and a null result drops the message. The
     * unwrapped text replaces rawBody and its type is read, with an empty type stored as
     * "unknown". Without an object, the ParseData's existing type and rawBody are used as they
     * are.
     */
    void dispatchJson(ParseData parseData, JSONObject jsonObject)
            throws Exception {
        if (PatchProxy.proxy(new Object[]{parseData, jsonObject}, this, patchRedirect, false, 40267, new Class[]{ParseData.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (parseData == null) {
            return;
        }
        if (this.parseBody == null) {
            return;
        }
        if (jsonObject != null) {
            jsonObject = this.parseBody.parseBody(jsonObject, this.receipt);
            if (jsonObject == null) {
                return;
            }
            String type = this.parseBody.parseType(jsonObject);
            parseData.rawBody = jsonObject.toString();
            parseData.type = (TextUtils.isEmpty(type) ? "unknown" : type);
        }
        // The filter sees the type before conversion.
        if (isFiltered(parseData.type)) {
            log("filterMsg:" + parseData.type);
            return;
        }
        // The converter is chosen by the original type and may return a different ParseData;
        // parser lookup uses the type of the returned object.
        parseData = convert(parseData.type, parseData);
        ParseMethod method = getParseMethod(parseData.type);
        if (method != null) {
            // Setting the manager before every parse lets a parser shared across types always
            // dispatch back to this manager.
            method.setParseManager(this);
            method.parse(parseData);
        }
    }

    /**
     * True as soon as any filter accepts the type, so the filters act as a deny list; an empty set
     * drops nothing.
     */
    private boolean isFiltered(String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 40268, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Set filters = this.config.getFilters();
        if (filters != null) {
            Iterator iterator = filters.iterator();
            while (iterator.hasNext()) {
                if (((ParseFilter) iterator.next()).accept(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the input unchanged when no converter is registered for the type, a null type
     * included.
     */
    private ParseData convert(String type, ParseData parseData) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, parseData}, this, patchRedirect, false, 40269, new Class[]{String.class, ParseData.class}, ParseData.class);
        if (proxy.isSupported) {
            return (ParseData) proxy.result;
        }
        if (this.converters == null) {
            return parseData;
        }
        MsgConverter converter = (MsgConverter) this.converters.get(type);
        if (converter != null) {
            return converter.convert(parseData);
        }
        return parseData;
    }

    /**
     * Public, so it runs on the caller's thread when called directly rather than from the loop. An
     * empty rawBody skips JSON reading and goes straight to dispatchJson. A top-level object is
     * one message, and an array gives one fresh ParseData per element; a non-object element throws
     * and ends that array. Other JSON values are read and ignored. Every exception, including
     * malformed JSON, is swallowed here, so a bad message is dropped and the loop goes on.
     */
    public void parseMessage(ParseData parseData) {
        if (PatchProxy.proxy(new Object[]{parseData}, this, patchRedirect, false, 40270, new Class[]{ParseData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.closed) {
            return;
        }
        if (parseData == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(parseData.rawBody)) {
                dispatchJson(parseData, null);
                return;
            }
            // Timing covers the whole message, including parsing and any callbacks run directly.
            long startTime = System.currentTimeMillis();
            long count = 1L;
            Object value = new JSONTokener(parseData.rawBody).nextValue();
            if ((value instanceof JSONObject)) {
                dispatchJson(parseData, (JSONObject) value);
            } else if ((value instanceof JSONArray)) {
                JSONArray array = (JSONArray) value;
                count = array.length();
                for (int i = 0; i < array.length(); i++) {
                    ParseData itemData = new ParseData();
                    JSONObject itemJson = array.getJSONObject(i);
                    itemData.rawBody = itemJson.toString();
                    dispatchJson(itemData, itemJson);
                }
            }

            // Rates are recorded only while MsgConfig reports a connection, and a message that
            // took 0 ms records nothing.
            if (MsgConfig.getInstance().isConnected()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed == 0L) {
                    return;
                }
                // Messages per second: an array of 50 items handled in 20 ms gives 50 * 1000 / 20
                // = 2500.
                int speed = (int) (count * 1000L / elapsed);
                if (this.speedSamples == null) {
                    this.speedSamples = new LinkedList();
                }
                // Keeps the last 10 samples for a moving average
                if (this.speedSamples.size() >= 10) {
                    this.speedSamples.remove(0);
                }

                this.speedSamples.add(Integer.valueOf(speed));

                int size = this.speedSamples.size();
                int sum = 0;
                for (int i = 0; i < size; i++) {
                    sum += ((Integer) this.speedSamples.get(i)).intValue();
                }

                // Integer mean of the stored samples; samples of 2500 and 1500 give 2000.
                int average = sum / size;

                if (this.parseLogger != null) {
                    this.parseLogger.onParseSpeed(average);
                    // Read after parsing, so the count covers the messages still waiting behind
                    // this one.
                    int queueSize = this.messageQueue.size();
                    this.parseLogger.onQueueSize(queueSize);
                }

                log("每秒解析条数：" + average);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Nulls are ignored, and a callback already present is not added again, so each is notified
     * once per result.
     */
    public void addCallback(MsgCallBack pCallback) {
        if (PatchProxy.proxy(new Object[]{pCallback}, this, patchRedirect, false, 40272, new Class[]{MsgCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pCallback == null) {
            return;
        }
        this.callbacks.add(pCallback);
    }

    public void clearCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.callbacks.clear();
    }

    /**
     * Called by parsers once a result is valid. With pIsMainThreadCallback true, the result is
     * posted to the config's callback executor, by default the main thread, and the callbacks run
     * later. Otherwise every callback runs now on the calling thread, and an exception from one
     * skips the rest for that result.
     */
    void dispatchResult(Result2 pResult, boolean pIsMainThreadCallback) {
        if (PatchProxy.proxy(new Object[]{pResult, Byte.valueOf(pIsMainThreadCallback ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 40275, new Class[]{Result2.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.closed) {
            return;
        }
        if (pIsMainThreadCallback) {
            this.config.getCallbackExecutor().submit(new CallbackDispatcher(this.callbacks, pResult));
        } else {
            for (MsgCallBack callback :
                    this.callbacks) {
                callback.getMsg(pResult);
            }
        }
    }

    /**
     * Sets closed, empties the queue and sets stopped. It then clears and drops the config, which
     * also empties the caller's supplier list and the filters. After that it clears the registries
     * and callbacks, quits the dispatcher, and interrupts the consumer thread so a blocked take
     * returns. Any exception is printed, and the remaining steps are skipped.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40276, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            this.closed = true;
            this.messageQueue.clear();
            this.stopped.set(true);
            if (this.config != null) {
                this.config.clear();
                this.config = null;
            }
            if (this.parseLogger != null) {
                this.parseLogger = null;
            }
            if (this.parseSuppliers != null) {
                this.parseSuppliers.clear();
            }
            if (this.converters != null) {
                this.converters.clear();
            }

            if (this.parseMethodCache != null) {
                this.parseMethodCache.clear();
            }
            if (this.chatSession != null) {
                this.chatSession.quit();
            }
            if (this.callbacks != null) {
                this.callbacks.clear();
            }

            this.executor.shutdownNow();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the closed flag; the consumer loop, config and registries cleared by destroy are
     * not restored.
     */
    public void resume() {
        this.closed = false;
    }

    /**
     * Unlike destroy, removes only the callbacks; queued messages keep being parsed, and their
     * results reach no one.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        clearCallbacks();
    }

}
