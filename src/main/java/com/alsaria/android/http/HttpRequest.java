package com.alsaria.android.http;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import lib.http.core.util.HeaderUtils;
import lib.http.core.util.HttpClient;
import lib.http.core.util.Logger;

import p.c0;
import p.f0;
import p.g0;
import p.w;
import p.y;

public class HttpRequest {
  public static final String TAG = HttpRequest.class.getSimpleName();
  public String url;
  public HttpRequestParams params;
  public HttpClient client;
  public y headers;

  public enum METHOD {
    POST, GET
  }

  public HttpRequest() {
  }

  /**
   * Anything other than POST, including GET, is built as a GET request.
   */
  public f0 buildRequest(METHOD method, long timeoutMills) {
    f0 request;
    switch (method) {
      case POST:
        request = buildPostRequest(timeoutMills);
        break;
      case GET:
        // fall through
      default:
        request = buildGetRequest(timeoutMills);
        break;
    }

    if (request.a() != null) {
      if (request.a().b() != null) {
        request.a().b().toString();
      }

      try {
        request.a().a();
      } catch (IOException ignored) {
      }
    }
    Logger.debug(TAG, "port:" + request.h().y());

    return request;
  }

  public f0 buildGetRequest(long timeoutMills) {
    // GET carries params in the URL built from url and params.
    String fullUrl = HeaderUtils.buildUrl(url, params);
    f0.a builder = new f0.a();
    builder.k(fullUrl);
    builder.e(headers);
    builder.c();
    builder.j(timeoutMills);
    return builder.b();
  }

  public f0 buildPostRequest(long timeoutMills) {
    // Requires params to be non-null. The read-only wrapper stops the loops below from changing
    // the parts list.
    List<PartWrapper> wrappers = Collections.unmodifiableList(params.getParts());
    f0 request;
    // With no parts the body is an empty byte array.
    if (wrappers.isEmpty()) {
      f0.a builder = new f0.a();
      builder.k(this.url);
      builder.e(headers);
      builder.g(g0.e(null, new byte[0]));
      builder.j(timeoutMills);
      request = builder.b();

    } else if (params.hasNonStringParts()) {
      c0.a multipartBuilder = new c0.a();
      for (PartWrapper wrapper : wrappers) {
        c0.b part = wrapper.body;
        if (wrapper.type == PartWrapper.PART_TYPE.STRING) {
          if (part == null)
            part = c0.b.b(wrapper.name, wrapper.value);
        }
        multipartBuilder.a(part);
      }
      multipartBuilder.c(c0.f);
      c0 multipartBody = multipartBuilder.b();

      f0.a builder = new f0.a();
      builder.k(this.url);
      builder.e(headers);
      builder.g(multipartBody);
      builder.j(timeoutMills);
      request = builder.b();
    } else {
      // Only string parts exist here, so each name/value pair goes into a form body.
      final w.a formBuilder = new w.a();
      for (PartWrapper wrapper : wrappers) {
        formBuilder.a(wrapper.name, wrapper.value);
      }

      f0.a builder = new f0.a();
      builder.k(this.url);
      builder.e(headers);
      builder.g(formBuilder.b());
      builder.j(timeoutMills);
      request = builder.b();
    }
    return request;
  }

  public HttpRequestParams getParams() {
    return params;
  }

  public HttpClient getClient() {
    return client;
  }

  public String getUrl() {
    return url;
  }

  public HttpRequest(Builder builder) {
    url = Builder.getUrl(builder);
    params = Builder.getParams(builder);
    client = Builder.getClient(builder);
    // Headers are fixed from the Builder at construction time.
    headers = Builder.getHeaders(builder).e();
  }

  public static final class Builder {
    public String url;
    public HttpRequestParams params;
    public HttpClient client;
    public y.a headers = new y.a();

    public static String getUrl(Builder builder) {
      return builder.url;
    }

    public static HttpRequestParams getParams(Builder builder) {
      return builder.params;
    }

    public static HttpClient getClient(Builder builder) {
      return builder.client;
    }

    public static y.a getHeaders(Builder builder) {
      return builder.headers;
    }

    public Builder addHeader(String name, String value) {
      headers.a(name, value);
      return this;
    }

    public HttpRequest build() {
      return new HttpRequest(this);
    }

    public Builder setClient(HttpClient client) {
      this.client = client;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }
  }
}
