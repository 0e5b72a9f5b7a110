/*
 * Holds a permission request's ID, its permissions, its callback and two mutable status flags.
 * Equality and hashCode use only requestId, so in sets and maps two infos with the same ID count
 * as one.
 */
package com.framework

class PermissionRequestInfo(
    internal val requestId: Int,
    internal val permission: Array<String>,
    internal val callback: PermissionRequest
) {
    internal var isPermissionGranted: Boolean = false
    internal var isPermissionExecuted: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionRequestInfo) return false
        return requestId == other.requestId
    }

    override fun hashCode(): Int = requestId
}
