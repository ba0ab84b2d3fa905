/*
 * Carries the thrown cause of a failed call that has no response, so getCode gives 0 and
 * getMessage gives null.
 */
package app.http.result;

import okhttp3.Call;

public class FailureResult extends HttpResult {

    public final Throwable cause;

    public FailureResult(long id, Call request, Throwable cause) {
        super(id, request, null);
        this.cause = cause;
    }

    @Override
    public Throwable getError() {
        return cause;
    }

}
