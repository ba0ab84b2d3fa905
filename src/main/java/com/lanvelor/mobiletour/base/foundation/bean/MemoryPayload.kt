/*
 * A process-wide mutable holder. @JvmField exposes indexTab to Java as a plain static field,
 * starting at 0.
 */
package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 进程内传递的数据：首页要显示的tab
 */
object MemoryPayload {
    @JvmField
    var indexTab: Int = 0
}
