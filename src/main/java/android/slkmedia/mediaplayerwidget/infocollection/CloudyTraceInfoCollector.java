package android.slkmedia.mediaplayerwidget.infocollection;

import android.util.Log;
import android.view.View;

/**
 * Collects the info events of a play under a trace account for diagnostics, keeping at most
 * maxSize bytes of text (the oldest lines are dropped first).
 */
public class CloudyTraceInfoCollector implements InfoCollectorInterface {
    private final String traceAccount;
    private final long maxSize;
    private final StringBuilder trace = new StringBuilder();

    public CloudyTraceInfoCollector(String traceAccount, long maxSize) {
        this.traceAccount = traceAccount;
        this.maxSize = maxSize;
    }

    private synchronized void append(String line) {
        trace.append(System.currentTimeMillis()).append(' ').append(line).append('\n');
        while (trace.length() > maxSize) {
            int end = trace.indexOf("\n");
            trace.delete(0, end < 0 ? trace.length() : end + 1);
        }
        Log.d("CloudyTrace", traceAccount + " " + line);
    }

    @Override
    public void onInfo(View view, int what, int extra) {
        append("info " + what + " " + extra);
    }

    @Override
    public void OnSeekComplete(View view) {
        append("seek complete");
    }
}
