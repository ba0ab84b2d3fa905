package com.lanvelor.mobiletour.home;

/**
 * Variable ids of the home module's layouts, as the home mapper's InnerBrLookup names them.
 */
public class BR {
  public static final int productInfo = 4;

  public static final int productItem = 5;
}
