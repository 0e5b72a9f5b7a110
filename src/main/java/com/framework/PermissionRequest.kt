package com.framework

import androidx.annotation.StringRes

/**
 * A runtime permission request: its permissions, request code, dialog texts and the answer.
 */
interface PermissionRequest {
    fun permissions(): Array<String>
    fun requestID(): Int

    @StringRes
    fun permissionDeniedDialogTitle(): Int

    @StringRes
    fun permissionDeniedDialogDescription(): Int

    @StringRes
    fun permissionRationaleDialogTitle(): Int

    @StringRes
    fun permissionRationaleDialogDescription(): Int

    fun permissionResult(hasBeenAllow: Boolean)
}
