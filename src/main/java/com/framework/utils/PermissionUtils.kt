/*
 * Handles runtime permission requests and WebView cleanup. requestPermission first checks whether
 * any requested permission needs a rationale. If one does, it shows a dialog with the callback's
 * title and description and submits the request to the executor only from the OK button. Otherwise
 * it submits the request at once.
 */
package com.framework.utils

import android.content.Context
import android.content.pm.PackageManager
import android.webkit.CookieManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.framework.PermissionRequest
import com.framework.PermissionRequestExecutor
import com.talrolin.winin.pr.R

object PermissionUtils {

    fun isPermissionGranted(
            grantPermissions: Array<String>, grantResults: IntArray,
            permissions: Array<String>
    ): Boolean {
        // Counts the requested permissions that the index-aligned result arrays mark as granted.
        // For requested [A,B] with A granted and B denied, the count is 1 of 2, so the result is
        // false. An empty request returns true.
        var grantedCount = 0
        for (onePerm in permissions) {
            val length = grantPermissions.size
            for (index in 0 until length) {
                val grantPerm = grantPermissions[index]
                if (onePerm == grantPerm && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++
                }
            }
        }
        return grantedCount == permissions.size
    }


    fun requestPermission(
            activity: AppCompatActivity,
            executor: PermissionRequestExecutor,
            callback: PermissionRequest
    ) {
        if (shouldShowRequestPermissionRationale(activity, callback.permissions())) {
            val builder = AlertDialog.Builder(activity)
            builder.setPositiveButton(activity.resources.getString(R.string.ok_button_text)) { _, _ ->
                executor.submitPermissionRequest(callback)
            }
            builder.setTitle(callback.permissionRationaleDialogTitle())
            builder.setMessage(callback.permissionRationaleDialogDescription())

            builder.create().show()
        } else {
            executor.submitPermissionRequest(callback)
        }
    }


    private fun shouldShowRequestPermissionRationale(
            activity: AppCompatActivity, permissionArray: Array<String>
    ): Boolean {
        val length = permissionArray.size
        for (index in 0 until length) {
            // Stops at the first permission that needs a rationale; an empty array returns false.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionArray[index])) {
                return true
            }
        }
        return false
    }

    fun clearCookies(context: Context) {
        // Deletes the WebView database files, then removes all cookies without a callback and
        // flushes the cookie store to disk.
        context.deleteDatabase("webview.db")
        context.deleteDatabase("webviewCache.db")
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

}
