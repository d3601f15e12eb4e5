/*
 * Wraps the outcome of a routed action, either an already finished ActionResult or a Future of
 * one, and exposes it as a Data pair of maps plus code, msg and flag. The Builder picks the mode:
 * a ready result is parsed once at build time, while a future is only waited on and parsed when
 * get() runs. getResult() calls get() and copies the data and status fields into a RouterResult,
 * so code, msg and flag reflect the outcome only after build() or get() has run.
 */
package com.selterel.tga.core.router;

import android.os.Looper;
import android.support.annotation.Nullable;

import com.selterel.tga.core.Debug;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.util.CoreLog;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * remote action data
 */

public class RouterResponse {
    /**
     * 30 * 1000 = 30000, used as the millisecond bound on the future wait in get().
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000;  //wait default 30 s
    /**
     * Starts true; only build() sets it false, when a ready ActionResult was supplied.
     */
    private boolean isAsync = true;
    private int timeout = DEFAULT_TIMEOUT;
    private Future<ActionResult> asyncResult;
    private Data responseData;
    private int code;
    private int flag;
    private String msg;

    private RouterResponse() {
    }

    @Nullable
    public Data get() {
        try {
            if (!isAsync) {
                return responseData;
            }
            // The main-thread check runs only in debug builds; otherwise the wait goes ahead on
            // whatever thread calls it.
            if (Looper.getMainLooper() == Looper.myLooper() && Debug.isDebug()) { //only notice UI Thread
                throw new RuntimeException("the async action can not run the MainThread");
            }
            // If the Builder was given neither a result nor a future, asyncResult is null and the
            // resulting exception lands in the generic catch below.
            ActionResult result = asyncResult.get(timeout, TimeUnit.MILLISECONDS);
            // parseActionResult also overwrites code, msg and flag with the action's own values.
            responseData = parseActionResult(result);
            CoreLog.e("code : " + code + "  msg: " + msg);
            return responseData;
        } catch (CancellationException e) {
            // Reached when the future was cancelled, for example through cancel().
            code = 9;
            msg = e.getMessage();
            CoreLog.e("code : " + code + "  msg: " + msg);
        } catch (ExecutionException e) { //deal with single action exception
            code = 1;
            msg = e.getMessage();
            CoreLog.e("code : " + code + "  msg: " + msg);
        } catch (TimeoutException e) { //deal time out
            code = 16;
            msg = e.getMessage();
            CoreLog.e("code : " + code + "  msg: " + msg);
        } catch (Exception e) {
            code = 1;
            msg = e.getMessage();
            // In debug builds runtime exceptions, including the main-thread check above, propagate
            // after code and msg are set instead of being logged and swallowed.
            if (Debug.isDebug() && e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            CoreLog.e("code : " + code + "  msg: " + msg);
        }
        return null;
    }

    /**
     * Flag, code and msg are copied even when get() returned null, so a failed wait reports the
     * catch-block code with no data.
     */
    public RouterResult getResult() {
        Data data = get();
        RouterResult result = new RouterResult();
        if (data != null) {
            result.setData(data.data);
            result.setObjs(data.objs);
        }
        result.setFlag(flag);
        result.setCode(code);
        result.setMsg(msg);
        return result;
    }

    public void cancel() {
        if (asyncResult != null) {
            // Passing true lets a running task be interrupted; does nothing when no future was
            // supplied.
            asyncResult.cancel(true);
        }
    }

    public boolean isAsync() {
        return this.isAsync;
    }


    private Data parseActionResult(ActionResult actionResult) {
        Data data = new Data();
        data.data = actionResult.getData();
        data.objs = actionResult.getObjects();
        this.code = actionResult.getCode();
        this.msg = actionResult.getMsg();
        this.flag = actionResult.getFlag();
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public static class Data {
        private Map<String, Object> objs;
        private Map<String, String> data;

        public Map<String, Object> getObjs() {
            return objs;
        }

        public Map<String, String> getData() {
            return data;
        }

    }

    public static class Builder {


        private ActionResult actionResult;
        private Future<ActionResult> asyncResult;


        public Builder actionResult(ActionResult actionResult) {
            this.actionResult = actionResult;
            return this;
        }

        public Builder asyncActionResult(Future<ActionResult> asyncResult) {
            this.asyncResult = asyncResult;
            return this;
        }

        /**
         * If both a result and a future are set, get() returns the parsed result because isAsync
         * becomes false, yet the future is still stored and can be cancelled.
         */
        public RouterResponse build() {
            RouterResponse response = new RouterResponse();
            if (actionResult != null) {
                response.isAsync = false;
                response.responseData = response.parseActionResult(actionResult);
            }
            response.asyncResult = this.asyncResult;
            return response;
        }


    }


}
