/*
 * Wraps a call and its optional response as the value handed to callbacks. Each response accessor
 * falls back when the response is null: code 0, null protocol and null message. getUrl always
 * reads the call, so the call must not be null for getUrl or toString.
 */
package app.http.result;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.text.Charsets;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResult {
    public final Call request;
    public final Response response;
    public final ResponseBody body;
    public final long id;

    public HttpResult(long id, Call request, Response response) {
        this.id = id;
        this.request = request;
        this.response = response;
        // Taken from the response at construction so getCharset can read its media type.
        this.body = (response == null) ? null : response.body();
    }

    /**
     * body charset used for parsering
     */
    public Charset getCharset() {
        // Falls back to UTF-8 when there is no body or no media type.
        if (body == null) {
            return Charsets.UTF_8;
        }
        MediaType mediaType = body.contentType();
        // For example, "text/html; charset=ISO-8859-1" gives ISO-8859-1, while "application/json"
        // with no charset parameter gives UTF-8.
        return mediaType != null ? mediaType.charset(Charsets.UTF_8) : Charsets.UTF_8;
    }

    public String getBody() {
        return null;
    }

    public Throwable getError() {
        // Returns a new placeholder exception on each call; FailureResult overrides this with the
        // real cause.
        IOException defaultError = new IOException("Not defined exception");
        return defaultError;
    }

    public long getId() {
        return id;
    }

    public String getProtocol() {
        return (response != null) ? response.protocol().toString() : null;
    }

    public int getCode() {
        return (response != null) ? response.code() : 0;
    }

    public String getMessage() {
        return (response != null) ? response.message() : null;
    }

    public String getUrl() {
        return request.request().url().toString();
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append('{').append("protocol=").append(
                getProtocol()).append(", ").append("code=").append(getCode()).append(", ").append(
                "message=").append(getMessage()).append(", ").append("url=").append(getUrl()).append(", ").
                append("error=").append(getError()).append('}').toString();
    }
}
