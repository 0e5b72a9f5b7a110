package com.framework

import android.util.Log
import com.talrolin.utils.IGTCrashlytics

/**
 * Writes to Android's log. Errors logged with report = true are also passed on to Crashlytics.
 */
object Logger {

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String, msg: String?, t: Throwable, report: Boolean) {
        Log.e(tag, msg.toString(), t)
        if (report) {
            IGTCrashlytics.log("$tag $msg $t")
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String?, report: Boolean) {
        Log.e(tag, msg.toString())
        if (report) {
            IGTCrashlytics.log("$tag $msg")
        }
    }
}
