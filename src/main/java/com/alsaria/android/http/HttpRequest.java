/*
 * Holds a URL, parameters, headers and a client tag, usually filled through the nested Builder,
 * and turns them into an OkHttp Request. buildRequest picks GET or POST; GET puts the parameters
 * into the URL through HeaderUtils.buildUrl, while POST chooses an empty body, a multipart body or
 * a URL-encoded form from the kinds of parts present. Every built request carries the caller's
 * requestId as its tag, readable later through Request.tag().
 */
package com.alsaria.android.http;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.util.feedback.AppLog;
import kit.http.android.app.HeaderUtils;
import kit.http.android.app.RequestTag;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequest {
  public static final String TAG = HttpRequest.class.getSimpleName();
  public String url;
  public HttpRequestParams params;
  public RequestTag client;
  public Headers headers;

  public enum METHOD {
    POST, GET
  }

  public HttpRequest() {
  }

  /**
   * Any method other than POST takes the GET path; a null method throws NullPointerException at
   * the switch.
   */
  public Request buildRequest(METHOD method, long requestId) {
    Request request;
    switch (method) {
      case POST:
        request = buildPostRequest(requestId);
        break;
      case GET:
        // fall through
      default:
        request = buildGetRequest(requestId);
        break;
    }

    if (request.body() != null) {
      if (request.body().contentType() != null) {
        request.body().contentType().toString();
      }

      try {
        request.body().contentLength();
      } catch (IOException ignored) {
      }
    }
    AppLog.debugWithTag(TAG, "port:" + request.url().port());

    return request;
  }

  public Request buildGetRequest(long requestId) {
    // The URL carries the parameters here, since a GET request has no body.
    String fullUrl = HeaderUtils.buildUrl(false, url, params);
    Request.Builder builder = new Request.Builder();
    builder.url(fullUrl);
    builder.headers(headers);
    builder.get();
    builder.tag(requestId);
    return builder.build();
  }

  public Request buildPostRequest(long requestId) {
    // params must be set first; a null params throws NullPointerException here.
    List<PartWrapper> wrappers = Collections.unmodifiableList(params.getParts());
    Request request;
    if (wrappers.isEmpty()) {
      Request.Builder builder = new Request.Builder();
      builder.url(this.url);
      builder.headers(headers);
      // Zero parts still send a POST with a zero-length body and no content type.
      builder.post(RequestBody.create(null, new byte[0]));
      builder.tag(requestId);
      request = builder.build();

    } else if (params.hasNonStringParts()) {
      // Multipart is used as soon as one part is FILE or STREAM; for example a STRING "a=1" plus a
      // FILE "avatar" gives two form-data parts, the string one built here because string parts
      // carry no prebuilt body.
      MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
      for (PartWrapper wrapper : wrappers) {
        MultipartBody.Part part = wrapper.body;
        if (wrapper.type == PartWrapper.PART_TYPE.STRING) {
          if (part == null)
            part = MultipartBody.Part.createFormData(wrapper.name, wrapper.value);
        }
        // A file or stream part restored from a Parcel has no body and is left out.
        if (part != null)
          multipartBuilder.addPart(part);
      }
      // FORM sets the multipart/form-data content type.
      multipartBuilder.setType(MultipartBody.FORM);
      MultipartBody multipartBody = multipartBuilder.build();

      Request.Builder builder = new Request.Builder();
      builder.url(this.url);
      builder.headers(headers);
      builder.post(multipartBody);
      builder.tag(requestId);
      request = builder.build();
    } else {
      // All parts are strings here, so parts a=1 and b=2 become the URL-encoded body a=1&b=2.
      final FormBody.Builder formBuilder = new FormBody.Builder();
      for (PartWrapper wrapper : wrappers) {
        formBuilder.add(wrapper.name, wrapper.value);
      }

      Request.Builder builder = new Request.Builder();
      builder.url(this.url);
      builder.headers(headers);
      builder.post(formBuilder.build());
      builder.tag(requestId);
      request = builder.build();
    }
    return request;
  }

  public HttpRequestParams getParams() {
    return params;
  }

  public RequestTag getClient() {
    return client;
  }

  public String getUrl() {
    return url;
  }

  /**
   * Headers are built once here, so addHeader calls made on the Builder afterwards do not change
   * this request.
   */
  public HttpRequest(Builder builder) {
    url = Builder.getUrl(builder);
    params = Builder.getParams(builder);
    client = Builder.getClient(builder);
    headers = Builder.getHeaders(builder).build();
  }

  /**
   * The Builder has no setter for params; callers assign the public field directly.
   */
  public static final class Builder {
    public String url;
    public HttpRequestParams params;
    public RequestTag client;
    public Headers.Builder headers = new Headers.Builder();

    public static String getUrl(Builder builder) {
      return builder.url;
    }

    public static HttpRequestParams getParams(Builder builder) {
      return builder.params;
    }

    public static RequestTag getClient(Builder builder) {
      return builder.client;
    }

    public static Headers.Builder getHeaders(Builder builder) {
      return builder.headers;
    }

    public Builder addHeader(String name, String value) {
      headers.add(name, value);
      return this;
    }

    public HttpRequest build() {
      return new HttpRequest(this);
    }

    public Builder setClient(RequestTag client) {
      this.client = client;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }
  }
}
