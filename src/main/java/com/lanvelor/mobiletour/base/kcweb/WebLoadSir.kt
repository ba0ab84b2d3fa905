/*
 * Builds a fresh LoadSir with loading and load-error states, showing loading by default.
 */
package com.lanvelor.mobiletour.base.kcweb

import com.kingja.loadsir.core.LoadSir

object WebLoadSir {

    fun getLoadSir(): LoadSir {
        return LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(LoadErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
    }
}
