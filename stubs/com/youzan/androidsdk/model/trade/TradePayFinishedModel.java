/* Stand-in (Youzan SDK, not served): the paid order; the app reads nothing of it. */
package com.youzan.androidsdk.model.trade;

public class TradePayFinishedModel {
}
