/*
 * A mutable holder of three public strings: id, type and url.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

public class PushMessageModel {
    public String id;
    public String type;
    public String url;
}
