/*
 * A HashMap seeded with one entry whose fields keep that pair even if the map changes.
 */
package com.alsaria.android.http;

import java.util.HashMap;

public class SingleEntryMap extends HashMap<String, String> {
  public final String key;
  public final String value;

  public SingleEntryMap(String key, String value) {
    this.key = key;
    this.value = value;
    put(key, value);

  }
}
