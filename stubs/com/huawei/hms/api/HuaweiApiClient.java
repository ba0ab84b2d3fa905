package com.huawei.hms.api;

import android.content.Context;

/** Stand-in for the HMS 2.x API client: it carries the context. */
public class HuaweiApiClient {
    private final Context context;

    HuaweiApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(context);
        }
    }
}
