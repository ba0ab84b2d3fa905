/* Stand-in for the Youzan SDK's basic kernel choice (not served): the mall runs in the system WebView. */
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
