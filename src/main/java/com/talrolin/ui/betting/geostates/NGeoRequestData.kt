/*
 * Mutable settings for one geolocation request: target view, scheduler, progress flag and reason.
 */
package com.talrolin.ui.betting.geostates

data class NGeoRequestData(
    var betView: BetView? = null,
    var geolocationScheduler: NGeolocationScheduler? = null,
    var withProgress: Boolean,
    var reason: String
)
