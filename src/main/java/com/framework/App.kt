/*
 * Hilt application class. On each process start it clears cookies, publishes itself through the
 * companion's app, then starts analytics, fetches the push token, and initializes places and push
 * services, in that order.
 */
package com.framework

import com.framework.utils.PermissionUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.talrolin.api.places.initPlaces
import com.talrolin.api.xtremepush.initializeXtremePush
import com.talrolin.utils.IGTAnalytics
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class App : Hilt_App() {

    companion object {
        /**
         * Throws UninitializedPropertyAccessException if read before onCreate has assigned app.
         */
        lateinit var app: App
            private set
    }

    override fun onCreate() {
        super.onCreate()

        // Runs before the app property is set and before any initialization.
        PermissionUtils.clearCookies(this)
        app = this

        // Analytics Init
        IGTAnalytics.init(this)

        // The listener runs asynchronously after onCreate has returned, and a failed task just
        // returns without touching the token.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) return@addOnCompleteListener
            // Get new Instance ID token
            val token = task.result
        }

        initPlaces(this)

        initializeXtremePush(this)

    }

}
