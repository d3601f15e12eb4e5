/*
 * Runs HTTP GET polls on one background thread and delivers each final result on the Looper of the
 * thread that created the poller. submit queues a PollTask on a single-thread executor; the task
 * calls fetch, which calls doGet, and retries with the request's intervals until a response passes
 * the 2xx check and the optional filter, then posts the HttpResponse2 to ResultHandler, which
 * calls the ResultCallback. The shared stopped flag and the Handler reference, both changed by
 * stop, are what make running tasks end. The poller must be created on a thread with a Looper, and
 * the callback should be set before results arrive.
 */
package com.mivaro.snlive.msg.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.mivaro.snlive.chat.config.ChatConfig;
import com.mivaro.snlive.log.Logger;

/**
 * 一个简单的消息长轮询客户端
 */
public class MessagePoller {
    public static ChangeQuickRedirect patchRedirect;

    private static final String EMPTY = "";
    /**
     * One worker thread means submitted requests run one after another, so a request that keeps
     * retrying holds up those queued behind it.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Captured in the constructor; submit builds the result Handler on it, so construction must
     * happen on a thread that has a Looper.
     */
    private Looper looper;
    private Logger logger;
    /**
     * Tasks reach the Handler only through this weak reference; resultHandler keeps it alive until
     * stop clears both.
     */
    private WeakReference<Handler> handler;
    private Handler resultHandler;
    private ResultCallback callback;

    public MessagePoller() {
        looper = Looper.myLooper();
    }

    /**
     * 设置轮询过程日志的输出对象
     */
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * 设置请求结果回调
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 提交一个轮询对象到线程池
     */
    public void submit(PollRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 40515, new Class[]{PollRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        // After stop the executor is null, so the next submit makes a new one and clears the
        // stopped flag for the new tasks.
        if (executor == null) {
            //产生一个单线程的线程池
            executor = Executors.newFixedThreadPool(1);
            stopped.set(false);
        }
        // The same Handler is shared by every task submitted until the next stop.
        if (handler == null) {
            resultHandler = new ResultHandler(looper);
            handler = new WeakReference<>(resultHandler);
        }
        executor.execute(new PollTask(request, handler));
    }

    /**
     * 发起poll请求
     */
    public HttpResponse2 fetch(PollRequest request) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 40516, new Class[]{PollRequest.class}, HttpResponse2.class);
        if (proxy.isSupported) {
            return (HttpResponse2) proxy.result;
        }
        try {
            // HttpURLConnection throws on connect failures, timeouts and, when getInputStream is
            // read, on 4xx and 5xx statuses; the empty response returned then has status 0, so the
            // task treats it as a failed attempt.
            return doGet(request.getUrl());
        } catch (Exception e) {
            //no response
            return new HttpResponse2.HttpResponseBuilder().build();
        }
    }

    /**
     * 停止poll任务
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before shutdown so a task woken from its sleep by shutdownNow sees it on
        // its next loop check and returns.
        stopped.set(true);
        if (executor != null) {
            try {
                executor.shutdown();
                // Running tasks get 100 ms to finish; shutdownNow then interrupts the worker,
                // which ends an ongoing pause.
                if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
            }
            executor = null;
        }
        if (handler != null) {
            Handler handler1 = handler.get();
            if (handler1 != null) {
                // Drops results already posted but not yet handled, so no callback fires for them
                // after stop.
                handler1.removeCallbacksAndMessages(null);
            }
            // Clearing the reference makes any task still running read a null Handler and exit.
            handler.clear();
            handler = null;
            resultHandler = null;
        }
    }

    /**
     * 打印日志到logger
     */
    private void log(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 40518, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a logger every log call does nothing.
        if (logger == null) {
            return;
        }
        // The tag is the runtime class's simple name, also for calls made from the inner classes.
        logger.publish(this.getClass().getSimpleName(), msg);
    }

    /**
     * 线程任务，处理轮询逻辑
     */
    private class PollTask implements Runnable {
        public static ChangeQuickRedirect patchRedirect;
        private PollRequest request;
        /**
         * Wait times in seconds, indexed by the attempt count; they are read once from the request
         * when the task is made.
         */
        private List<Integer> intervals;
        /**
         * Number of failed fetches since the task started or since the last loop restart.
         */
        private int attempt;
        /**
         * Set to false once a result has been posted, which ends run on the next pass.
         */
        private boolean active = true;
        boolean loop;
        private WeakReference<Handler> handler;

        public PollTask(PollRequest request, WeakReference<Handler> handler) {
            this.request = request;
            intervals = request.getRetryIntervals();
            loop = request.isLoop();
            this.handler = handler;
        }

        /**
         * 重试前的pause
         */
        private void pause(long mills) {
            if (PatchProxy.proxy(new Object[]{new Long(mills)}, this, patchRedirect, false, 40520, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Thread.sleep(mills);
            } catch (InterruptedException e) {
                // The interrupt is swallowed, so the loop goes on and relies on the stopped flag
                // or the cleared Handler to end.
                log("");
            }
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40521, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            while (true) {
                // Read fresh on each pass, so stop takes effect between attempts, not in the
                // middle of a fetch.
                boolean stopped = MessagePoller.this.stopped.get();
                Handler h = null;
                if (handler != null) {
                    h = handler.get();
                }
                //如果请求停止，或者反注册了handler或者成功获得结果，那么都不再重试。
                boolean assertion = !stopped && active && h != null;
                if (!assertion) {
                    log("" + stopped + "" + active + "" + h + "");
                    return;
                }
                try {
                    HttpResponse2 result = fetch(request);
                    boolean ok = result.isSuccess();
                    if (ok) {
                        //如果网络请求成功，但是请求结果无效，那么重试
                        PollRequest.ResponseFilter callback = request.getCallback();
                        if (callback != null) {
                            // The filter sees only 2xx responses; returning false sends them down
                            // the retry path.
                            ok = callback.accept(result);
                        }
                        if (!ok) {
                            log("");
                        }
                    }
                    if (ok) {
                        // The message goes to ResultHandler, whose handleMessage runs on the
                        // creator's Looper.
                        Message msg = h.obtainMessage();
                        msg.obj = result;
                        h.sendMessage(msg);
                        active = false;
                    } else {
                        //重试
                        attempt++;
                        if (attempt < intervals.size()) {
                            //连接失败，在等待一段时间后再尝试。
                            long timeout = intervals.get(attempt % intervals.size()) * 1000;
                            log("" + attempt + "" + timeout);
                            pause(timeout);
                        } else {
                            if (loop) {
                                //循环重试
                                attempt = 0;
                                log("");
                                pause(60 * 1000);
                            } else {
                                // Without loop, the last failed result is posted so the callback
                                // still hears about it.
                                Message msg = h.obtainMessage();
                                msg.obj = result;
                                h.sendMessage(msg);
                                active = false;
                                log("");
                            }
                        }
                    }
                } catch (Exception e) {
                    //请求失败，直接开启下次尝试
                    log(e.toString());
                }
            }
        }
    }

    /**
     * 在创建者线程的Looper上执行结果回调
     */
    private class ResultHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;

        public ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 40522, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Messages whose obj is not an HttpResponse2 are ignored.
            if (msg.obj instanceof HttpResponse2) {
                HttpResponse2 response = (HttpResponse2) msg.obj;
                // The choice rests on the 2xx check alone, so a 2xx response that the filter
                // rejected and that was posted after retries ran out reaches onResult.
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(response);
                    }
                } else {
                    if (callback != null) {
                        // The error carries no message, and the failing response itself is not
                        // passed on.
                        callback.onError(new Exception());
                    }
                }

            }
        }
    }

    /**
     * 用HttpUrlConnection发送HTTP GET请求
     */
    private HttpResponse2 doGet(String httpUrl) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{httpUrl}, this, patchRedirect, false, 40519, new Class[]{String.class}, HttpResponse2.class);
        if (proxy.isSupported) {
            return (HttpResponse2) proxy.result;
        }
        HttpResponse2.HttpResponseBuilder responseBuilder = new HttpResponse2.HttpResponseBuilder();
        log(EMPTY + httpUrl);

        HttpURLConnection connection = null;
        URL url = new URL(httpUrl);
        // When ChatConfig.debug is true the system proxy settings apply; otherwise NO_PROXY
        // connects directly.
        if (ChatConfig.debug) {
            connection = (HttpURLConnection) url.openConnection();
        } else {
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        }
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setDoOutput(false);
        // Connect and read each give up after 10 seconds by throwing, which fetch turns into the
        // empty response.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);
        connection.connect();
        //取得字符输入流
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        responseBuilder.setUrl(httpUrl);
        responseBuilder.setStatusCode(connection.getResponseCode());
        responseBuilder.setMessage(connection.getResponseMessage());
        StringBuilder strBuilder = new StringBuilder();
        String temp;
        // readLine drops line breaks, so a multi-line body arrives joined into one line and is
        // then trimmed.
        while ((temp = reader.readLine()) != null) {
            strBuilder.append(temp);
        }
        String body = strBuilder.toString().trim();
        reader.close();
        responseBuilder.setBody(body);
        connection.disconnect();
        return responseBuilder.build();
    }

    /**
     * 长轮询结果回调
     */
    public interface ResultCallback {
        void onResult(HttpResponse2 response);

        void onError(Exception e);
    }
}
