/*
 * Runs a sequence of network checks on a single-thread executor and streams each step's text to a
 * DetectionListener while building one complete log. doInBackground2 records device and network
 * facts in the shared DetectionInfo and resolves the host. It then starts an IP check whose result
 * returns through onIpResult and pings the host plus every targetList entry. Optionally it
 * finishes with a TCP connect and a TTL-stepped ping trace. All output goes through step, which
 * appends to the log and publishes progress for onProgressUpdate to forward. stopDiagnosis sets a
 * flag checked between steps, kills the running command and cancels the task.
 */
package com.mivaro.component.net.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.mivaro.component.net.detection.DetectionInfo;
import com.mivaro.component.net.detection.DetectionListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The network diagnosis: device and network facts, DNS of the host, public IP, ping of the host
 * and the extra targets, optionally a trace route and a TCP connect; each step's log goes to the
 * listener as it comes, the whole log at the end.
 */
public class NetDiagnoTask extends AsyncWorkTask<String, String, String> implements LDNetIp.LDIpListener {
    /**
     * Shared by all tasks, and each run copies it, so changes during a run do not alter that run's
     * loop.
     */
    public static final List<String> targetList = new ArrayList<>();
    /**
     * One thread and an unbounded queue, so diagnoses run one at a time in submission order.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    static final int MAX_HOPS = 30;
    /**
     * Captures the milliseconds after time= or time<, so "time=23.4 ms" and "time=23.4ms" both
     * yield 23.4.
     */
    private static final Pattern PING_TIME = Pattern.compile("time[=<]([\\d.]+) ?ms");
    private static final Pattern HOP_FROM = Pattern.compile("[Ff]rom ([\\w.:-]+)");

    private final Context context;
    private final String host;
    private final String rtmpUrl;
    private final DetectionListener listener;
    private final StringBuilder log = new StringBuilder();
    private boolean traceEnabled;
    private boolean connectEnabled;
    /**
     * Written by stopDiagnosis on the caller's thread and read by the worker between steps, hence
     * volatile.
     */
    private volatile boolean stopped;
    /**
     * The command currently executing, kept so stopDiagnosis can destroy it from another thread;
     * it is null between commands.
     */
    private volatile Process process;

    public NetDiagnoTask(Context context, String host, String rtmpUrl, DetectionListener listener) {
        // Keeps the application context, so the running task holds no activity.
        this.context = context.getApplicationContext();
        this.host = host;
        this.rtmpUrl = rtmpUrl;
        this.listener = listener;
    }

    public void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
    }

    public void setConnectEnabled(boolean enabled) {
        connectEnabled = enabled;
    }

    @Override
    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    @Override
    public String doInBackground2(String... params) {
        // DetectionInfo is a shared instance, and this run overwrites its fields and adds its ping
        // results to it.
        DetectionInfo info = DetectionInfo.getInstance();
        info.osType = "Android " + Build.VERSION.RELEASE;
        info.deviceModel = Build.MODEL;
        info.upStreamUrl = rtmpUrl;
        step("开始诊断: " + host + "\n机器类型: " + info.deviceModel + "\n系统版本: " + info.osType);
        checkNetwork(info);
        // A stop during the network step ends the run with the partial log, which onPostExecute
        // still receives.
        if (stopped) {
            return log.toString();
        }
        step(resolve(host));
        new LDNetIp(this).checkIp();
        List<String> targets = new ArrayList<>(targetList);
        // The host is always pinged, and first, unless targetList already names it, in which case
        // it keeps its listed position.
        if (!targets.contains(host)) {
            targets.add(0, host);
        }
        for (String target : targets) {
            if (stopped) {
                return log.toString();
            }
            String seconds = ping(target);
            info.addPingResult(target, seconds);
            // An empty result means no reply arrived and is logged as a failure; otherwise the
            // value is the average in seconds.
            step("\nping " + target + ": " + (seconds.isEmpty() ? "失败" : seconds + "s"));
        }
        if (connectEnabled && !stopped) {
            step(connect(host));
        }
        if (traceEnabled && !stopped) {
            trace(host);
        }
        step("\n诊断结束");
        return log.toString();
    }

    @Override
    public void onIpResult(String ipLog) {
        step(ipLog);
    }

    @Override
    public void onProgressUpdate(String... progress) {
        if (listener != null) {
            listener.OnNetDiagnoUpdated(progress[0]);
        }
    }

    @Override
    public void onPostExecute(String result) {
        if (listener != null) {
            // A null result falls back to the log collected so far.
            listener.OnNetDiagnoFinished(result == null ? log.toString() : result);
        }
    }

    public void stopDiagnosis() {
        // The flag is set first so loops stop at their next check, then the running command is
        // destroyed so its blocking read ends, and only then is the task cancelled.
        stopped = true;
        Process running = process;
        if (running != null) {
            running.destroy();
        }
        cancel(true);
    }

    private void step(String text) {
        // Appends are serialized on the builder because step is reached from onIpResult as well as
        // from the worker.
        synchronized (log) {
            log.append(text);
        }
        publishProgress(text);
    }

    private void checkNetwork(DetectionInfo info) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, is recorded as none.
        info.netType = active == null || !active.isConnected() ? "none" : active.getTypeName();
        step("\n当前网络: " + info.netType);
        // A null manager or any exception while reading link properties leaves localIp and
        // localDns as they were, and the next step still logs them.
        try {
            Network network = manager.getActiveNetwork();
            LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
            if (properties != null) {
                List<String> dns = new ArrayList<>();
                for (InetAddress address : properties.getDnsServers()) {
                    dns.add(address.getHostAddress());
                }
                info.localDns = dns.toString();
                // Only the first link address is recorded, and it may be IPv4 or IPv6.
                if (!properties.getLinkAddresses().isEmpty()) {
                    info.localIp = properties.getLinkAddresses().get(0).getAddress().getHostAddress();
                }
            }
        } catch (Exception e) {
        }
        step("\n本地IP: " + info.localIp + "\n本地DNS: " + info.localDns);
    }

    private String resolve(String name) {
        long start = System.currentTimeMillis();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(name);
            List<String> ips = new ArrayList<>();
            for (InetAddress address : addresses) {
                ips.add(address.getHostAddress());
            }
            // The elapsed milliseconds cover the whole lookup of every address.
            return "\nDNS解析: " + name + " -> " + ips + " (" + (System.currentTimeMillis() - start) + "ms)";
        } catch (Exception e) {
            return "\nDNS解析: " + name + " 失败 " + e;
        }
    }

    /**
     * Average round trip of four pings in seconds, "" when none came back.
     */
    private String ping(String target) {
        // Sends four echo requests, each waiting up to 2 seconds for its reply.
        List<String> lines = run("ping -c 4 -W 2 " + target);
        double total = 0;
        int count = 0;
        for (String line : lines) {
            Matcher m = PING_TIME.matcher(line);
            if (m.find()) {
                // Only lines with a time count, so lost packets do not enter the average; replies
                // of 20, 30 and 40 ms give 90 / 3 = 30 ms, returned as "0.030".
                total += Double.parseDouble(m.group(1));
                count++;
            }
        }
        return count == 0 ? "" : String.format("%.3f", total / count / 1000);
    }

    private void trace(String target) {
        step("\n开始traceroute...");
        // Each round sends one ping with the TTL raised by one. A router that drops it answers
        // with its address, which becomes that hop, while a line with a time means the target
        // itself replied. The loop stops after MAX_HOPS rounds or on stop.
        for (int ttl = 1; ttl <= MAX_HOPS && !stopped; ttl++) {
            String hop = "*";
            for (String line : run("ping -c 1 -W 2 -t " + ttl + " " + target)) {
                Matcher m = HOP_FROM.matcher(line);
                Matcher time = PING_TIME.matcher(line);
                if (time.find()) {
                    step("\n" + ttl + "  " + target + "  " + time.group(1) + "ms");
                    // Returning here ends the whole trace, not just this hop.
                    return;
                }
                if (m.find()) {
                    hop = m.group(1);
                }
            }
            // The hop prints * when the wait brought neither an address nor a time.
            step("\n" + ttl + "  " + hop);
        }
    }

    private String connect(String target) {
        Socket socket = new Socket();
        long start = System.currentTimeMillis();
        try {
            // Tries port 80 with a 5 second connect timeout; the measured time also covers the
            // address resolution done when the socket address is built.
            socket.connect(new InetSocketAddress(target, 80), 5000);
            return "\nTCP连接 " + target + ":80 " + (System.currentTimeMillis() - start) + "ms";
        } catch (Exception e) {
            return "\nTCP连接 " + target + ":80 失败";
        } finally {
            // Errors while closing are ignored, so they cannot replace the result already chosen.
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Collects the command's standard output lines. On any failure it returns the lines read so
     * far, possibly none, so callers treat a failed command as having no matches.
     */
    private List<String> run(String command) {
        List<String> lines = new ArrayList<>();
        try {
            // Stored in the field before reading, so stopDiagnosis can destroy the process
            // mid-read.
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
        } finally {
            // Cleared on every path, so a later stopDiagnosis does not act on a finished process.
            process = null;
        }
        return lines;
    }
}
