/*
 * Holds the fully read body bytes of a completed response, whatever its status code, and decodes
 * them to a string using the response's charset.
 */
package app.http.result;

import android.os.Looper;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 只能在非主线程里面构造
 */
public class SuccessResult extends HttpResult {

    public final byte[] bodyBytes;

    public SuccessResult(long id, Call request, Response response, byte[] bodyBytes) {
        super(id, request, response);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(SuccessResult.class.getSimpleName() + " should not be construct on main thread");
        }
        this.bodyBytes = bodyBytes;
    }

    /**
     * 请尽量避免放在主线程进行子线程计算
     */
    @Override
    public String getBody() {
        String content = null;
        try {
            // Decodes the whole array on every call; nothing is cached.
            content = new String(bodyBytes, getCharset().name());
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name yields null after the stack trace is printed.
            e.printStackTrace();
        }
        return content;
    }
}
