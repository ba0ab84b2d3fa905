/*
 * Pairs a non-null OkHttp Call with a phase that starts at UNDEFINED; the phase field is volatile,
 * so a value set on one thread is seen by readers on others.
 */
package com.alsaria.android.http;

import java.util.Objects;

import okhttp3.Call;

public class OkCallWrapper {
  public enum RequestPhase {
    UNDEFINED,
    OK_INTERNAL,
    WAIT_IN_MSG_QUEUE,
    BUSINESS_WORK,
    DONE
  }

  public final Call call;
  public volatile RequestPhase phase;

  public OkCallWrapper(Call call) {
    Objects.requireNonNull(call, "Call");
    this.call = call;
    this.phase = RequestPhase.UNDEFINED;
  }

  public Call getCall() {
    return call;
  }

  public RequestPhase getPhase() {
    return phase;
  }

  public void setPhase(RequestPhase phase) {
    this.phase = phase;
  }
}
