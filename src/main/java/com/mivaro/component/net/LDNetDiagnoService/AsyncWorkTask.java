/*
 * Runs doInBackground2 on an executor the subclass supplies and sends progress, result and
 * cancellation back through one static Handler, as a task that can run once. execute moves status
 * from PENDING to RUNNING, calls onPreExecute on the caller's thread, stores the params in the
 * worker and submits the FutureTask. The worker calls doInBackground2, and the future's done hook
 * posts code 1 with the result or code 3 on cancellation, while publishProgress posts code 2. The
 * handler passes these to finish, onProgressUpdate or onCancelled, and finish sets FINISHED. Many
 * methods first call PatchProxy and skip their own body when it reports isSupported.
 */
package com.mivaro.component.net.LDNetDiagnoService;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class AsyncWorkTask<Params, Progress, Result> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every instance and built with no Looper argument, so it posts to the Looper of the
     * thread that first initializes this class, and callbacks for all tasks run there.
     */
    private static final MessageHandler handler = new MessageHandler();
    /**
     * Volatile because execute and finish can run on different threads; only execute's guard reads
     * it.
     */
    private volatile Status2 status;
    private final FutureTask<Result> future;
    private final WorkerCallable<Params, Result> worker;

    public AsyncWorkTask() {
        this.status = Status2.PENDING;
        this.worker = new WorkerCallable<Params, Result>() {
            public ChangeQuickRedirect changeQuickRedirect;

            public Result call() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 94, new Class[0], Object.class);
                return (Result)(result.isSupported ? result.result : AsyncWorkTask.this.doInBackground2(this.params));
            }
        };
        this.future = new FutureTask<Result>(this.worker) {
            public ChangeQuickRedirect changeQuickRedirect;

            public void done() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 95, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Object result = null;

                try {
                    // get does not block here, because done runs only after the computation has
                    // completed or been cancelled.
                    result = this.get();
                } catch (InterruptedException e) {
                    // An interrupt is only logged; result stays null and a code-1 message with
                    // null is still posted below.
                    Log.w(this.getClass().getSimpleName(), e);
                } catch (ExecutionException e) {
                    // A failure inside doInBackground2 is rethrown with its original cause on the
                    // executor thread, and no message is posted.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // Code 3 carries null data, which the handler does not read for that code;
                    // onPostExecute is not called for this run.
                    AsyncWorkTask.handler.obtainMessage(3, new AsyncWorkTask.TaskMessage(AsyncWorkTask.this, (Object[]) null)).sendToTarget();
                    return;
                } catch (Throwable e) {
                    throw new RuntimeException("An error occured while executing doInBackground()", e);
                }

                // The varargs constructor wraps the single result as data[0], which the handler's
                // code-1 branch reads.
                AsyncWorkTask.handler.obtainMessage(1, new AsyncWorkTask.TaskMessage(AsyncWorkTask.this, result)).sendToTarget();
            }
        };
    }

    public abstract ThreadPoolExecutor getExecutor();

    public abstract Result doInBackground2(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... progress) {
    }

    public void onCancelled() {
    }

    public final boolean isCancelled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89, new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? (Boolean)proxyResult.result : this.future.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte((byte)(mayInterruptIfRunning ? 1 : 0))}, this, changeQuickRedirect, false, 90, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        // On a future that has already completed this returns false and changes nothing.
        return proxyResult.isSupported ? (Boolean)proxyResult.result : this.future.cancel(mayInterruptIfRunning);
    }

    public final AsyncWorkTask<Params, Progress, Result> execute(Params... params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 91, new Class[]{Object[].class}, AsyncWorkTask.class);
        if (proxyResult.isSupported) {
            return (AsyncWorkTask)proxyResult.result;
        } else {
            // Only PENDING passes; a second execute, during or after a run, throws.
            if (this.status != Status2.PENDING) {
                switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                }
            }

            // Set before the hook and the submission, so a later execute call sees RUNNING.
            this.status = Status2.RUNNING;
            this.onPreExecute();
            // Must be stored before the future is submitted, because call reads these params on
            // the worker thread.
            this.worker.params = params;
            ThreadPoolExecutor executor = this.getExecutor();
            // With no executor, null is returned and status stays RUNNING, so this task cannot be
            // executed again.
            if (executor != null) {
                executor.execute(this.future);
                return this;
            } else {
                return null;
            }
        }
    }

    /**
     * Can be called from the worker thread; the whole values array becomes the message data and
     * reaches onProgressUpdate on the handler's thread.
     */
    public final void publishProgress(Progress... values) {
        if (!PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 92, new Class[]{Object[].class}, Void.TYPE).isSupported) {
            handler.obtainMessage(2, new AsyncWorkTask.TaskMessage(this, values)).sendToTarget();
        }
    }

    /**
     * Reached through the handler for code 1; a task cancelled by then gets null instead of its
     * result.
     */
    public void finish(Result result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 93, new Class[]{Object.class}, Void.TYPE).isSupported) {
            this.onPostExecute(this.isCancelled() ? null : result);
            this.status = Status2.FINISHED;
        }
    }

    private static class MessageHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 96, new Class[]{Message.class}, Void.TYPE).isSupported) {
                // Only this class posts to this private handler, so every message carries a
                // TaskMessage.
                AsyncWorkTask.TaskMessage message = (AsyncWorkTask.TaskMessage)msg.obj;
                switch (msg.what) {
                case 1:
                    message.task.finish(message.data[0]);
                    break;
                case 2:
                    message.task.onProgressUpdate(message.data);
                    break;
                case 3:
                    message.task.onCancelled();
                }

            }
        }
    }

    /**
     * Pairs a task with its payload so that one static handler can serve any number of tasks.
     */
    private static class TaskMessage<Data> {
        final AsyncWorkTask task;
        final Data[] data;

        TaskMessage(AsyncWorkTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Holds the params between execute and call.
     */
    private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Status moves one way: PENDING to RUNNING in execute, RUNNING to FINISHED in finish.
     */
    public static enum Status2 {
        PENDING,
        RUNNING,
        FINISHED;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
