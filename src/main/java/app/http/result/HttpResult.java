package app.http.result;

import java.io.IOException;
import java.nio.charset.Charset;

import p.b0;
import p.h0;
import p.i0;
import p.j_2;

public class HttpResult {
    public final j_2 request;
    public final h0 response;
    public final i0 body;
    public final long id;

    public HttpResult(long id, j_2 request, h0 response) {
        this.id = id;
        this.request = request;
        this.response = response;
        // body is null when there is no response, as in FailureResult.
        this.body = (response == null) ? null : response.a();
    }

    /**
     * body charset used for parsering
     */
    public Charset getCharset() {
        // Falls back to n.g0.c.a when there is no body or no media type.
        if (body == null) {
            return n.g0.c.a;
        }
        b0 mediaType = body.e();
        return mediaType != null ? mediaType.b(n.g0.c.a) : n.g0.c.a;
    }

    public String getBody() {
        // A base result has no body text; SuccessResult overrides this.
        return null;
    }

    public Throwable getError() {
        // A new placeholder exception is made on each call, so toString always shows one for a
        // base result.
        IOException defaultError = new IOException("Not defined exception");
        return defaultError;
    }

    public long getId() {
        return id;
    }

    public String getProtocol() {
        return (response != null) ? response.m().toString() : null;
    }

    public int getCode() {
        // 0 means there is no response.
        return (response != null) ? response.c() : 0;
    }

    public String getMessage() {
        return (response != null) ? response.j() : null;
    }

    public String getUrl() {
        // request must be non-null, both here and in toString.
        return request.T().h().toString();
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append('{').append("protocol=").append(
                getProtocol()).append(", ").append("code=").append(getCode()).append(", ").append(
                "message=").append(getMessage()).append(", ").append("url=").append(getUrl()).append(", ").
                append("error=").append(getError()).append('}').toString();
    }
}
