/* Stand-in (Youzan SDK, not served): the page wants the app's user; {"needLogin": true} when it may not go on without one. */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.google.gson.JsonParser;

public abstract class AbsAuthEvent implements Event {
    public abstract void call(Context context, boolean needLogin);

    @Override
    public String subscribe() {
        return "auth";
    }

    @Override
    public void dispatch(Context context, String json) {
        call(context, JsonParser.parseString(json).getAsJsonObject().get("needLogin").getAsBoolean());
    }
}
