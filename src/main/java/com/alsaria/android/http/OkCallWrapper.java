package com.alsaria.android.http;

import lib.http.core.util.CheckUtils;

import p.j_2;

/**
 * Pairs a call with the phase it is in; the call must not be null.
 */
public class OkCallWrapper {
  public enum RequestPhase {
    UNDEFINED,
    OK_INTERNAL,
    WAIT_IN_MSG_QUEUE,
    BUSINESS_WORK,
    DONE
  }

  public final j_2 call;
  /**
   * Volatile so a phase set on one thread is seen by readers on other threads.
   */
  public volatile RequestPhase phase;

  public OkCallWrapper(j_2 call) {
    CheckUtils.checkNotNull(call, "Call");
    this.call = call;
    // Every wrapper starts in UNDEFINED until a phase is set.
    this.phase = RequestPhase.UNDEFINED;
  }

  public j_2 getCall() {
    return call;
  }

  public RequestPhase getPhase() {
    return phase;
  }

  public void setPhase(RequestPhase phase) {
    this.phase = phase;
  }
}
