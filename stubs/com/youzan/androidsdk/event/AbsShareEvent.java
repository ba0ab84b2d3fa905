/* Stand-in (Youzan SDK, not served): the page shares a goods page, {"title", "desc", "link"}. */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.google.gson.Gson;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent implements Event {
    public abstract void call(Context context, GoodsShareModel goodsShareModel);

    @Override
    public String subscribe() {
        return "share";
    }

    @Override
    public void dispatch(Context context, String json) {
        call(context, new Gson().fromJson(json, GoodsShareModel.class));
    }
}
