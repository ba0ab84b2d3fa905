/*
 * Builds OkHttp POST requests whose body is a raw JSON string taken from one named part of the
 * params; params with non-string parts go through the base HttpRequest instead. Every request
 * carries a primaryChannelId header read from resources, plus a token header while the user is
 * logged in.
 */
package app.network.http;

import com.lanvelor.mobiletour.base.R;
import com.alsaria.android.http.HttpRequest;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.PartWrapper;

import java.util.Collections;
import java.util.List;

import app.common.AppHolder;
import app.util.UserSession;
import kit.http.android.app.RequestTag;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class JsonHttpRequest extends HttpRequest {

    public JsonHttpRequest(String url, RequestTag client, HttpRequestParams params) {
        this.url = url;
        this.client = client;
        this.params = params;
        // Headers are computed here and again in buildPostRequest, so a login after construction
        // still adds the token to a posted JSON request.
        headers = buildHeaders();
    }

    @Override
    public Request buildPostRequest(long requestId) {
        if (params.hasNonStringParts()) {
            return super.buildPostRequest(requestId);
        }

        String requestParam = "";
        List<PartWrapper> parts = Collections.unmodifiableList(params.getParts());
        // Uses the value of the first part named "jsonkey1056" as the whole body; with no such
        // part, the body is an empty string.
        if (parts != null && parts.size() > 0) {
            for (int i = 0; i < parts.size(); i++) {
                PartWrapper part = parts.get(i);
                if (part.getName() != null && part.getName().equals("jsonkey1056")) {
                    requestParam = part.getValue();
                    break;
                }
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(buildHeaders());

        // OkHttp encodes the string as UTF-8 because this media type carries no charset.
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), requestParam);
        builder.post(requestBody);
        builder.tag(requestId);
        return builder.build();
    }

    public final Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        if (UserSession.isLoggedIn(null)) {
            builder.add("token", DeviceUtils.getSessionToken(null));
        }
        builder.add("primaryChannelId", AppHolder.getInstance().getContext().getString(R.string.primaryChannelId));
        return builder.build();
    }
}
