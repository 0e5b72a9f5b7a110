/*
 * Runs geolocation checks through the VelveTec client. A request becomes an NGeoStateCheckVelveTec
 * held in geoStateCheckCurrent. The check then loads translations if needed, acquires a licence
 * when the stored one has expired, configures and starts the client, and validates the client's
 * result with the server before passing it back to the current check. The GEO_COMPLY_GIF flag
 * splits behaviour: with it set, the client updates continuously and every request replaces the
 * current one; without it, a request arriving while one runs waits in geoStateCheckNext, and
 * periodic checks come from IGTGeoTimer, a thread that sleeps until the time stored in preferences
 * and then posts a new request to the main thread. Both error paths and cancellation reset the
 * shared current, next and handler fields.
 */
package com.talrolin.ui.betting.geostates

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.framework.App
import com.framework.CPreference
import com.framework.Logger
import com.framework.WebViewManager
import com.velvetec.client.VelveTecClient
import com.velvetec.client.VelveTecClientBluetoothListener
import com.velvetec.client.GeolocationInProgressException
import com.velvetec.client.IVelveTecClient
import com.talrolin.api.acquire_licence.AcquireLicenceDTO
import com.talrolin.api.acquire_licence.AcquireLicenceInteractor
import com.talrolin.api.translation.TranslationInteractor
import com.talrolin.api.translation.TranslationManager
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractor
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.api.validate_geolocation.createCheckGeoLocationRequest
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.utils.GeoUtil
import com.talrolin.utils.IGTAnalytics
import com.talrolin.utils.IGTCrashlytics
import com.talrolin.winin.pr.R
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Besides the Bluetooth listener it implements, doStartUpdating registers this object as the
 * client's event and device-config listener, so onGeolocationAvailable and onGeolocationFailed
 * arrive here.
 */
class NGeoStateCheckContextVelveTec(
    var trans: TranslationInteractor,
    var license: AcquireLicenceInteractor,
    var validateGeolocation: ValidateGeolocationInteractor,
    var preferences: CPreference,
    val appContext: Context,
) : NGeoStateCheckContext, VelveTecClientBluetoothListener {
    /**
     * Answers false for any set of disabled services, without looking at it.
     */
    override fun onLocationServicesDisabled(serviceTypes: MutableSet<IVelveTecClient.LocationServiceType>): Boolean {
        return false
    }

    override var betView: BetView? = null
    override lateinit var lifecycle: Lifecycle
    /**
     * Cleared when the IP changes; nothing in this class sets it to true.
     */
    override var successfulGeoChecked: Boolean = false
    /**
     * Set by ipChanged(), read by startHandler to choose the progress flag and reason of the next
     * timed request, then cleared there and in sessionExpired.
     */
    var ipChanged: Boolean = false

    /**
     * The check that receives callbacks. The next check is used only without GEO_COMPLY_GIF and
     * holds just the latest waiting request.
     */
    var geoStateCheckCurrent: NGeoStateCheck? = null
    var geoStateCheckNext: NGeoStateCheck? = null
    var velveTecClient: VelveTecClient? = null

    /**
     * The client instance is fetched lazily on the first check in checkTranslations;
     * doStartUpdating dereferences it with !!, relying on that order.
     */
    var velveTecInitialized: Boolean = false
    /**
     * Each disposable is disposed before it is reassigned, so at most one call of each kind is
     * pending.
     */
    private var disposableLicence: Disposable? = null
    private var disposableGeocheck: Disposable? = null
    private var disposableTranslations: Disposable? = null

    /**
     * First step of the chain translations → licence → start. Every later step is reached only
     * through here, which guarantees the client exists. A translation load error reports the
     * failure to the current check and ends the attempt with an error.
     */
    private fun checkTranslations() {
        if (!velveTecInitialized) {
            velveTecClient = VelveTecClient.getInstance(App.app)
            velveTecInitialized = true
        }
        disposableTranslations?.dispose()
        if (TranslationManager.isLoaded()) {
            checkLicence()
        } else {
            disposableTranslations = trans.translations({
                TranslationManager.saveTranslations(it)
                checkLicence()
            }, {
                IGTCrashlytics.log("Acquire translations error")
                geoStateCheckCurrent?.didGeolocationFailed(
                    this,
                    null,
                    appContext.resources.getString(R.string.get_license_failed)
                )
                geolocationEndedWithError()
                false
            })
        }
    }

    /**
     * The expiry flag z and the two dates serve only the log line. An expiry equal to now already
     * counts as expired for the fetch: for example, expires 1000 and now 1000 fetches a new
     * licence.
     */
    private fun checkLicence() {
        disposableLicence?.dispose()
        val z = preferences.expiresInMilliseconds < System.currentTimeMillis()
        val date = Date(preferences.expiresInMilliseconds)
        val date2 = Date(System.currentTimeMillis())
        Logger.d("LICENCE EXP", "LICENCE EXP:$z expires: $date current:$date2")
        if (!BuildConfig.MOCK_GEOLOCATION) {
            if (preferences.expiresInMilliseconds <= System.currentTimeMillis()) {
                GeoUtil.applicationDidStartedGeoLicenceGet()
                disposableLicence = license.acquire(
                    arrayListOf(AcquireLicenceDTO()),
                    {
                        // The try covers both storing the licence and starting the client. On any
                        // throw the expiry is reset to 0, so the next check fetches a licence
                        // again. A GeolocationInProgressException is also reported to
                        // WebViewManager.
                        try {
                            preferences.expiresInMilliseconds = it[0].expiresInMilliseconds
                            Logger.d("LICENCE", "LICENCE:" + it[0].license)
                            preferences.licence = it[0].license
                            doStartUpdating()
                        } catch (geocompyEx: Throwable) {
                            velvetecTechnicalError(geocompyEx)
                            preferences.expiresInMilliseconds = 0L
                            Logger.e("GeoStateCheckProgress", " GC failed ", geocompyEx, true)
                            geolocationEndedWithError()
                            if (geocompyEx is GeolocationInProgressException) {
                                WebViewManager.geolocationFailed(1, "3")
                            }
                        }
                    },
                    {
                        velvetecTechnicalError(it)
                        Logger.e("GeoStateCheckProgress", " checkLicence field ", it, true)
                        IGTCrashlytics.log("Get licence error")
                        geoStateCheckCurrent?.didGeolocationFailed(
                            this,
                            null,
                            "Get license failed.Please try again later."
                        )
                        geolocationEndedWithError()
                        false
                    })
                // Returns so that the stored-licence start below does not run as well while the
                // licence request is pending.
                return
            }
        }
        // Reached with mock geolocation on, or when the stored licence has not expired; same
        // failure handling as the success callback above.
        try {
            doStartUpdating()
        } catch (geocompyEx: Throwable) {
            velvetecTechnicalError(geocompyEx)
            preferences.expiresInMilliseconds = 0L
            Logger.e("GeoStateCheckProgress", " GC failed ", geocompyEx, true)
            geolocationEndedWithError()
            if (geocompyEx is GeolocationInProgressException) {
                WebViewManager.geolocationFailed(1, "3")
            }
        }
    }

    /**
     * Forwards the current reason (empty without a current check), the literal "unknown" and the
     * error message (empty if null).
     */
    private fun velvetecTechnicalError(error: Throwable) {
        WebViewManager.velvetecTechnicalError(
            geoStateCheckCurrent?.geolocationReason ?: "",
            "unknown",
            error.message ?: ""
        )
    }

    /**
     * Copies the reason, user id and licence into the client and fills its custom fields with
     * timing values kept by GeoUtil. It then registers listeners and either starts continuous
     * updating or asks for one location.
     */
    private fun doStartUpdating() {
        geoStateCheckCurrent?.geolocationStart(this)
        velveTecClient!!.setGeolocationReason(
            geoStateCheckCurrent?.geolocationReason ?: ""
        )
        velveTecClient!!.setUserId(preferences.getUserID() ?: "")
        velveTecClient!!.setLicense(preferences.licence)
        velveTecClient!!.getCustomFields()
            .put("packetrequesttime", Date().time.toString())
        velveTecClient!!.getCustomFields()
            .put("AppDidBecomeActive", GeoUtil.timeApplicationDidBecomeActive)
        velveTecClient!!.getCustomFields()
            .put("AppDidEnterBackground", GeoUtil.timeApplicationDidEnterBackground)
        // The two previous-duration fields are sent only in the one-shot mode.
        if (!BuildConfig.GEO_COMPLY_GIF) {
            velveTecClient!!.getCustomFields()
                .put("PreviousProcessingGeoDataDecoding", GeoUtil.timeProcessingGeoDataDecoding)
            velveTecClient!!.getCustomFields()
                .put("PreviousCollectingGeolocation", GeoUtil.timeCollectingGeolocation)
        }
        velveTecClient!!.getCustomFields()
            .put("GeoLicenceGet", GeoUtil.timeApplicationDidStartedGeoLicenceGet)
        GeoUtil.applicationDidStartedGeolocation()
        // Listeners are set before starting, so every client callback for this attempt reaches
        // this object.
        velveTecClient!!.setEventListener(this)
        velveTecClient!!.setDeviceConfigEventListener(this)
        velveTecClient!!.setBluetoothListener(this)
        // Every reason except "Android Login" is announced to WebViewManager as a background
        // geolocation.
        if (geoStateCheckCurrent?.geolocationReason != "Android Login") {
            WebViewManager.geolocationInBackground()
        }
        // Only a Spanish default locale on localized builds sets the language field; other locales
        // leave the key unchanged.
        if (BuildConfig.IS_LOCALIZED) {
            if (Locale.getDefault().language?.isNotEmpty() == true) {
                if (Locale.getDefault().language == "es") {
                    velveTecClient!!.getCustomFields()["language"] = "ES"
                }
            }
        }

        // In continuous mode an already running client is not restarted; otherwise each call asks
        // for a single location.
        if (BuildConfig.GEO_COMPLY_GIF) {
            if (!velveTecClient!!.isUpdating) {
                velveTecClient!!.startUpdating()
            }
        } else {
            velveTecClient!!.requestGeolocation()
        }
    }

    /**
     * doCancel always runs on the main thread: directly when already there, otherwise posted.
     */
    override fun cancelGeolocation() {
        if (isMainThread()) {
            doCancel()
        } else {
            Handler(Looper.getMainLooper()).post {
                doCancel()
            }
        }
    }

    /**
     * Posted to the main thread. It drops the pending timer, flags the IP change and reschedules
     * with 0. Without GEO_COMPLY_GIF, startHandler then builds a timer whose request carries
     * withProgress true and the reason "Android IP address changed".
     */
    override fun ipChanged(message: String) {
        Handler(Looper.getMainLooper()).post {
            Logger.d("_IGT_IP_CHANGED", "_IGT_IP_CHANGED")
            handler?.cancelIGTGeoTimer()
            handler = null
            successfulGeoChecked = false
            ipChanged = true
            scheduleNextCall(0)
        }
    }

    /**
     * appForeground gates timer creation in startHandler.
     */
    override fun onResume() {
        appForeground = true
        WebViewManager.appAwake()
    }

    override fun onPause() {
        appForeground = false
        if (BuildConfig.GEO_COMPLY_GIF) {
            cancelGeolocation()
        }
    }

    override fun cancelIGTGeoTimer() {
        handler?.cancelIGTGeoTimer()
        handler = null
    }

    /**
     * Stores -1L as the next geolocation time.
     */
    override fun clearNextTimerForGeolocation() {
        preferences.setNextGeolocationInMillSeconds(-1L)
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * In continuous mode, stops the client and forgets both checks. Otherwise the client is not
     * stopped: the queued check is dropped and a running check is swapped for a
     * GeoStateCheckDummy, so results still arriving go to the dummy instead of the cancelled
     * check.
     */
    private fun doCancel() {
        if (BuildConfig.GEO_COMPLY_GIF) {
            if (velveTecClient != null) {
                velveTecClient!!.stopUpdating()
            }
            geoStateCheckCurrent = null
            geoStateCheckNext = null
        } else {
            geoStateCheckNext = null
            if (geoStateCheckCurrent != null) {
                if (geoStateCheckCurrent !is GeoStateCheckDummy) {
                    geoStateCheckCurrent = GeoStateCheckDummy(
                        NGeoRequestData(
                            null, null, false, ""
                        )
                    )
                }
            }
        }
    }

    /**
     * With MOCK_GEOLOCATION the check gets a synthetic valid response built from
     * MOCK_GEOLOCATION_TIME at once; translations, licence and client are skipped.
     */
    override fun requestGeolocation(
        data: NGeoRequestData
    ) {
        if (BuildConfig.MOCK_GEOLOCATION) {
            geoStateCheckCurrent = NGeoStateCheckVelveTec(data)
            geoStateCheckCurrent?.geolocationPreparingStart(this)
            geoStateCheckCurrent?.didGeolocationAvailable(
                this,
                ValidateGeolocationResponseDTO(
                    true,
                    null,
                    false,
                    BuildConfig.MOCK_GEOLOCATION_TIME,
                    1
                )
            )
            return
        }
        val geoCheck = NGeoStateCheckVelveTec(data)
        Logger.d(
            "requestGeolocation",
            " isMainThread:" + isMainThread() + "   type:" + geoCheck.geolocationReason
        )
        // Without GEO_COMPLY_GIF only one check runs at a time and one waits. For example,
        // requests A, B and C arriving in turn leave A current and C next, and B is lost.
        if (BuildConfig.GEO_COMPLY_GIF) {
            geoStateCheckCurrent = geoCheck
            geoStateCheckCurrent?.geolocationPreparingStart(this)
            checkTranslations()
        } else {
            if (geoStateCheckCurrent == null) {
                geoStateCheckCurrent = geoCheck
                geoStateCheckCurrent?.geolocationPreparingStart(this)
                checkTranslations()
            } else {
                geoStateCheckNext = geoCheck
            }
        }
    }

    /**
     * Disposes any earlier validation, closes the geolocation timing and opens the decoding
     * timing, then sends the client's response to the server. The first returned entry goes to the
     * current check. In continuous mode an invalid result for the reason "Verification" stops the
     * updates.
     */
    override fun onGeolocationAvailable(velveTecResponse: String) {
        disposableGeocheck?.dispose()
        GeoUtil.applicationDidEndedGeolocation()
        GeoUtil.applicationDidStartedDecoding()
        disposableGeocheck = validateGeolocation.validate(
            arrayListOf(createCheckGeoLocationRequest(velveTecResponse)),
            { response ->
                GeoUtil.applicationDidEndedDecoding()
                val dto = response.get(0)
                geoStateCheckCurrent?.didGeolocationAvailable(this, dto)
                geolocationEndedWithSuccess()
                if (BuildConfig.GEO_COMPLY_GIF) {
                    if (!dto.isValid) {
                        if (velveTecClient!!.geolocationReason == "Verification") {
                            velveTecClient!!.stopUpdating()
                        }
                    }
                }
            },
            {
                GeoUtil.applicationDidEndedDecoding()
                Logger.e("GeolocationAvailable", " onGeolocationAvailable field ", it, true)
                geoStateCheckCurrent?.didGeolocationFailed(
                    this,
                    null,
                    appContext.resources.getString(R.string.validate_geolocation_failed)
                )
                geolocationEndedWithError()
                false
            })
    }

    /**
     * Zeroing the expiry forces a new licence on the next non-mock check.
     */
    override fun onGeolocationFailed(error: com.velvetec.client.Error, message: String) {
        Logger.d("onGeolocationFailed", " com.velvetec.client.Error: $error")
        preferences.expiresInMilliseconds = 0L
        geoStateCheckCurrent?.didGeolocationFailed(
            this, error, message
        )
        geolocationEndedWithError()
    }

    private fun didTurnOffBluetooth(message: String) {
        geoStateCheckCurrent?.didTurnOffBluetooth(this, message)
        geolocationEndedWithError()
    }

    private fun didNotGrantBluetoothPermission(message: String) {
        geoStateCheckCurrent?.didNotGrantBluetoothPermission(this, message)
        geolocationEndedWithError()
    }

    /**
     * In continuous mode nothing is cleared, because the client keeps updating into the same
     * current check. Otherwise the current slot is freed first, so the copied queued request
     * starts immediately instead of being queued again.
     */
    private fun geolocationEndedWithSuccess() {
        if (BuildConfig.GEO_COMPLY_GIF) {
            return
        }
        geoStateCheckCurrent = null
        val next = geoStateCheckNext
        if (next != null) {
            geoStateCheckNext = null
            Logger.d("requestGeolocation", "requestGeolocation  CheckNext ")
            requestGeolocation(
                NGeoRequestData(
                    next.data.betView,
                    next.data.geolocationScheduler,
                    next.data.withProgress,
                    next.data.reason
                )
            )
        }
    }

    /**
     * Any waiting request is discarded along with the current one; continuous mode also stops the
     * client.
     */
    private fun geolocationEndedWithError() {
        geoStateCheckCurrent = null
        geoStateCheckNext = null
        if (BuildConfig.GEO_COMPLY_GIF) {
            if (velveTecClient != null) {
                velveTecClient!!.stopUpdating()
            }
        }
    }

    /**
     * A null message falls back to a resource string.
     */
    override fun onBluetoothDisable(message: String?) {
        didTurnOffBluetooth(message ?: appContext.resources.getString(R.string.turn_on_bluetooth))
    }

    override fun onBluetoothPermissionNotGranted(message: String?) {
        didNotGrantBluetoothPermission(
            message ?: appContext.resources.getString(R.string.grant_bluetooth)
        )
        Logger.d("GeoStateCheckContextImp", " onBluetoothPermissionNotGranted $message")
    }

    /**
     * Written by onResume and onPause and refreshed from the lifecycle in scheduleNextCall.
     */
    override var appForeground: Boolean = false
    /**
     * At most one timer is pending; null means none. The timer clears this itself on the main
     * thread before requesting.
     */
    private var handler: IGTGeoTimer? = null

    /**
     * lifecycle must be initialized before this call, or the lateinit read throws. In continuous
     * mode no timer is started, since the client updates by itself.
     */
    override fun scheduleNextCall(nextCallInMilliSeconds: Long) {
        preferences.setNextGeolocationInMillSeconds(nextCallInMilliSeconds)
        Logger.d("BettingFragmentNew", "scheduleNextCall: $nextCallInMilliSeconds")
        appForeground = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        if (BuildConfig.GEO_COMPLY_GIF) {
            return
        }
        startHandler()
    }

    /**
     * In continuous mode, requests a check right away, with "Verification" when WebViewManager's
     * action is on-premise verification. Otherwise it may create a timer and wakes a waiting one.
     * Waking does not shorten the wait: run() recomputes the remaining time from its fixed start
     * and waits again if time is left.
     */
    override fun sessionActive(data: String) {
        if (BuildConfig.GEO_COMPLY_GIF) {
            if (WebViewManager.getgeolocationAction() == "on_premise_verification") {
                requestGeolocation(NGeoRequestData(betView, this, false, "Verification"))
            } else {
                requestGeolocation(
                    NGeoRequestData(
                        betView, this, false, "Android Periodic Check"
                    )
                )
            }
        } else {
            startHandler()
            handler?.check()
        }
    }

    /**
     * Only the timer and the IP flag are reset; a check already in progress is not cancelled.
     */
    override fun sessionExpired(data: String) {
        Logger.d("GeoStateCheckBackground", " sessionExpired")
        handler?.cancelIGTGeoTimer()
        handler = null
        ipChanged = false
    }

    override fun sessionTokens(data: String) {
        Logger.d("GeoStateCheckBackground", " sessionTokens")
    }

    /**
     * Creates a timer only when both location permissions are granted, no timer exists, the app is
     * in the foreground and the stored next time is not negative. For example, a next time of now
     * + 90000 gives a wait of 90000 ms; a time already past gives a negative wait, and the timer
     * goes straight to its token check.
     */
    private fun startHandler() {
        Logger.d("startHandler", " CURRENT STATE " + this.lifecycle.currentState)
        val permissionsStatus = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).all {
            ContextCompat.checkSelfPermission(appContext, it) == PERMISSION_GRANTED
        }
        if (!permissionsStatus) {
            Logger.d("startHandler exit", " Permission not accepted")
            return
        }
        if (handler == null && appForeground) {
            val inMillSecondsSinceJanuary1970 =
                preferences.geNextGeolocationInMillSecondsSinceJanuary1970()
            if (inMillSecondsSinceJanuary1970 < 0) {
                Logger.d(
                    "startHandler",
                    " inMillSecondsSinceJanuary1970: $inMillSecondsSinceJanuary1970 EXIT"
                )
                return
            }
            val inMillSeconds = preferences.geNextGeolocationInMillSeconds()
            val nowMillSecondsSinceJanuary1970 = Date().time
            Logger.d(
                "startHandler",
                " inMillSecondsSinceJanuary1970: $inMillSecondsSinceJanuary1970"
            )
            Logger.d(
                "startHandler",
                " NowMillSecondsSinceJanuary1970: $nowMillSecondsSinceJanuary1970"
            )
            val wait = inMillSecondsSinceJanuary1970 - nowMillSecondsSinceJanuary1970

            Logger.d("startHandler", " inMillSeconds: $inMillSeconds")
            Logger.d("startHandler", " difference now-inMillSecondsSinceJanuary1970: $wait ")
            Logger.d(
                "startHandler", " TOKEN DATE: " + preferences.geTokenExpirationTime()
            )
            // The progress flag and the reason are fixed here, before ipChanged is cleared below.
            val withProgress = ipChanged
            val typeOfGeolocation = if (ipChanged) {
                "Android IP address changed"
            } else {
                "Android Periodic Check"
            }
            // The callback clears handler first, so a later startHandler may build a new timer.
            // Its request uses the values captured above.
            handler =
                IGTGeoTimer("IGTGeoTimer", wait, preferences)
                {
                    handler = null
                    Logger.d("startHandler", "doStartTimer")
                    requestGeolocation(NGeoRequestData(betView, this, withProgress,  typeOfGeolocation))
                }
            // Cleared only after capture, so later timers fall back to the periodic reason.
            ipChanged = false
            handler?.start()
        } else {
            Logger.d(
                "startHandler exit", " appForeground " + appForeground + " handler:" + handler
            )
        }
    }

    /**
     * A one-shot thread: it waits, checks the session token and posts execute to the main thread
     * at most once.
     */
    class IGTGeoTimer(
        name: String,
        var toWaitMillis: Long,
        var preference: CPreference,
        var execute: () -> (Unit)
    ) :
        Thread(name) {
        /**
         * Monitor for wait and notify; the atomic flag makes a cancel from another thread visible
         * to the waiting loop.
         */
        private val igtLock = Object()
        private val cancel = AtomicBoolean(false)

        /**
         * For toWaitMillis 90000 the text reads "01 min, 30 sec".
         */
        override fun run() {
            val time = Date().time
            val timeWaitText = String.format(
                "%02d min, %02d sec",
                TimeUnit.MILLISECONDS.toMinutes(toWaitMillis),
                TimeUnit.MILLISECONDS.toSeconds(toWaitMillis) -
                        TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(toWaitMillis)
                        )
            )
            Logger.d("IGTGeoTimer", "IGTGeoTimer START...")
            Logger.d("IGTGeoTimer", "IGTGeoTimer toWait: $timeWaitText ms:" + this@IGTGeoTimer)
            var isTokenTimeValid = true
            synchronized(igtLock) {
                try {
                    // Wait until the scheduled time; check() and cancelIGTGeoTimer() wake the loop early
                    var toWait = (time + toWaitMillis - Date().time)
                    Logger.d("IGTGeoTimer", "IGTGeoTimer toWait: $toWait")
                    // The guard toWait > 0 keeps wait from receiving 0, which would block until
                    // notified. Each wake recomputes the time left.
                    while (!cancel.get() && toWait > 0) {
                        val timeWaitText2 = String.format(
                            "%02d min, %02d sec",
                            TimeUnit.MILLISECONDS.toMinutes(toWait),
                            TimeUnit.MILLISECONDS.toSeconds(toWait) -
                                    TimeUnit.MINUTES.toSeconds(
                                        TimeUnit.MILLISECONDS.toMinutes(toWait)
                                    )
                        )
                        Logger.d(
                            "IGTGeoTimer",
                            "IGTGeoTimer toWait: $timeWaitText2 ms:" + this@IGTGeoTimer
                        )
                        igtLock.wait(toWait)
                        toWait = (time + toWaitMillis - Date().time)
                        Logger.d("IGTGeoTimer", "IGTGeoTimer WAKE_UP:" + this@IGTGeoTimer)
                    }
                } catch (e: Throwable) {
                    // Any throw during the wait, including an interrupt, ends the thread without
                    // executing.
                    Logger.e("IGTGeoTimer", "IGTGeoTimer ERROR:", e, true)
                    e.printStackTrace()
                    return
                }
            }
            val date = preference.geTokenExpirationTime()
            val date2 = Date()
            Logger.d("IGTGeoTimer", "TOKEN EXPIRATION: $date")
            Logger.d("IGTGeoTimer", "TIME NOW        : $date2")
            // Seconds left on the session token. For example, expiry 30 s ahead gives 30.0 and
            // executes; expiry 5 s past gives -5.0, so execute is skipped and the expired session
            // is logged.
            val delta = ((date.time - date2.time)).toDouble() / 1000
            Logger.d("IGTGeoTimer", "TOKEN IS OK  SEC: $delta")
            Logger.d("IGTGeoTimer", "TOKEN IS OK  MIN: " + delta / 60)
            isTokenTimeValid = delta >= 0.0f
            if (!cancel.get() && isTokenTimeValid) {
                Logger.d("IGTGeoTimer", "IGTGeoTimer execute:" + this@IGTGeoTimer)
                val diff =
                    "TOKEN:$date NOW: $date2 DIF:$delta"
                IGTAnalytics.setInfoCheck(diff)
                IGTCrashlytics.log(diff)
                Logger.d("IGTGeoTimer", "IGTGeoTimer info:$diff")
                IGTAnalytics.setInfoCheck("")
                // execute runs on the main thread, so the handler reset and the request happen
                // there. Once posted, a later cancel does not retract it.
                Handler(Looper.getMainLooper()).post {
                    execute()
                }
            }
            if (!isTokenTimeValid) {
                IGTAnalytics.logSesionHasExpired(date)
                Logger.d("IGTGeoTimer", "isTokenTimeValid: $isTokenTimeValid")
            }
            if (cancel.get()) {
            } else {
                Logger.d("IGTGeoTimer", "IGTGeoTimer CANCELED:" + this@IGTGeoTimer)
            }
            Logger.d("IGTGeoTimer", "IGTGeoTimer END...")
        }

        /**
         * Wakes run() so it recomputes the remaining wait; it neither cancels nor forces
         * execution.
         */
        fun check() {
            Logger.d("IGTGeoTimer", "IGTGeoTimer CHECK:" + this@IGTGeoTimer)
            synchronized(igtLock) {
                igtLock.notifyAll()
            }
        }

        /**
         * The flag is set before notifying, so the woken loop exits and the execute step is
         * skipped if it has not been reached yet.
         */
        fun cancelIGTGeoTimer() {
            Logger.d("IGTGeoTimer", "IGTGeoTimer cancel:" + this@IGTGeoTimer)
            cancel.set(true)
            synchronized(igtLock) {
                igtLock.notifyAll()
            }
        }
    }

}
