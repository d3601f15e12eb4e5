package com.mivaro.statistics.tools.httpinfo;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The HTTP call being timed on each thread and the finished ones; sync() hands them to the
 * service (failed calls, status 400 and up or an error, also as HTTP errors).
 */
public class HttpInfoManager {
    private static final HttpInfoManager instance = new HttpInfoManager();
    private static volatile boolean disabled;
    private final ThreadLocal<HttpInformationEntry> current = new ThreadLocal<>();
    private final List<HttpInformationEntry> finished = new ArrayList<>();
    private final Set<String> whiteList = new HashSet<>();

    public static HttpInfoManager getInstance() {
        return instance;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    /**
     * A new call starts on this thread.
     */
    public static void init() {
        instance.current.set(new HttpInformationEntry());
    }

    public HttpInformationEntry currentEntry() {
        HttpInformationEntry entry = current.get();
        if (entry == null) {
            entry = new HttpInformationEntry();
            current.set(entry);
        }
        return entry;
    }

    /**
     * The call on this thread is finished.
     */
    public void store() {
        HttpInformationEntry entry = current.get();
        if (entry != null) {
            synchronized (finished) {
                finished.add(entry);
            }
            current.remove();
        }
    }

    public void sync() {
        List<HttpInformationEntry> entries;
        synchronized (finished) {
            entries = new ArrayList<>(finished);
            finished.clear();
        }
        if (entries.isEmpty()) {
            return;
        }
        StatisticsService service = StatisticsService.getInstance();
        StringBuilder http = new StringBuilder(service.httpData);
        StringBuilder errors = new StringBuilder(service.httpErrorData);
        for (HttpInformationEntry entry : entries) {
            append(http, entry);
            int status;
            try {
                status = Integer.parseInt(entry.getStatusCode());
            } catch (NumberFormatException e) {
                status = 0;
            }
            if (status >= 400 || !entry.getErrorInfo().isEmpty()) {
                append(errors, entry);
            }
        }
        service.httpData = http.toString();
        service.httpErrorData = errors.toString();
    }

    private static void append(StringBuilder builder, HttpInformationEntry entry) {
        if (builder.length() > 0) {
            builder.append("\n");
        }
        builder.append(entry);
    }

    /**
     * Hosts and URLs that go through the MAA proxy.
     */
    public Set<String> getWhiteList() {
        return whiteList;
    }
}
