/*
 * Reads a whole HTTP response body into a byte array off the main thread and hands the outcome to
 * a BodyCallback. BodyDispatcher receives the raw response. readBody streams it in chunks, reports
 * progress and closes the response. handleResponse then wraps the bytes in a SuccessResult and
 * sends it to the success or failure hook according to the status code. Read errors and call
 * failures both end in handleFailure, which reports a cancel instead of a failure when the call
 * was canceled.
 */
package app.http.callback;

import com.alsaria.android.http.OkCallWrapper;

import java.io.IOException;

import app.http.result.FailureResult;
import app.http.result.HttpResult;
import app.http.result.SuccessResult;

import okio.Buffer;
import okio.Source;

import okhttp3.Call;
import okhttp3.Response;

/**
 * This callback reads the body in a background thread
 */
public abstract class BodyCallback extends HttpCallback {

    public BodyCallback() {
        super();
    }

    public BodyCallback(boolean callBackOnNetworkThread, boolean trackProgress) {
        super(callBackOnNetworkThread, trackProgress);
    }

    public abstract void onSuccess(SuccessResult result);

    @Override
    public final void onSuccess(HttpResult result) {
        // The dispatcher below always passes a SuccessResult to fireOnSuccess, so the cast holds
        // for its calls.
        onSuccess((SuccessResult) result);
    }

    @Override
    public CallbackDispatcher getCallbackDispatcher(long callId) {
        return null;
    }

    public static class BodyDispatcher extends CallbackDispatcher {

        public BodyDispatcher(BodyCallback callback, long callId, OkCallWrapper wrapper) {
            super(callback, callId, wrapper);
        }

        @Override
        public void handleFailure(IOException e) {
            if (callback == null) {
                return;
            }
            if (isCanceled()) {
                callback.fireOnCancelled(callId);
            } else {
                callback.fireOnFailure(new FailureResult(callId, wrapper.getCall(), e), wrapper);
            }
        }

        @Override
        public void handleResponse(Response response) throws IOException {
            byte[] body;
            try {
                body = readBody(response, wrapper.getCall());
            } catch (IOException e) {
                // Any read error, including the length mismatch thrown by readBody, goes through
                // onFailure to handleFailure, so a canceled call is reported as cancelled rather
                // than failed.
                e.printStackTrace();
                onFailure(wrapper.getCall(), e);
                return;
            }

            boolean canceled = isCanceled();
            if (callback != null && canceled) {
                callback.fireOnCancelled(callId);
            }
            // Built for non-2xx codes as well; it must be created off the main thread or its
            // constructor throws.
            SuccessResult httpResult = new SuccessResult(callId, wrapper.getCall(), response, body);
            // A response that fails the isSuccessful() check goes to onFailure with the body still attached.
            if (response.isSuccessful()) {
                if (callback != null && !canceled) {
                    callback.fireOnSuccess(httpResult, wrapper);
                }
            } else {
                if (callback != null && !canceled) {
                    callback.fireOnFailure(httpResult, wrapper);
                }

            }
        }

        public byte[] readBody(Response response, Call call) throws IOException {
            Source source = response.body().source();
            byte[] body;
            Buffer outBuffer = new Buffer();
            long bufferSize = 8192L;
            long totalLength = response.body().contentLength();
            long countWritten = 0;
            try {
                long bytesRead;
                // reads until the end of the stream or until the call is canceled
                do {
                    bytesRead = source.read(outBuffer, bufferSize);
                    // The end marker -1 is not counted, so the final progress call repeats the
                    // last total with isLast true. For example, reads of 8192 and 1808 bytes
                    // report 8192, then 10000, then 10000 again with isLast.
                    countWritten += bytesRead != -1 ? bytesRead : 0;
                    if (callback != null && !isCanceled()) {
                        callback.fireOnProgress(countWritten, totalLength, (bytesRead == -1));
                    }
                } while (bytesRead != -1 && !call.isCanceled());
                body = outBuffer.readByteArray();
                // A contentLength of -1 means the length is unknown and skips this check. With a
                // known length, a read cut short by cancellation, say 8192 of 20000 bytes, also
                // throws here.
                if (totalLength != -1 && totalLength != body.length) {
                    throw new IOException("Content-Length and stream length disagree");
                }
            } finally {
                response.close();
            }
            return body;
        }
    }
}
