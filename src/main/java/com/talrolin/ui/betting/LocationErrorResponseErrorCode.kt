/*
 * Lists the two kinds of location error a LocationErrorResponse can carry.
 */
package com.talrolin.ui.betting

enum class LocationErrorResponseErrorCode {
    GENERAL_ERROR, SESSION_TIME_OUT_ERROR
}
