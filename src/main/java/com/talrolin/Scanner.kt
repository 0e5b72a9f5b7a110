/*
 * Routes document scanning through one activity held in a file-level variable and hands scan
 * results to WebViewManager. setDocumentScanActivty must run first; until then
 * startDocumentScanning does nothing because of the safe call.
 */
package com.talrolin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.framework.Logger
import com.framework.MainActivity
import com.framework.WebViewManager

private var mActivity: MainActivity? = null

fun setDocumentScanActivty(activity: MainActivity) {
    mActivity = activity
}

fun startDocumentScanning(data: String) {
    mActivity?.startActivityDocumentScanning(data)
}

fun documentScanCheckOnActivityResult(resultCode: Int, data: Intent?): Boolean {
    Logger.d("firebase barcode scanner", "data:$data")
    // The licence extra is checked first, so if both extras are present only the licence result is
    // delivered; true means the result was consumed.
    if (resultCode == Activity.RESULT_OK && data != null) {
        var result = data.getStringExtra("com.talrolin.winin.pr.BARCODE_LICENCE_RESULT")
        if (result != null) {
            WebViewManager.personalID(result)
            return true
        }
        result = data.getStringExtra("com.talrolin.winin.pr.BARCODE_TICKET_RESULT")
        if (result != null) {
            WebViewManager.ticketData(result)
            return true
        }
    }
    return false
}

fun setDocumentScan(context: Context) {}
