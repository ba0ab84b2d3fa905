package app.http.result;

import p.j_2;

public class FailureResult extends HttpResult {

    public final Throwable cause;

    public FailureResult(long id, j_2 request, Throwable cause) {
        // No response, so code is 0 and protocol and message are null.
        super(id, request, null);
        this.cause = cause;
    }

    @Override
    public Throwable getError() {
        return cause;
    }

}
