/* Stand-in (Youzan SDK, not served): an event the mall page can ask for, under its name, with JSON data. */
package com.youzan.androidsdk.event;

import android.content.Context;

public interface Event {
    String subscribe();

    void dispatch(Context context, String json);
}
