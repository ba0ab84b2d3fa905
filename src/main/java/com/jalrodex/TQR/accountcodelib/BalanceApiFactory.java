/*
 * Returns the shared BalanceApi, always resolving the given context to its Application first.
 */
package com.jalrodex.TQR.accountcodelib;

import android.app.Application;
import android.content.Context;

public class BalanceApiFactory {

    public static BalanceApi create(Context context) {
        return BalanceApi.getInstance((Application) context.getApplicationContext());
    }
}
