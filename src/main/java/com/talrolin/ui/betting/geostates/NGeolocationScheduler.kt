package com.talrolin.ui.betting.geostates

interface NGeolocationScheduler {
    fun scheduleNextCall(nextCallInMilliSeconds: Long)
}
