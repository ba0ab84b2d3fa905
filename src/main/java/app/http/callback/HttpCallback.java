/*
 * Base for user callbacks; it decides on which thread each hook runs. Every fire method wraps a
 * hook in a Runnable and, depending on callBackOnNetworkThread, either runs it at once on the
 * calling thread or posts it to the main looper. The success and failure paths also move the call
 * wrapper through its phases and drop the call from RequestTracker once the hook has run. Progress
 * is forwarded only when trackProgress is set.
 */
package app.http.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsaria.android.http.OkCallWrapper;

import app.http.RequestTracker;
import app.http.result.HttpResult;

/**
 * Base class for Okhttp callback
 */
public abstract class HttpCallback {
    private static final String TAG = "b";

    private static final int MAGIC_MSG_NUM = 136;
    /**
     * Shared by all instances, created when the class loads and bound to the main looper.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private final boolean callBackOnNetworkThread;
    private final boolean trackProgress;
    private static final boolean FIND_POTENTIAL_LEAKS = false;

    public HttpCallback() {
        // By default, hooks run on the main thread and progress is not reported.
        this(false, false);
    }

    public HttpCallback(boolean callBackOnNetworkThread, boolean trackProgress) {
        this.callBackOnNetworkThread = callBackOnNetworkThread;
        this.trackProgress = trackProgress;
    }

    public abstract CallbackDispatcher getCallbackDispatcher(long callId);

    public void onStart(long callId) {
    }

    public void onProgress(long countWritten, long totalLength, boolean isLast) {
    }

    public void onCancelled(long callId) {
    }

    public abstract void onSuccess(HttpResult result);

    public abstract void onFailure(HttpResult result);

    public void fireOnStart(final long callId) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                onStart(callId);
            }
        };
        if (callBackOnNetworkThread) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    public void fireOnSuccess(final HttpResult result, final OkCallWrapper wrapper) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                wrapper.setPhase(OkCallWrapper.RequestPhase.BUSINESS_WORK);
                try {
                    onSuccess(result);
                } finally {
                    wrapper.setPhase(OkCallWrapper.RequestPhase.DONE);
                    // Placed in finally so the phase reaches DONE and the tracker entry is removed
                    // even if onSuccess throws.
                    RequestTracker.remove(result.getId());
                }
            }
        };
        if (callBackOnNetworkThread) {
            task.run();
        } else {
            // Unlike start, cancel and progress, this path uses a tagged message so the queued
            // task carries its wrapper; the phase is marked as waiting only after enqueuing.
            enqueueTaskToMessageQueue(task, wrapper);
            wrapper.setPhase(OkCallWrapper.RequestPhase.WAIT_IN_MSG_QUEUE);
        }
    }

    public void fireOnFailure(final HttpResult result, final OkCallWrapper wrapper) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                wrapper.setPhase(OkCallWrapper.RequestPhase.BUSINESS_WORK);
                try {
                    onFailure(result);
                } finally {
                    wrapper.setPhase(OkCallWrapper.RequestPhase.DONE);
                    // Same cleanup as the success path, keyed by the result's id, and it also runs
                    // if onFailure throws.
                    RequestTracker.remove(result.getId());
                }
            }
        };
        if (callBackOnNetworkThread) {
            task.run();
        } else {
            enqueueTaskToMessageQueue(task, wrapper);
            wrapper.setPhase(OkCallWrapper.RequestPhase.WAIT_IN_MSG_QUEUE);
        }
    }

    public void fireOnCancelled(final long callId) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                onCancelled(callId);
            }
        };
        if (callBackOnNetworkThread) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    public void fireOnProgress(final long countWritten, final long totalLength, final boolean isLast) {
        if (!trackProgress) {
            // Returning before the task is built means calls without progress tracking post
            // nothing to the main thread for each chunk read.
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                onProgress(countWritten, totalLength, isLast);
            }
        };
        if (callBackOnNetworkThread) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    /**
     * Posts the task to the main thread in a message tagged with the call wrapper and a fixed what code.
     */
    private static boolean enqueueTaskToMessageQueue(Runnable task, OkCallWrapper wrapper) {
        // Message.obtain with a Runnable makes it the message's callback, so the handler runs the
        // task. The obj and what fields let the message be identified in the queue by wrapper and
        // code.
        Message msg = Message.obtain(MAIN_HANDLER, task);
        msg.obj = wrapper;
        msg.what = MAGIC_MSG_NUM;
        return MAIN_HANDLER.sendMessage(msg);
    }
}
