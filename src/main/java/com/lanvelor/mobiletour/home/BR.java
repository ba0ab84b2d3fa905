package com.lanvelor.mobiletour.home;

/**
 * Variable ids of the home module's layouts, as the home mapper's InnerBrLookup names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int navigation = 1;

  public static final int item = 2;

  public static final int viewModel = 3;

  public static final int productInfo = 4;

  public static final int productItem = 5;
}
