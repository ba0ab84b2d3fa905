/* Stand-in (Youzan SDK, not served): the page's order was paid. */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.google.gson.Gson;
import com.youzan.androidsdk.model.trade.TradePayFinishedModel;

public abstract class AbsPaymentFinishedEvent implements Event {
    public abstract void call(Context context, TradePayFinishedModel tradePayFinishedModel);

    @Override
    public String subscribe() {
        return "paymentFinished";
    }

    @Override
    public void dispatch(Context context, String json) {
        call(context, new Gson().fromJson(json, TradePayFinishedModel.class));
    }
}
