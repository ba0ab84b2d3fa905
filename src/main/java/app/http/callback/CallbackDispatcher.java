/*
 * Adapts network-layer call events to an HttpCallback. onStart forwards straight to the callback's
 * start hook, while the final onFailure and onResponse delegate to the subclass's handleFailure
 * and handleResponse. Subclasses share the call id and call wrapper given at construction, using
 * them to build results and to check for cancellation.
 */
package app.http.callback;

import com.alsaria.android.http.OkCallWrapper;

import java.io.IOException;

import app.http.NetworkCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Bridge between a concrete user callback and an OkHttp callback
 */
public abstract class CallbackDispatcher implements NetworkCallback {

    public final long callId;
    public final HttpCallback callback;
    public final OkCallWrapper wrapper;

    public CallbackDispatcher(HttpCallback callback, long callId, OkCallWrapper wrapper) {
        this.callback = callback;
        this.callId = callId;
        this.wrapper = wrapper;
    }

    @Override
    public void onStart(long callId, Call call) {
        if (callback == null) {
            return;
        }
        callback.fireOnStart(callId);
    }

    public boolean isCanceled() {
        // Cancellation is read from the wrapper's call, not from the call passed to the event
        // methods.
        return wrapper.getCall().isCanceled();
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        handleFailure(e);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        handleResponse(response);
    }

    public abstract void handleFailure(IOException e);

    public abstract void handleResponse(Response response) throws IOException;
}
