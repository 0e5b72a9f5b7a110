package com.framework

interface PermissionRequestExecutor {
    /**
     * Answers at once when every permission is already granted, otherwise asks the user.
     */
    fun requestPermission(callback: PermissionRequest)

    /**
     * Asks the system for the permissions, without any rationale dialog.
     */
    fun submitPermissionRequest(callback: PermissionRequest)
}
