package app.network.http;

import com.lanvelor.mobiletour.base.R;
import com.alsaria.android.http.HttpRequest;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.PartWrapper;

import java.util.Collections;
import java.util.List;

import app.common.AppHolder;
import app.util.UserSession;
import app.http.client.core.HttpClient;

import p.b0;
import p.f0;
import p.g0;
import p.y;

/**
 * Sends POSTs as a JSON body instead of form parts when every part is a string.
 */
public class JsonHttpRequest extends HttpRequest {

    public JsonHttpRequest(String url, HttpClient client, HttpRequestParams params) {
        this.url = url;
        this.client = client;
        this.params = params;
        // Headers are built here and again in buildPostRequest, so a login in between is reflected
        // in POST headers.
        headers = buildHeaders();
    }

    @Override
    public f0 buildPostRequest(long requestId) {
        // Requests with non-string parts fall back to the parent's encoding.
        if (params.hasNonStringParts()) {
            return super.buildPostRequest(requestId);
        }

        // The JSON text comes from the first part named "jsonkey1056". Other string parts are
        // dropped, and without that part the body is empty.
        String requestParam = "";
        List<PartWrapper> parts = Collections.unmodifiableList(params.getParts());
        if (parts != null && parts.size() > 0) {
            for (int i = 0; i < parts.size(); i++) {
                PartWrapper part = parts.get(i);
                if (part.getName() != null && part.getName().equals("jsonkey1056")) {
                    requestParam = part.getValue();
                    break;
                }
            }
        }

        f0.a builder = new f0.a();
        builder.k(url);
        builder.e(buildHeaders());

        g0 requestBody = g0.d(b0.d("application/json"), requestParam);
        builder.g(requestBody);
        builder.j(requestId);
        return builder.b();
    }

    public final y buildHeaders() {
        y.a builder = new y.a();
        // The token header is sent only for a logged-in user. primaryChannelId is always sent.
        if (UserSession.isLoggedIn(null)) {
            builder.a("token", DeviceUtils.getSessionToken(null));
        }
        builder.a("primaryChannelId", AppHolder.getInstance().getContext().getString(R.string.primaryChannelId));
        return builder.e();
    }
}
