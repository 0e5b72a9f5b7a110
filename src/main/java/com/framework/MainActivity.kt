package com.framework

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.framework.FragmentsNavigation.FRAGMENT_BETTING
import com.framework.FragmentsNavigation.FRAGMENT_DUMMY
import com.framework.FragmentsNavigation.FRAGMENT_LOGIN_PAGE
import com.framework.network.NNetworkInfo
import com.framework.network.NetworkManager
import com.framework.network.NetworkStateReceiverListener
import com.framework.utils.FragmentUtils
import com.framework.utils.PermissionUtils
import com.framework.utils.UIUtils
import com.getcapacitor.IGTBridgeWebChromeClient
import com.getcapacitor.IGTBridgeWebViewClient
import com.getcapacitor.IGTWebViewLocalServer
import com.getcapacitor.setIgtWebChromeCallback
import com.getcapacitor.setIgtWebViewCallback
import com.getcapacitor.setIgtWebViewLocalServerCallback
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.talrolin.documentScanCheckOnActivityResult
import com.talrolin.setDocumentScanActivty
import com.talrolin.startDocumentScanning
import com.talrolin.api.appsflyer.appsFlyerEvent
import com.talrolin.api.appsflyer.appsFlyerSetCUID
import com.talrolin.api.appsflyer.initializeAppFlyer
import com.talrolin.api.appsflyer.setAppsFlyerIntent
import com.talrolin.api.appsflyer.startAppsFlyer
import com.talrolin.api.facebook.initializeFacebook
import com.talrolin.api.update_info.UpdateInfoInteractor
import com.talrolin.api.update_info.UpdateInfoResponseDTO
import com.talrolin.api.updater.MainPresenter
import com.talrolin.api.updater.MainView
import com.talrolin.api.web_view_popup.ActivityWebViewPopup
import com.talrolin.api.xtremepush.xtremePushCustomEvent
import com.talrolin.api.xtremepush.xtremePushInlineContentMessageClicked
import com.talrolin.api.xtremepush.xtremePushInlineContentMessageDelivered
import com.talrolin.api.xtremepush.xtremePushNotificationsPreferences
import com.talrolin.api.xtremepush.xtremePushOpenInbox
import com.talrolin.api.xtremepush.xtremePushSetUserID
import com.talrolin.api.xtremepush.xtremePushSiteLoaded
import com.talrolin.api.xtremepush.xtremePushUserLoggedIn
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.ui.ChooseBundleActivity
import com.talrolin.ui.betting.ActivityCashier
import com.talrolin.ui.betting.ActivityVelveTecErrors
import com.talrolin.ui.betting.ActivityMaintenancePage
import com.talrolin.ui.betting.ActivityPopUpBridge
import com.talrolin.ui.betting.LocationErrorResponse
import com.talrolin.ui.betting.LocationErrorResponseErrorCode
import com.talrolin.ui.betting.WebSession
import com.talrolin.ui.betting.WebViewInterface
import com.talrolin.ui.betting.geostates.BetView
import com.talrolin.ui.betting.geostates.NGeoStateCheckContext
import com.talrolin.ui.scanner.CameraXLivePreviewActivity
import com.talrolin.utils.GeoUtil
import com.talrolin.utils.IGTAnalytics
import com.talrolin.utils.IGTCrashlytics
import com.talrolin.utils.changeBuildConfigFieldValue
import com.talrolin.winin.pr.R

import dagger.hilt.android.AndroidEntryPoint

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Arrays
import java.util.Base64
import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements many small callback interfaces, so one instance is the presenter's view, the
 * geolocation context's BetView, the web session target, the network listener and the web view
 * client/chrome/local-server hooks. Other components reach the page and the UI through this
 * object.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), FragmentController, PermissionRequestExecutor, MainView,
    MainPresenterProvider, WebSession, BetView, WebViewInterface, NetworkStateReceiverListener,
    IGTBridgeWebChromeClient, IGTBridgeWebViewClient, IGTWebViewLocalServer {

    private val TAG = "MainActivity"


    @Inject
    lateinit var presenter: MainPresenter

    @Inject
    lateinit var updateInfo: UpdateInfoInteractor

    @Inject
    lateinit var preferences: CPreference

    @Inject
    lateinit var preference: CPreference

    @Inject
    lateinit var networkManager: NetworkManager

    /**
     * Geolocation state machine. onCreate hands it this activity's lifecycle and sets betView to
     * this activity, so its outcomes arrive through showCheckingInProgres, showBetCheckingSuccess,
     * showBetCheckingFailed and setErrorMessage.
     */
    @Inject
    lateinit var geoStateContextNew: NGeoStateCheckContext

    /**
     * Receives the result of CameraXLivePreviewActivity, which startActivityDocumentScanning
     * launches. Only a RESULT_OK result is passed to documentScanCheckOnActivityResult; its
     * boolean answer is only logged. Like every launcher here, it is registered in a property
     * initializer because registerForActivityResult must be called before the activity is started.
     */
    val scannerResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            Logger.d(TAG, "ScannerResultLauncher " + result.data)
            if (result.resultCode == RESULT_OK) {
                if (documentScanCheckOnActivityResult(
                        result.resultCode, result.data
                    )
                ) {
                    Logger.d(TAG, "documentScanCheckOnActivityResult = true")
                }
            }
        }

    /**
     * Receives the result of ChooseBundleActivity, which chooseState launches. On RESULT_OK the
     * "app-config" and "env-config" extras replace appConfig and envConfig; igtIntercept later
     * uses these as the URLs for the config scripts. Then the betting fragment is opened with all
     * of the result's extras as its arguments. On any other result nothing changes.
     */
    val startForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                appConfig = data?.getStringExtra("app-config")
                envConfig = data?.getStringExtra("env-config")
                navigateTo(
                    FragmentAction(
                        fragment = FRAGMENT_BETTING,
                        arguments = data?.extras ?: Bundle.EMPTY
                    )
                )
            }
        }


    /**
     * Last action string passed in through openCamera. It is kept in a field because the
     * permission callback cannot carry it, and takePictureLauncher hands it to
     * WebViewManager.verificationImagePath along with the image. The value "SELFIE" selects the
     * front-camera extras.
     */
    var actionString: String = ""
    /**
     * Holds the MediaStore content Uri as a string, not a file path; imagePathBase64 parses it
     * back into a Uri.
     */
    private var currentPhotoPath: String? = null
    /**
     * When the camera app returns RESULT_OK, the picture at currentPhotoPath is shrunk, rotated
     * and Base64-encoded, then sent to the page together with actionString. If encoding returns
     * null nothing is sent. The "Failed to save photo" log appears only when no path was recorded.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            currentPhotoPath?.let { path ->
                val base64Image = imagePathBase64(path)
                Logger.d("PhotoLocation", "Photo saved at: $path")
                base64Image?.let {
                    WebViewManager.verificationImagePath(it, actionString)
                }
            } ?: Logger.d("PhotoLocation", "Failed to save photo")
        }
    }

    /**
     * Handles the camera permission only, separately from the requests/queuedRequests mechanism.
     * When it is granted, dispatchTakePictureIntent runs again with the stored actionString; when
     * it is denied, only a toast is shown.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                dispatchTakePictureIntent(actionString)
            } else {
                Toast.makeText(this, "Camera permission is required.", Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * Result of ActivityVelveTecErrors, which showLocationMessage launches. Only RESULT_OK with
     * TryAgain=true triggers a retry. With a network, the check is restarted with reason
     * "Verification" during on-premise verification, otherwise with the default "Android Login".
     * Without a network, the no-network dialog appears instead.
     */
    val velveTecErrorScreenLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val data = result.data
            val resultCode = result.resultCode
            Logger.d(
                "BettingFragmentNew",
                " VelveTecErrorScreenLauncher callback $data,$resultCode"
            )
            if (result.resultCode == Activity.RESULT_OK) {
                if (data?.getBooleanExtra("TryAgain", false) == true) {
                    Logger.d("onActivityResult", "Try Again button pressed")
                    if (networkManager.isNetworkAvailable()) {
                        if (WebViewManager.getgeolocationAction() == "on_premise_verification") {
                            startGeoChecking("Verification")
                        } else {
                            startGeoChecking()
                        }

                    } else {
                        showNoNetwork()
                    }
                }
            }
        }


    override fun getMainPresenter(): MainPresenter {
        return presenter
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Pending permission requests keyed by request id. requestPermission submits only while this
     * map is empty; later requests wait in queuedRequests in arrival order until onResume has
     * resolved and removed the pending entry.
     */
    private val requests = HashMap<Int, PermissionRequestInfo>()
    private val queuedRequests = ArrayDeque<PermissionRequest>()

    /**
     * True after the last geolocation check succeeded; cleared on failure and on mobileLogout.
     * onStart uses it to decide whether to ask the page to remove its notification bar.
     */
    private var enabled: Boolean = false
    /**
     * True from onStart until onStop; exitFromApp does nothing while it is false.
     */
    var active: Boolean = true
    var okExit: Boolean = true
    var appConfig: String? = null
    var envConfig: String? = null

    /**
     * Registered with enabled=true, so it consumes every back press and the default finish never
     * runs. When FragmentUtils allows back, a confirmation dialog appears. OK closes the dialog at
     * once and calls exitFromApp one second later on the main looper.
     */
    private val onBackPressed = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!FragmentUtils.isBackPressedAllowed(supportFragmentManager)) return
            val builder: AlertDialog.Builder = AlertDialog.Builder(getContext()!!)
            builder.setTitle(R.string.info)
            builder.setMessage(R.string.exit_app)
            builder.setPositiveButton(R.string.ok_button_text) { dialogInterface, i ->
                Handler(Looper.getMainLooper()).postDelayed({
                    exitFromApp()
                }, 1000)
                dialogInterface.dismiss()
            }
            builder.setNegativeButton(
                android.R.string.cancel
            ) { dialogInterface, i -> dialogInterface.dismiss() }

            builder.create().show()
        }
    }

    /**
     * Set by userAccountNumber's delayed block and cleared on logout or on an empty account
     * number; geolocationFailed reports to the page only while it is true.
     */
    var logInDone: Boolean = false
    /**
     * Guards exitFromApp so finish and the process kill run at most once.
     */
    var logOutDone: Boolean = false
    /**
     * Set by openIgtPay when it launches a custom tab. The next onStart (returning from that tab)
     * calls WebViewManager.callCloseChasier and clears it.
     */
    var openIgtPayStarted: Boolean = false
    /**
     * Last geolocation error, set through setErrorMessage. While it is non-null, sessionActive is
     * not forwarded and showLocationMessage("1") shows this error instead of starting a new check.
     * A successful check, a login or a logout clears it.
     */
    var messageErrorResponse: LocationErrorResponse? = null
    var showLogButton: Boolean = false
    var showDebugToast: Boolean = false
    /**
     * Makes sure onResume adds this activity as a network listener only once across repeated
     * resumes; onDestroy removes it.
     */
    private var networkListenerIsSet: Boolean = false

    override fun showYourSystemIsUpToDate() {
        val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(this.getTitle()).setMessage(R.string.system_is_up_to_date)
            .setPositiveButton(R.string.ok_button_text) { dialog, which ->
                dialog.cancel()
            }
            .create().show()
    }

    /**
     * Retry dialog for a failed update download; OK asks the presenter to download again, Cancel
     * only closes the dialog.
     */
    override fun showDownloadFailedTryAgain() {
        val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(this.getTitle()).setMessage(R.string.download_failed)
            .setNegativeButton(R.string.cancel_button_text) { dialog, which ->
                dialog.cancel()
            }
            .setPositiveButton(R.string.ok_button_text) { dialog, which ->
                presenter.downloadUpdate()
                dialog.cancel()
            }
            .create().show()
    }

    /**
     * Called when a new intent reaches the running activity. The intent is handed to
     * WebViewManager and the appsFlyer helper, then stored as this.intent so later reads, such as
     * siteLoaded's checkIntent call, see the newest one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d(TAG, "onNewIntent dyn links intent.data " + intent.data)
        WebViewManager.checkIntent(intent, 100, this)
        setAppsFlyerIntent(intent, this)
        this.intent = intent
    }

    override fun showDownloadUpdateAvailable() {
        val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(this.getTitle())
        builder.setMessage(R.string.download_application_now)
        builder.setPositiveButton(R.string.ok_button_text) { dialog, which ->
            presenter.downloadUpdate()
            dialog.cancel()
        }
        builder.create().show()
    }

    /**
     * The negative button is chained onto setMessage's return value, which is the same builder, so
     * both buttons end up on one dialog; OK asks the presenter to install the downloaded update.
     */
    override fun showInstallUpdate() {
        val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(this.getTitle())
        builder.setMessage(R.string.update_available)
            .setNegativeButton(R.string.cancel_button_text) { dialog, which ->
                dialog.cancel()
            }
        builder.setPositiveButton(R.string.ok_button_text) { dialog, which ->
            presenter.installUpdate()
            dialog.cancel()
        }
        builder.create().show()
    }

    /**
     * These MainView callbacks have empty bodies here, so presenter calls to them change nothing
     * on screen.
     */
    override fun showProgressbarUpdater() {}

    override fun updateProgressbarUpdater(percentage: Int) {}

    override fun loadWeb() {}

    override fun setNavigationTitle(title: String) {}

    override fun showToolbar(show: Boolean) {}

    override fun setDrawerLockMode(lockMode: Int) {}

    override fun setNavigationImage(img: Int) {}

    override fun hideUpdateInfo() {}

    /**
     * Forwards the "check started" state from geoStateContextNew to the page.
     */
    override fun showCheckingInProgres() {
        Logger.d("BettingFragmentNew", "showCheckingInProgres")
        WebViewManager.geolocationInProgress()
    }

    /**
     * The next scheduled geolocation timer is cleared before betting is disabled, so no periodic
     * check follows a failed one until a new check is started.
     */
    override fun showBetCheckingFailed() {
        geoStateContextNew.clearNextTimerForGeolocation()
        enableBetting(false)
    }

    override fun showBetCheckingSuccess() {
        enableBetting(true)
    }

    override fun showTrnOnBluetooth(message: String) {
        Logger.d("BettingFragmentNew", "showTrnOnBluetooth")
        TODO("Not yet implemented showTrnOnBluetooth!!!")
    }

    override fun showMessage(title: String, message: String) {
        TODO("Not yet implemented showMessage")
    }

    /**
     * Stores the error for showLocationMessage and enableBetting(false), which passes its `errors`
     * value to the page, and also logs it to analytics.
     */
    override fun setErrorMessage(errorMessage: LocationErrorResponse?) {
        messageErrorResponse = errorMessage
        IGTAnalytics.log(errorMessage)
    }

    /**
     * Dialogs must be built on the main thread, but this is also called from the network listener
     * and from retry actions. Off the main looper, the dialog is posted there with a 1 ms delay.
     */
    override fun showNoNetwork() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNoNetworkOnMainThread()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                showNoNetworkOnMainThread()
            }, 1)
        }
    }

    /**
     * While an error is pending, a session-active notice from the page is dropped rather than
     * passed to the geolocation context.
     */
    override fun sessionActive(data: String) {
        Logger.d("GeoStateCheckBackground", " sessionActive")
        if (messageErrorResponse != null) {
            return
        }
        geoStateContextNew.sessionActive(data)
    }

    override fun sessionExpired(data: String) {
        Logger.d("GeoStateCheckBackground", " sessionExpired")
        geoStateContextNew.sessionExpired(data)
    }

    override fun sessionTokens(data: String) {
        Logger.d("GeoStateCheckBackground", " sessionTokens")
        geoStateContextNew.sessionTokens(data)
    }

    /**
     * Maps a check result to page calls. First success (successfulGeoChecked false):
     * locationVerified, then the flag becomes true. Later successes (flag already true):
     * silentLocationVerified only, because the first `if` reads the flag before the second one
     * sets it. Failure: geolocationFailed with the stored error's `errors` value and "1", and the
     * flag is reset, so the next success is reported as a first one again.
     */
    private fun enableBetting(enable: Boolean) {
        enabled = enable
        if (enable) {
            messageErrorResponse = null
            IGTAnalytics.logLocationSuccess()
        }
        if (enable && geoStateContextNew.successfulGeoChecked) {
            WebViewManager.silentLocationVerified()
        }
        if (enable && !geoStateContextNew.successfulGeoChecked) {
            WebViewManager.locationVerified()
            geoStateContextNew.successfulGeoChecked = true
        } else if (!enable) {
            geolocationFailed(messageErrorResponse?.errors, "1")
            geoStateContextNew.successfulGeoChecked = false
        }

    }

    fun geolocationFailed(count: Int?, message: String) {
        if (logInDone) {
            WebViewManager.geolocationFailed(count, message)
        }
    }

    /**
     * If POST_NOTIFICATIONS is already granted, push registration runs at once. Any Throwable from
     * the check is logged and the code falls through to the request path. That path waits 2 s and
     * then asks only once the login count has reached the minimum; for example, with a minimum of
     * 3, the first two logins never prompt.
     */
    fun askForPostNotificationPermission() {
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                WebViewManager.registerPush()
                return
            }
        } catch (e: Throwable) {
            Logger.w("BettingFragmentNew", "askForPostNotificationPermission error: ${e.message}")
        }
        Handler(Looper.getMainLooper()).postDelayed({
            if (preference.getLoginsCount() >= preference.getMinimumLoginsCount()
            ) {
                requestPermission(AskForPostNotificationPermissionRequest(this))
            }
        }, 2000)

    }

    /**
     * Always posts to the main looper, so JavaScript-bridge callers can use it. It goes through
     * requestPermission, so the geolocation check starts only after its permissions are granted
     * and waits behind any pending permission request. The reason string defaults to "Android
     * Login".
     */
    private fun startGeoChecking(reason: String = "Android Login") {
        Logger.d("startGeoChecking:", " startGeoChecking:")
        Handler(Looper.getMainLooper()).postDelayed({
            requestPermission(
                StartGeoCheckingRequest(
                    this,
                    reason
                )
            )
        }, 1)
    }

    /**
     * Cancelable error dialog; the positive button opens the system Wi-Fi settings and the
     * negative one only closes it.
     */
    private fun showNoNetworkOnMainThread() {
        AlertDialog.Builder(getContext())
            .setTitle(R.string.error)
            .setMessage(R.string.no_internet_description)
            .setCancelable(true)
            .setNegativeButton(
                R.string.ok_button_text
            ) { dialog, id -> dialog.dismiss() }
            .setPositiveButton(
                R.string.action_settings
            ) { dialog, id ->
                dialog.dismiss()
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))

            }
            .show()
    }

    /**
     * evaluateJavascript must run on the UI thread, so the call is posted with a zero delay; the
     * script result is ignored.
     */
    private fun logOutFromWeb() {
        Handler(
            Looper.getMainLooper()
        ).postDelayed({
            this.bridge.webView.evaluateJavascript("   window.mobileBridge.logoutUser(); ") { value -> }
        }, 0)
    }


    /**
     * Returns only the ISO language code of the default locale, for example "es" for any Spanish
     * locale regardless of region.
     */
    private fun getCurrentLanguage(): String {
        val locale = Locale.getDefault()
        return locale.language
    }

    /**
     * Runs only when the build flag is on and the device is rooted or an emulator. The user id is
     * set first so the logged error is tied to the account. The dialog cannot be cancelled, and
     * its only button finishes the activity.
     */
    private fun checkIfDeviceIsRooted(userAccountNumber: String) {
        if (
            BuildConfig.CHECK_IF_DEVICE_IS_ROOTED && (CommonUtils.isRooted() || CommonUtils.isEmulator())
        ) {
            IGTCrashlytics.setUserId(userAccountNumber)
            if (CommonUtils.isRooted()) {
                IGTCrashlytics.logMobileAppError("Device is ROOTED !!!")
            } else {
                IGTCrashlytics.logMobileAppError("App runs on Android EMULATOR !!!")
            }
            val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
            builder.setTitle(R.string.device_is_rooted_title)
                .setMessage(R.string.device_is_rooted_text)
                .setPositiveButton(R.string.ok_button_text) { dialog, which ->
                    this.finish()
                }
                .setCancelable(false)
            builder.create().show()
        }
    }

    private fun removeNotificationBar() {
        Handler(
            Looper.getMainLooper()
        ).postDelayed({
            this.bridge.webView.evaluateJavascript("   window.mobileBridge.removeNotificationBar(); ") { value -> }
        }, 0)
    }

    /**
     * Stores the action first so that the permission callback and the camera result can both use
     * it.
     */
    private fun checkCameraPermissionAndLaunch(action: String) {
        actionString = action
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            dispatchTakePictureIntent(actionString)
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Launches the system image-capture intent with EXTRA_OUTPUT pointing at a new MediaStore
     * entry. If no camera app resolves the intent, or the entry cannot be created, it only logs.
     * None of the camera-facing extras below is part of the standard ACTION_IMAGE_CAPTURE
     * contract, so which lens opens depends on the camera app.
     */
    private fun dispatchTakePictureIntent(action: String) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (takePictureIntent.resolveActivity(packageManager) != null) {
            val photoUri = createImageUri()

            if (photoUri != null) {
                // Recorded before launching because the camera result only reports success, not
                // where the image went.
                currentPhotoPath = photoUri.toString()
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

                if (action == "SELFIE") {
                    // Request the camera facing the user
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)

                    takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)

                    takePictureIntent.putExtra("camerafacing", "front")

                    takePictureIntent.putExtra("previous_mode", "front")
                } else {
                    // Request the camera facing the back (environment)
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 0)

                    // Explicitly disable front camera for rear camera request
                    takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", false)

                    takePictureIntent.putExtra("camerafacing", "rear")

                    takePictureIntent.putExtra("previous_mode", "rear")
                }
                takePictureLauncher.launch(takePictureIntent)
            } else {
                Logger.d("CameraError", "Unable to create image file")
            }
        } else {
            Logger.d("CameraError", "Camera Error.")
        }
    }

    /**
     * Inserts a JPEG row into shared storage under Pictures/Selfies named Selfie_<current
     * millis>.jpg; the prefix is "Selfie" even for rear-camera captures. Returns the content Uri,
     * or null when the insert fails.
     */
    private fun createImageUri(): Uri? {
        val contentValues = ContentValues().apply {
            val prefix = "Selfie"
            put(
                MediaStore.MediaColumns.DISPLAY_NAME,
                "${prefix}_${System.currentTimeMillis()}.jpg"
            )
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/" + "Selfies"
            )
        }

        return contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
    }

    /**
     * Opens the image stream twice: once to decode the bitmap and again in getRotationFromExif,
     * because decoding uses up the first stream. The image is resized to fit 800x1024, rotated,
     * compressed as JPEG at quality 50 and Base64-encoded with java.util's basic encoder (no line
     * breaks). Any exception, including a null bitmap reaching resizeBitmap, returns null.
     */
    private fun imagePathBase64(imagePath: String): String? {
        return try {
            // Get the input stream of the image
            val inputStream = contentResolver.openInputStream(Uri.parse(imagePath))
            val originalBitmap = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()

            // Extract the rotation from the image's EXIF data, if available
            val rotationDegrees = getRotationFromExif(Uri.parse(imagePath))

            // Resize the bitmap and apply the rotation
            val rotatedAndResizedBitmap = resizeBitmap(originalBitmap, 800, 1024, rotationDegrees)

            // Convert the bitmap to a Base64 string
            val byteArrayOutputStream = ByteArrayOutputStream()
            rotatedAndResizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream)
            val imageBytes = byteArrayOutputStream.toByteArray()

            // Encode the byte array to Base64
            Base64.getEncoder().encodeToString(imageBytes)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d("ImagetoBase64Error", "Failed to read image data.")
            null
        }
    }

    /**
     * Only the three pure rotation orientations are mapped; mirrored or transposed EXIF values,
     * and images without the tag, give 0°. A null stream from the resolver throws at the `!!`, and
     * imagePathBase64's catch turns that into a null result.
     */
    @Throws(IOException::class)
    private fun getRotationFromExif(imageUri: Uri): Float {
        val inputStream = contentResolver.openInputStream(imageUri)
        val exifInterface = ExifInterface(inputStream!!)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        inputStream.close()
        // Return the rotation angle based on the EXIF orientation
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    }


    /**
     * Scales to the width limit when landscape and to the height limit otherwise, keeping the
     * aspect ratio, then rotates. Example: 4000x3000 (ratio 1.33) becomes 800x600; 3000x4000
     * (0.75) becomes 768x1024; a square 2000x2000 takes the else branch and becomes 1024x1024;
     * 400x300 is scaled up to 800x600. Rotation is applied after scaling, so a 4000x3000 image
     * with 90° rotation ends as 600x800.
     */
    private fun resizeBitmap(
        bitmap: Bitmap,
        maxWidth: Int,
        maxHeight: Int,
        rotationDegrees: Float
    ): Bitmap {
        val aspectRatio = bitmap.width.toFloat() / bitmap.height
        val width: Int
        val height: Int

        if (aspectRatio > 1) {
            width = maxWidth
            height = (maxWidth / aspectRatio).toInt()
        } else {
            height = maxHeight
            width = (maxHeight * aspectRatio).toInt()
        }
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val matrix = Matrix().apply {
            postRotate(rotationDegrees)
        }
        return Bitmap.createBitmap(
            resizedBitmap,
            0,
            0,
            resizedBitmap.width,
            resizedBitmap.height,
            matrix,
            true
        )
    }


    /**
     * Shows a custom dialog with a transparent window background. Its button opens the store in a
     * custom tab and does not dismiss the dialog.
     */
    fun mobileAppVersionBadUpdate() {
        val dialogBuilder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
        val reasonAlert = dialogBuilder.create()
        reasonAlert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layout =
            reasonAlert.layoutInflater.inflate(
                R.layout.bad_version_update_dialog,
                null
            )
        val title = layout.findViewById<TextView>(R.id.alert_update_title)
        title.setText(title.resources.getString(R.string.update_dialog_title))

        val subtitle = layout.findViewById<TextView>(R.id.alert_update_subtitle)
        subtitle.setText(subtitle.resources.getString(R.string.update_dialog_subtitle))

        val contentButton1 = layout.findViewById<Button>(R.id.alertUpdateButton1)
        contentButton1.setText(contentButton1.resources.getString(R.string.update_dialog_ok))

        contentButton1.setOnClickListener {
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(this, "https://play.google.com/store/apps/".toUri())
        }
        reasonAlert.setView(layout)
        reasonAlert.show()
    }

    /**
     * Counts calls until the count reaches limit-1. Example, limit 5: calls at counts 0 to 3 only
     * increment, and the call at count 4 prompts. The native path resets the count right after
     * requesting the review flow, before the listener runs, so it resets whether or not the flow
     * succeeds. The dialog path runs only if the app was never marked rated; after that, calls at
     * the threshold do nothing and the count is neither raised nor reset.
     */
    fun doAppRating() {
        if (preference.getAppRatingCount() >= (preference.getAppRatingCountLimit() - 1)) {
            if (BuildConfig.NATIVE_RATING) {
                try {
                    val manager = ReviewManagerFactory.create(
                        this
                    )
                    val request = manager.requestReviewFlow()
                    request.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val reviewInfo = task.result
                            Logger.d(
                                "BettingFragmentNew", "appReview, task is successful, result " + reviewInfo
                            )
                            val flow = manager.launchReviewFlow(this, reviewInfo)
                            flow.addOnCompleteListener { task ->
                                Logger.d(
                                    "BettingFragmentNew", "appReview completed"
                                )
                            }
                        } else {
                            val exception = task.exception as Exception
                            val message = exception.message
                            Logger.d(
                                "BettingFragmentNew", "appReview failed " + message
                            )
                            IGTAnalytics.trackRatingFailure(message ?: "message is null")
                        }
                    }
                    preference.resetAppRatingCount()
                } catch (e: Exception) {
                    Logger.d("BettingFragmentNew", "appRating failed " + e.message)
                    IGTAnalytics.trackRatingFailure(e.message ?: "message is null")
                }
            } else if (!BuildConfig.NATIVE_RATING && !preference.isAppRated()) {
                val dialogBuilder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
                val reasonAlert = dialogBuilder.create()
                reasonAlert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val layout =
                    reasonAlert.layoutInflater.inflate(
                        R.layout.alert_dialog_rating,
                        null
                    )
                val title = layout.findViewById<TextView>(R.id.alert_rating_title)
                title.setText(title.resources.getString(R.string.rating_dialog_title))

                val subtitle = layout.findViewById<TextView>(R.id.alert_rating_subtitle)
                subtitle.setText(subtitle.resources.getString(R.string.rating_dialog_subtitle))

                val contentButton1 = layout.findViewById<Button>(R.id.alertRatingButton1)
                val contentButton2 = layout.findViewById<Button>(R.id.alertRatingButton2)

                contentButton2.setText(contentButton2.resources.getString(R.string.rating_dialog_cancel))

                contentButton2.setOnClickListener {
                    reasonAlert.dismiss()
                    preference.resetAppRatingCount()
                    IGTAnalytics.trackRating(false)
                }

                contentButton1.setText(contentButton1.resources.getString(R.string.rating_dialog_ok))

                contentButton1.setOnClickListener {
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(this, "https://play.google.com/store/apps".toUri())
                    preference.setIsAppRated(true)
                    IGTAnalytics.trackRating(true)
                    reasonAlert.dismiss()
                }
                reasonAlert.setView(layout)
                reasonAlert.show()
            }
        } else {
            preference.incrementAppRatingCount()
            Logger.d(
                "BettingFragmentNew", "app rating increment count, current count is " +
                        preference.getAppRatingCount()
            )
        }
    }

    /**
     * Finishes the activity, then kills the process 200 ms later on the main looper. The flag
     * makes repeated calls do nothing, and while the activity is stopped (active false) the call
     * is ignored.
     */
    fun exitFromApp() {
        if (!logOutDone && active) {
            logOutDone = true
            finish()
            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                Process.killProcess(Process.myPid())
            }, 200)
        }
    }

    /**
     * Cancels geolocation work and clears the static web view, preferences and activity references
     * set in onCreate, so those objects no longer point at a destroyed activity.
     */
    private fun stop() {
        geoStateContextNew.cancelGeolocation()
        geoStateContextNew.cancelIGTGeoTimer()
        WebViewManager.betWebView = null
        BiometricIDAuth.betWebView = null
        BiometricIDAuth.preferences = null
        BiometricIDAuth.activity = null
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" Uri keeps the choice to email apps; the recipient goes
     * in EXTRA_EMAIL as a one-element array.
     */
    private fun newEmailIntent(address: String): Intent {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = "mailto:".toUri()
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        return intent
    }

    /**
     * Order matters here. geoStateContextNew gets the lifecycle and view before anything can start
     * a check. Both JavaScript interfaces are added before loadWebSite loads the page, because
     * added interfaces take effect on the next page load. All web storage, cache, history and form
     * data are wiped on every create, so each launch starts without stored web data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        geoStateContextNew.lifecycle = lifecycle
        geoStateContextNew.betView = this
        onBackPressedDispatcher.addCallback(this, onBackPressed)
        setDocumentScanActivty(this)
        presenter.setView(this)
        initializeAppFlyer(this)
        initializeFacebook()
        bridge.webView.addJavascriptInterface(
            WebViewJavascriptInterface(
                this,
                this
            ), "android"
        )
        bridge.webView.addJavascriptInterface(
            AnalyticsWebInterface(),
            "AnalyticsWebInterface"
        )

        bridge.setIgtWebChromeCallback(
            this
        )
        bridge.setIgtWebViewCallback(
            this
        )
        bridge.setIgtWebViewLocalServerCallback(
            this
        )
        WebStorage.getInstance().deleteAllData()
        bridge.webView.clearCache(true)
        bridge.webView.clearHistory()
        bridge.webView.clearFormData()
        WebViewManager.betWebView = bridge.webView
        BiometricIDAuth.betWebView = bridge.webView
        BiometricIDAuth.preferences = preference
        BiometricIDAuth.activity = this
        // This betting URL is later used to read the session cookie in userAccountNumber.
        preference.setUrlBetting("/fromwebview")
        setSplashScreen()
        if (showLogButton) {
            setDebugButton()
        }
    }

    /**
     * Adds the splash animation view centered over the web view container; doHideSplash removes
     * R.id.animation_view once the page reports siteLoaded. Launch-intent configs are read first,
     * and a matching update entry may then replace them. On failure the site loads anyway and the
     * callback returns false.
     */
    private fun setSplashScreen() {
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.webviewContainer)
        val splashAnimView: View = LayoutInflater.from(getContext())
            .inflate(R.layout.splashscreen_animation, null, false)
        val layoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        coordinatorLayout.addView(splashAnimView, layoutParams)
        appConfig = intent.getStringExtra("app-config")
        envConfig = intent.getStringExtra("env-config")

        updateInfo.info({
            Logger.d("UpdateInfo", "Success:" + it[0])
            // The list is sorted with SortByBuildComparator, then one entry is chosen. Example:
            // two entries where the second has build equal to this app's VERSION_CODE and
            // storeReview true; that entry's configs replace appConfig/envConfig and it is
            // checked. In every other case, including a single entry, the first entry is checked.
            if (it.size>1) {
                it.sortWith(SortByBuildComparator())
            }
            if (it.size == 2 && it[1].build == BuildConfig.VERSION_CODE && it[1].storeReview){
                appConfig = it[1].appConfig
                envConfig = it[1].envConfig
                check(it[1])
            } else {
                check(it[0])
            }

    }, {
        Logger.d("UpdateInfo", "Throwable:" + it)
        IGTAnalytics.logUpdateInfoResponseFailed(it)
        loadWebSite()
        false
    })

}

/**
 * Places the update view centered in the same container as the splash, above the web view.
 */
private fun setUpdateScreen(updateView: View) {
    val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.webviewContainer)
    val layoutParams = CoordinatorLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.CENTER
    coordinatorLayout.addView(updateView, layoutParams)
}

/**
 * Adds a "Maint TEST" button that opens ActivityMaintenancePage with a fixed sample JSON payload.
 * onCreate adds it only when showLogButton is set.
 */
private fun setDebugButton() {
    val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.webviewContainer)
    val btn = Button(this)
    btn .setText("Maint TEST")
    btn.setOnClickListener {
        val maintenanceIntent = Intent(getContext(), ActivityMaintenancePage::class.java)
        maintenanceIntent.putExtra("MAINTENANCE_PAGE", "{\n" +
                "                \t\"title\": \"Planned maintenance\",\n" +
                "                \t\"text\": \"We are undergoing scheduled maintenance beginning at 05:00 AM ET. Estimated duration is 1 hours. For any queries or assistance, please contact our Customer Support team at \",\n" +
                "                \t\"footer\": \"This site has been authorized by the for use by registered users physically present in \u200b\u200b\u200b\u200bstate\u200b\u200b\u200b\u200b Serbia. If you or someone you know has a gambling problem and wants help, call 1-800-Gambler\",\n" +
                "                \t\"retryAfter\": 300\n" +
                "                }")
        startActivity(maintenanceIntent)
    }
    val layoutParams = CoordinatorLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.CENTER
    coordinatorLayout.addView(btn, layoutParams)
}

/**
 * Accepts null; otherwise the view must still be attached, because its parent is cast to ViewGroup
 * without a check.
 */
private fun removeUpdateScreen(updateView: View?) {
    updateView?.let {
        (it.parent as ViewGroup).removeView(updateView)
    }
}

/**
 * Loads bridge.appUrl after a 2 s delay on the main looper. In localized builds a Spanish locale
 * gets "?language=es" appended (locale "es" loads url?language=es, "en" loads url unchanged);
 * other builds always load the plain URL.
 */
private fun loadWebSite() {
    Handler(
        Looper.getMainLooper()
    ).postDelayed({
        val url = bridge.appUrl
        if (BuildConfig.IS_LOCALIZED) {
            val locale: String = getCurrentLanguage()
            if (locale.isNotEmpty() && locale == "es") {
                bridge.webView.loadUrl("$url?language=es")
            } else {
                bridge.webView.loadUrl(url)
            }
        } else {
            bridge.webView.loadUrl(url)
        }
    }, 2000)
}

/**
 * Posted because it is called from the JavaScript bridge thread. If the splash view is already
 * gone, the lookup finds nothing and nothing happens.
 */
private fun doHideSplash() {
    Handler(
        Looper.getMainLooper()
    ).postDelayed({
        val view = findViewById<View>(R.id.animation_view)
        view?.let {
            (it.parent as ViewGroup).removeView(view)
        }
    }, 0)
}

/**
 * Each early exit loads the site: a build not flagged for Google Play, an entry marked
 * doNotShowInReleaseMode, an app build at or above the entry's build, or an app build equal to
 * ignoreVersion. Example: app 120, entry build 125, ignoreVersion 120 loads the site;
 * ignoreVersion 119 shows the update screen.
 */
private fun check(data: UpdateInfoResponseDTO) {
    if (!BuildConfig.GOOGLE_PLAY_STORE) {
        Logger.d("UpdateInfo", "checkVersion: NOT_GOOGLE_PLAY_STORE: EXIT!!!")
        loadWebSite()
        return
    }
    if (data.doNotShowInReleaseMode) {
        Logger.d("UpdateInfo", "--------------------UPDATE IGNORE -------------------")
        loadWebSite()
        return
    }
    // build number of this app
    val app_version_code = BuildConfig.VERSION_CODE
    if (app_version_code >= data.build) {
        Logger.d(
            "UpdateInfo",
            "--------------------UPDATE VERSION OK EXIT:" + data.build + "-------------------"
        )
        loadWebSite()
        return
    }
    if (app_version_code == data.ignoreVersion) {
        Logger.d(
            "UpdateInfo",
            "--------------------UPDATE IGNORE VERSION EXIT:" + data.build + "-------------------"
        )
        loadWebSite()
        return
    }
    val view = LayoutInflater.from(this).inflate(R.layout.update_info_screen, null)
    // A mandatory update hides the close button (INVISIBLE keeps its layout space). That leaves
    // the update button as the only action, and it opens data.url without removing the screen, so
    // the site is not loaded in this run. A non-mandatory close removes the screen and loads the
    // site.
    if (data.mandatory) {
        okExit = false
        view.findViewById<Button>(R.id.button_close).visibility = View.INVISIBLE
    } else {
        okExit = true
        view.findViewById<Button>(R.id.button_close).setOnClickListener {
            removeUpdateScreen(view)
            loadWebSite()
        }
    }

    if (BuildConfig.IS_LOCALIZED) {
        val locale: String = Locale.getDefault().language
        if (locale.isNotEmpty() && locale == "es") {
            view.findViewById<TextView>(R.id.text_title).setText(data.title_es)
            view.findViewById<TextView>(R.id.text_subtitle).setText(data.subTitle_es)
            view.findViewById<TextView>(R.id.text_content).setText(data.content_es)
        } else {
            view.findViewById<TextView>(R.id.text_title).setText(data.title)
            view.findViewById<TextView>(R.id.text_subtitle).setText(data.subTitle)
            view.findViewById<TextView>(R.id.text_content).setText(data.content)
        }
    } else {
        view.findViewById<TextView>(R.id.text_title).setText(data.title)
        view.findViewById<TextView>(R.id.text_subtitle).setText(data.subTitle)
        view.findViewById<TextView>(R.id.text_content).setText(data.content)
    }
    // Opens the update URL with ACTION_VIEW; the update screen stays in place underneath.
    view.findViewById<Button>(R.id.button_update).setOnClickListener {
        startActivity(
            Intent(
                Intent.ACTION_VIEW, data.url.toUri()
            )
        )
    }
    setUpdateScreen(view)
}

/**
 * Bound in onStart and unbound in onStop; openIgtPay builds its custom tab with this helper's
 * session.
 */
var mCustomTabActivityHelper = CustomTabActivityHelper()

/**
 * Returning from the custom tab opened by openIgtPay triggers callCloseChasier once, and the flag
 * is cleared so later starts do not repeat it.
 */
override fun onStart() {
    super.onStart()
    active = true
    if (enabled) {
        removeNotificationBar()
    }
    if (openIgtPayStarted) {
        WebViewManager.callCloseChasier()
        openIgtPayStarted = false
    }
    presenter.onStart()
    mCustomTabActivityHelper.bindCustomTabsService(this)
}

/**
 * Clears siteLoaded and the static references, and removes the network listener that onResume
 * added.
 */
override fun onDestroy() {
    super.onDestroy()
    WebViewManager.siteLoaded = false
    stop()
    presenter.onDestroy()
    networkManager.removeListener(this)
}

/**
 * Besides the geolocation, GeoUtil and presenter pause hooks, it dispatches onActivityPaused to
 * callbacks registered through igtRegisterActivityLifecycleCallbacks; onResume dispatches only
 * onActivityResumed to the same list.
 */
override fun onPause() {
    super.onPause()
    geoStateContextNew.onPause()
    GeoUtil.applicationDidEnterBackground()
    presenter.onPause()
    var listenerIterator = listeners.iterator()
    while (listenerIterator.hasNext()) {
        val callbacks = listenerIterator.next()
        callbacks.onActivityPaused(this)
    }
}

override fun onStop() {
    super.onStop()
    active = false
    presenter.onStop()
    mCustomTabActivityHelper.unbindCustomTabsService(this)
}

/**
 * Fixes fontScale at 1.0 so the system font-size setting does not scale text in this activity.
 * applyOverrideConfiguration has to run before the base context's resources are created, hence
 * before super.attachBaseContext.
 */
override fun attachBaseContext(newBase: Context?) {
    if (newBase != null) {
        val resources: Resources? = newBase.getResources()
        val configuration = Configuration(resources?.getConfiguration())
        configuration.fontScale = 1.00f
        applyOverrideConfiguration(configuration)
    }
    super.attachBaseContext(newBase)
}

/**
 * A non-replacing navigation to the tag already on top is ignored. For dialogs, any existing
 * fragment with the same tag also stops it. Example: chooseState twice adds the dummy dialog
 * fragment only once while it is still shown.
 */
override fun navigateTo(navigation: FragmentAction) {
    Logger.d(TAG, "Current: " + FragmentUtils.getCurrentFragmentTag(supportFragmentManager))
    if (!navigation.replaceCurrentFragment) {
        if (navigation.tag == FragmentUtils.getCurrentFragmentTag(supportFragmentManager)) {
            return
        }
    }


    if (navigation.isDialog) {
        val fragments: MutableList<Fragment> = supportFragmentManager.fragments
        if (fragments.size > 0) {
            for (fragment in fragments) {
                Logger.d(TAG, "FRAGMENT: $fragment")
                if (navigation.tag == fragment.tag) {
                    Logger.d(TAG, "Compare: " + fragment.tag + " - " + navigation.tag)
                    return
                }
            }
        }
    }



    doNavigate(navigation)
}

/**
 * An existing login page on the back stack is popped back to (non-inclusive) instead of adding
 * another instance. clearFragmentBackStack and popBackStackToTag also pop non-inclusively, and a
 * replace of the current tag pops inclusively. These pops are queued before the add transaction,
 * so they run first. Non-dialog fragments are added, not replaced, so earlier fragments remain
 * underneath.
 */
private fun doNavigate(navigation: FragmentAction) {
    val fragmentManager = supportFragmentManager

    if (navigation.tag == FRAGMENT_LOGIN_PAGE && FragmentUtils.isFragmentOnBackStack(
            FRAGMENT_LOGIN_PAGE,
            supportFragmentManager
        )
    ) {
        fragmentManager.popBackStack(FRAGMENT_LOGIN_PAGE, 0)
        return
    }

    if (navigation.clearFragmentBackStack) {
        fragmentManager.popBackStack(FRAGMENT_LOGIN_PAGE, 0)
    }

    if (!TextUtils.isEmpty(navigation.popBackStackToTag)) {
        fragmentManager.popBackStack(navigation.popBackStackToTag, 0)
    }

    if (navigation.replaceCurrentFragment && navigation.tag == FragmentUtils.getCurrentFragmentTag(
            supportFragmentManager
        )
    ) {
        fragmentManager.popBackStack(
            navigation.tag,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    val frag = getFragment(navigation.fragment, navigation.arguments)

    val fragmentTransaction = fragmentManager.beginTransaction()
    if (navigation.isDialog && (frag is DialogFragment)) {
        frag.show(fragmentTransaction, navigation.tag)
        // Running pending transactions makes the dialog fragment visible in
        // supportFragmentManager.fragments at once, so navigateTo's duplicate check sees it on the
        // next call.
        fragmentManager.executePendingTransactions()
    } else {
        if (navigation.tag.isNotBlank()) {
            fragmentTransaction.add(R.id.main_fragment_container, frag, navigation.tag)
        } else {
            fragmentTransaction.add(R.id.main_fragment_container, frag)
        }
        if (navigation.addToBackStack.isNotBlank()) {
            fragmentTransaction.addToBackStack(navigation.addToBackStack)
        }
        fragmentTransaction.commit()
    }
    Logger.d(TAG, "Navigated to the fragment ======> " + frag.javaClass.simpleName)
}

/**
 * Creates the fragment by reflection from its class name with the no-argument constructor. An
 * unknown class or a class that is not a Fragment throws to the caller; null arguments leave the
 * fragment's arguments unset.
 */
private fun getFragment(fragment: String, arguments: Bundle?): Fragment {
    val frag = Class.forName(fragment).newInstance() as Fragment
    if (arguments != null) {
        frag.arguments = arguments
    }
    return frag
}

/**
 * A dialog fragment is dismissed; any other fragment is handled by popping the top back-stack
 * entry immediately, and only when the back stack is not empty.
 */
override fun closeFragment(fragment: Fragment) {
    if (fragment is DialogFragment) {
        fragment.dismiss()
    } else if (supportFragmentManager.backStackEntryCount > 0) {
        supportFragmentManager.popBackStackImmediate()
    }
}

/**
 * Passes the scanner type under an app-specific extra key; any failure to launch is logged rather
 * than thrown.
 */
fun startActivityDocumentScanning(scannerType: String) {
    try {
        val intent = Intent(this, CameraXLivePreviewActivity::class.java)
        intent.putExtra(
            "com.talrolin.winin.pr.DRIVER_SCANNER",
            scannerType
        )
        scannerResultLauncher.launch(intent)
    } catch (t: Throwable) {
        Logger.e("+++ERROR", "ERROR", t, true)
    }
}

/**
 * Asks the page to recheck maintenance whenever the activity comes back from stopped.
 */
override fun onRestart() {
    super.onRestart()
    WebViewManager.checkMaintenance()
}

/**
 * Permission answers are resolved here rather than in onRequestPermissionsResult, which runs
 * before onResume, so denial dialogs appear on a resumed activity. Executed entries are removed. A
 * denied one shows a dialog and reports false only when OK is tapped; a granted one reports true
 * at once. Once the map is empty, the oldest queued request is started.
 */
override fun onResume() {
    super.onResume()
    geoStateContextNew.onResume()
    GeoUtil.applicationDidBecomeActive()
    listeners.forEach { it.onActivityResumed(this) }
    WebViewManager.checkSession()
    presenter.onResume()
    if (!networkListenerIsSet) {
        networkManager.addListener(this)
        networkListenerIsSet = true
    }
    val iterator: MutableIterator<Map.Entry<Int, PermissionRequestInfo>> = requests.entries.iterator()

    while (iterator.hasNext()) {
        val entry: Map.Entry<Int, PermissionRequestInfo> = iterator.next()

        val info = entry.value
        if (info.isPermissionExecuted) {
            if (!info.isPermissionGranted) {


                val builder = AlertDialog.Builder(this)

                builder.setPositiveButton(
                    android.R.string.ok
                ) { dialog, which -> info.callback.permissionResult(false) }

                @StringRes val title = info.callback.permissionDeniedDialogTitle()
                builder.setTitle(title)

                @StringRes val msg = info.callback.permissionDeniedDialogDescription()
                // The denial description resource is used as a format string with the app name as
                // its one argument, so it needs a matching placeholder.
                builder.setMessage(String.format(resources.getString(msg), resources.getString(com.velvetec.R.string.app_name)))

                builder.create().show()

            } else {
                info.callback.permissionResult(true)
            }

            iterator.remove()
        }
    }
    if (requests.isEmpty()) queuedRequests.removeFirstOrNull()?.let { queued -> requestPermission(queued) }
}

/**
 * Only records the answer on the matching entry; callbacks run later in onResume. Results for ids
 * not in the map are ignored.
 */
override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    requests[requestCode]?.let { info ->
        info.isPermissionExecuted = true
        info.isPermissionGranted =
            PermissionUtils.isPermissionGranted(permissions, grantResults, info.permission)
    }
}

/**
 * The entry is stored before asking the system, so the answer can be matched by request id.
 */
override fun submitPermissionRequest(callback: PermissionRequest) {
    requests[callback.requestID()] =
        PermissionRequestInfo(callback.requestID(), callback.permissions(), callback)

    ActivityCompat.requestPermissions(
        this, callback.permissions(),
        callback.requestID()
    )
}

override fun requestPermission(callback: PermissionRequest) {
    if (!requests.isEmpty()) {
        // Android takes one request at a time: this one is asked once the pending one is answered.
        queuedRequests.add(callback)
        return
    }

    // When every listed permission is already granted, the callback gets true at once, with no
    // system prompt and no entry in `requests`. An empty permission list also counts as all
    // granted.
    if (Arrays.stream(callback.permissions()).map {
            ContextCompat.checkSelfPermission(
                this, it
            )
        }.allMatch { it == PackageManager.PERMISSION_GRANTED }) {
        callback.permissionResult(true)
    } else {
        PermissionUtils.requestPermission(this, this, callback)
    }
}

/**
 * Activity-scoped lifecycle listeners; register ignores a callback already in the list, and
 * unregister removes it.
 */
var listeners = ArrayList<Application.ActivityLifecycleCallbacks>()

fun igtRegisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
    if (!listeners.contains(callback)) {
        listeners.add(callback)
    }
}

fun igtUnregisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
    listeners.remove(callback)
}

/**
 * Stores the web view's window-creation message in ActivityWebViewPopup's static map under a key
 * built from the current time and the message's hash, and passes only that key in the intent.
 * Returning true tells the web view that the window request is handled.
 */
override fun onCreateWindow(
    view: WebView?,
    isDialog: Boolean,
    isUserGesture: Boolean,
    resultMsg: Message
): Boolean {
    val newTransportKey = "" + System.currentTimeMillis() + resultMsg.hashCode()
    ActivityWebViewPopup.helperWebViewTransport[newTransportKey] = resultMsg

    val intent = Intent(this, ActivityWebViewPopup::class.java)
    intent.putExtra("com.talrolin.winin.pr.IGT_WEB_VIEW_TRANSPORT", newTransportKey)
    this.startActivity(intent)
    return true
}

/**
 * mailto links always return true, so the web view never loads them itself; an email app opens
 * only if one resolves. URLs containing internalProxy or internalLink anywhere go to the page's
 * internalProxy function. Every other URL returns false and loads normally.
 */
override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
    Logger.d("shouldOverrideUrlLoading", "URL:" + url)
    if (url.startsWith("mailto:")) {
        val email = MailTo.parse(url)
        val emailTo: String = email.to
        val emailIntent = newEmailIntent(emailTo)
        if (emailIntent.resolveActivity(packageManager) != null) {
            startActivity(emailIntent)
        }
        return true
    } else if (url.contains("internalProxy") || url.contains("internalLink")) {
        // quote the url so it cannot break out of the JS string literal
        bridge.webView.evaluateJavascript(" window.mobileBridge.internalProxy(" + JSONObject.quote(url) + ");  ") { }
        return true
    }
    return false
}

/**
 * Only paths containing app-config.js or env-config.js are intercepted, and only in builds with
 * REMOTE_CONFIG enabled.
 */
override fun igtShouldInterceptRequest(path: String): Boolean {
    return (path.contains("/app-config.js") || path.contains("/env-config.js")) && BuildConfig.REMOTE_CONFIG
}

/**
 * Fetches the script from appConfig or envConfig, falling back to a fixed default URL when they
 * are null, and returns the raw response stream. HttpURLConnection's input stream throws
 * IOException for an error status, and that exception propagates to the caller. Other paths return
 * null.
 */
override fun igtIntercept(path: String): InputStream? {
    if (path.contains("/app-config.js")) {
        val url = URL(appConfig ?: "https://sportsbook.example/media/static/mobile/app-config.js")
        val conn = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
        }
        conn.connect()
        return conn.inputStream
    } else if (path.contains("/env-config.js")) {
        val url = URL(envConfig ?: "https://sportsbook.example/media/static/mobile/env-config.js")
        val conn = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
        }
        conn.connect()
        return conn.inputStream
    }
    return null
}

/**
 * Only disconnections are acted on: they show the no-network dialog, which posts itself to the
 * main thread when needed.
 */
override fun onNetworkStateChange(info: NNetworkInfo) {
    if (info.isConnected()) {
        Logger.d(TAG, "onNetworkStateChange: CONNECTED")
    } else {
        Logger.d(TAG, "onNetworkStateChange: DISCONNECTED")
        showNoNetwork()
    }
}

/**
 * Exposed to the page as window.AnalyticsWebInterface; both methods pass their arguments straight
 * to IGTAnalytics.
 */
inner class AnalyticsWebInterface {

    @JavascriptInterface
    fun logEvent(
        name: String,
        jsonParams: String?
    ) {
        IGTAnalytics.logEvent(name, jsonParams)
    }

    @JavascriptInterface
    fun setUserProperty(
        name: String,
        value: String?
    ) {
        IGTAnalytics.setUserProperty(name, value)
    }
}

/**
 * Exposed to the page as "android". WebView calls JavascriptInterface methods on a background
 * thread, which is why UI work below is posted to the main looper. onCreate passes the activity as
 * webSession, so session calls come back to MainActivity's WebSession methods.
 */
inner class WebViewJavascriptInterface(var activity: MainActivity, private var webSession: WebSession) {

    /**
     * Set when maintenanceActive opens the maintenance page, so maintenanceInactive acts only if
     * that page was opened through this instance.
     */
    var maintenancePageVisible: Boolean = false

    /**
     * Runs the page-ready sequence: attribution start, siteLoaded flag, launch intent, biometrics,
     * device info, maintenance check, then any stored push intent. The splash is hidden last.
     */
    @JavascriptInterface
    fun siteLoaded(message: String) {
        Logger.d("siteLoaded:", message)
        startAppsFlyer(activity)
        WebViewManager.siteLoaded = true
        WebViewManager.checkIntent(activity.intent, 1200, activity)
        BiometricIDAuth.checkAvailability()
        BiometricIDAuth.checkBiometricsSettings()
        WebViewManager.mobileDeviceInfo()
        WebViewManager.checkMaintenance()
        if (WebViewManager.xPushIntent != null) {
            WebViewManager.checkIntent(WebViewManager.xPushIntent!!, 1200, activity)
        }
        xtremePushSiteLoaded()
        doHideSplash()

    }

    /**
     * "1" with no stored error clears successfulGeoChecked and starts a check, so its success is
     * reported as locationVerified rather than silently. "1" with a stored error shows that error
     * instead. "2" always clears the flag and starts a check. Any other value does nothing.
     */
    @JavascriptInterface
    fun showLocationMessage(messageFromWebView: String) {
        Logger.d("showLocationMessage:", messageFromWebView)
        if (showDebugToast) Toast.makeText(
            getContext(),
            "showLocationMessage $messageFromWebView",
            Toast.LENGTH_LONG
        ).show()
        if (messageFromWebView == "1") {
            if (messageErrorResponse == null) {
                geoStateContextNew.successfulGeoChecked = false
                startGeoChecking()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    val messageError = messageErrorResponse
                    messageError?.let {
                        // A session time-out error logs the user out of the page and uses the info
                        // title; any other error uses the error title.
                        val titleRes =
                            if (messageError.errorCode == LocationErrorResponseErrorCode.SESSION_TIME_OUT_ERROR) {
                                logOutFromWeb()
                                R.string.info
                            } else {
                                R.string.error
                            }
                        // A retry action exists only when the error allows trying again; it
                        // restarts the check the same way velveTecErrorScreenLauncher does.
                        val action: (() -> Unit)? = if (messageError.tryAgain) {
                            {
                                if (networkManager.isNetworkAvailable()) {
                                    if (WebViewManager.getgeolocationAction() == "on_premise_verification") {
                                        startGeoChecking("Verification")
                                    } else {
                                        startGeoChecking()
                                    }
                                } else {
                                    showNoNetwork()
                                }
                            }
                        } else null
                        if (messageError.errorCode == LocationErrorResponseErrorCode.SESSION_TIME_OUT_ERROR) {
                            GeoUtil.showInfo(
                                getContext(),
                                titleRes,
                                it.message,
                                {},
                                action
                            )
                        } else {
                            // Non-time-out errors open ActivityVelveTecErrors when the build flag
                            // is set, with its answer handled by velveTecErrorScreenLauncher;
                            // otherwise they use the same info dialog as time-outs.
                            if (BuildConfig.SHOW_VELVETEC_ERROR_SCREEN) {
                                val velveTecErrorScreen = Intent(
                                    getContext(),
                                    ActivityVelveTecErrors::class.java
                                )
                                velveTecErrorScreen.putExtra("VelveTecError", it)
                                velveTecErrorScreenLauncher.launch(velveTecErrorScreen)
                            } else {
                                GeoUtil.showInfo(
                                    getContext(),
                                    titleRes,
                                    it.message,
                                    {},
                                    action
                                )
                            }
                        }
                    }
                }, 1)
            }

        } else if (messageFromWebView == "2") {
            geoStateContextNew.successfulGeoChecked = false
            startGeoChecking()
        }


    }

    @JavascriptInterface
    fun userAccountNumber(userAccountNumber: String) {
        if (showDebugToast) Toast.makeText(getContext(), "userAccountNumber $userAccountNumber", Toast.LENGTH_LONG).show()
        // A non-empty number clears any pending error and runs the attribution and push user-id
        // calls and the root check at once. After 1.5 s on the main thread it marks the login,
        // stores the session cookie and user id, updates analytics and crash reporting, raises the
        // login count, registers push and starts a geolocation check. An empty number clears
        // logInDone and shows a failure toast.
        if (userAccountNumber.isNotEmpty()) {
            messageErrorResponse = null
            Handler(Looper.getMainLooper()).postDelayed({
                logInDone = true
                if (showDebugToast) Toast.makeText(getContext(), userAccountNumber, Toast.LENGTH_LONG).show()
                preference.setAspDotNetSessionID(
                    UIUtils.getCookie(
                        preference.getUrlBetting(),
                        "ASP.NET_SessionId"
                    )
                )
                preference.setUserID(userAccountNumber)
                IGTAnalytics.setUserID(userAccountNumber)
                IGTCrashlytics.setUserId(userAccountNumber)
                IGTAnalytics.trackLogin(userAccountNumber)
                BiometricIDAuth.checkPinAfterLogIn()
                IGTAnalytics.setInfoCheck("")
                preference.incrementLoginsCount()
                WebViewManager.registerPush()
                startGeoChecking()

            }, 1500)
            appsFlyerSetCUID(userAccountNumber)
            xtremePushSetUserID(userAccountNumber)
            xtremePushUserLoggedIn()
            checkIfDeviceIsRooted(userAccountNumber)
        } else {
            logInDone = false
            Toast.makeText(getContext(), "Login failed please try again.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Resets login and geolocation state so the next login starts with a first, non-silent check.
     * The scheduled timer is cleared right away, while cancelGeolocation is posted to the main
     * thread.
     */
    @JavascriptInterface
    fun mobileLogout(emptyMessage: String) {
        messageErrorResponse = null
        Logger.d("BettingFragment", "mobileLogout")
        if (showDebugToast) Toast.makeText(getContext(), "LogOut done", Toast.LENGTH_LONG).show()
        geoStateContextNew.clearNextTimerForGeolocation()
        Handler(Looper.getMainLooper()).postDelayed({
            geoStateContextNew.cancelGeolocation()
        }, 0)
        removeNotificationBar()
        BiometricIDAuth.checkAvailability()
        logInDone = false
        geoStateContextNew.successfulGeoChecked = false
        enabled = false
        geoStateContextNew.cancelIGTGeoTimer()

    }

    /**
     * When no embedded server is used, every "~/" in the URL is replaced with the site's base
     * address before the PDF is opened; FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the task
     * history.
     */
    @JavascriptInterface
    fun mobileDownloadPdf(url: String) {
        var url = url
        if (BuildConfig.USE_EMBEDDED_SERVER == false) url =
            url.replace("~/", "https://sportsbook.example/")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        startActivity(intent)
    }

    @JavascriptInterface
    fun returnCashierURL(url: String) {
        WebViewManager.returnCashierURL = url
    }

    /**
     * Adds a "TEST DEBUG" button at the top of the container; each call adds another button. The
     * argument is not used.
     */
    @JavascriptInterface
    fun displayDebuggerButton(url: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.webviewContainer)
            val btn = Button(getContext())
            btn.setText("TEST DEBUG")
            btn.setOnClickListener {
                WebViewManager.debuggerButtonAction()
            }
            val layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.TOP
            coordinatorLayout.addView(btn, layoutParams)
        }, 1)
    }

    /**
     * openCashier and openPopUpBridge both pass the URL under the "CASHIER_URL" extra key, each to
     * its own activity.
     */
    @JavascriptInterface
    fun openCashier(url: String) {
        val intent = Intent(activity, ActivityCashier::class.java)
        intent.putExtra("CASHIER_URL", url)
        startActivity(intent)
    }

    @JavascriptInterface
    fun openPopUpBridge(url: String) {
        val intent = Intent(activity, ActivityPopUpBridge::class.java)
        intent.putExtra("CASHIER_URL", url)
        startActivity(intent)
    }

    /**
     * Uses the session bound by mCustomTabActivityHelper and sets openIgtPayStarted, so the next
     * onStart tells the page to close its cashier.
     */
    @JavascriptInterface
    fun openIgtPay(url: String) {
        val builder = CustomTabsIntent.Builder(mCustomTabActivityHelper.getSession())
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(activity, url.toUri())
        activity.openIgtPayStarted = true
    }

    /**
     * Opens in a custom tab without the bound session and without setting any return flag.
     */
    @JavascriptInterface
    fun openPayNearMe(url: String) {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(activity, url.toUri())
    }

    @JavascriptInterface
    fun openLink(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(url))
        startActivity(intent)
    }

    /**
     * The argument becomes actionString; "SELFIE" requests the front camera.
     */
    @JavascriptInterface
    fun openCamera(string: String) {
        checkCameraPermissionAndLaunch(string)
    }

    /**
     * The timers are cleared synchronously. The 0 ms block is posted before startGeoChecking's 1
     * ms post, so on the main looper it runs first. That means the build flags, the
     * "on_premise_verification" action and the cleared success flag are all in place before the
     * verification check's permission request starts.
     */
    @JavascriptInterface
    fun onPremiseVerificationStart(string: String) {
        Logger.d("BettingFragment", "onPremiseVerificationStart")
        geoStateContextNew.clearNextTimerForGeolocation()
        Handler(Looper.getMainLooper()).postDelayed({
            geoStateContextNew.cancelGeolocation()
            changeBuildConfigFieldValue("GEO_COMPLY_GIF", true)
            changeBuildConfigFieldValue("VELVETEC_BLUETOOTH_REQUIRED", true)
            WebViewManager.setgeolocationAction("on_premise_verification")
            geoStateContextNew.successfulGeoChecked = false
        }, 0)
        geoStateContextNew.cancelIGTGeoTimer()
        startGeoChecking("Verification")
    }

    /**
     * Acts only while GEO_COMPLY_GIF is on, which onPremiseVerificationStart sets. It reverts both
     * flags, clears the action and sets successfulGeoChecked to true, so the next success is
     * reported silently; then it starts an "Android Periodic Check".
     */
    @JavascriptInterface
    fun onPremiseVerificationEnd(string: String) {
        if (BuildConfig.GEO_COMPLY_GIF != false) {
            Logger.d("BettingFragment", "onPremiseVerificationEnd")
            geoStateContextNew.clearNextTimerForGeolocation()
            Handler(Looper.getMainLooper()).postDelayed({
                geoStateContextNew.cancelGeolocation()
                changeBuildConfigFieldValue("GEO_COMPLY_GIF", false)
                changeBuildConfigFieldValue("VELVETEC_BLUETOOTH_REQUIRED", false)
                WebViewManager.setgeolocationAction("")
                geoStateContextNew.successfulGeoChecked = true
                geoStateContextNew.cancelIGTGeoTimer()
                WebViewManager.disableOnPremiseGeolocationButton()
                startGeoChecking("Android Periodic Check")
            }, 0)

        }
    }

    @JavascriptInterface
    fun licenseSuccess(license: String) {
        WebViewManager.onGetLicenceSuccess(license)
    }

    @JavascriptInterface
    fun licenseFailed(error: String) {
        WebViewManager.onGetLicenceError(error)
    }

    @JavascriptInterface
    fun validateGeolocationSuccess(license: String) {
        WebViewManager.onGeoCheckSuccess(license)
    }

    @JavascriptInterface
    fun validateGeolocationFailed(error: String) {
        WebViewManager.onGeoCheckError(error)
    }

    @JavascriptInterface
    fun errorLogger(error: String) {
        Logger.e("WebErrorLogger:", error, true)
    }

    @JavascriptInterface
    fun writeData(data: String) {
        BiometricIDAuth.writeData(data)
    }

    @JavascriptInterface
    fun checkAvailability(data: String) {
        BiometricIDAuth.checkAvailability()
    }

    @JavascriptInterface
    fun readData(data: String) {
        BiometricIDAuth.readData()
    }

    @JavascriptInterface
    fun clearData(data: String) {
        BiometricIDAuth.clearData()
    }

    @JavascriptInterface
    fun scanDocument(data: String) {
        startDocumentScanning("DRIVER_SCANNER")
    }

    @JavascriptInterface
    fun openBarcodeScaner(data: String) {
        startDocumentScanning("TICKET_SCANNER")
    }

    /**
     * Posted because the dialog must be built on the main thread.
     */
    @JavascriptInterface
    fun mobileAppVersionIsNotAllowed(data: String) {
        Handler(Looper.getMainLooper()).post { mobileAppVersionBadUpdate() }
    }

    @JavascriptInterface
    fun maintenanceActive(data: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            val maintenanceIntent = Intent(activity, ActivityMaintenancePage::class.java)
            maintenanceIntent.putExtra("MAINTENANCE_PAGE", data)
            startActivity(maintenanceIntent)
            maintenancePageVisible = true
        }, 1)
    }

    /**
     * Relaunches ActivityMaintenancePage with MAINTENANCE_PAGE_CLOSE and reloads the app URL, but
     * only when this instance opened the maintenance page.
     */
    @JavascriptInterface
    fun maintenanceInactive(data: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (maintenancePageVisible) {
                val maintenanceIntent = Intent(activity, ActivityMaintenancePage::class.java)
                maintenanceIntent.putExtra("MAINTENANCE_PAGE_CLOSE", true)
                startActivity(maintenanceIntent)
                bridge.webView.loadUrl(bridge.appUrl)
                maintenancePageVisible = false
            }
        }, 1)
    }

    /**
     * The token expiry is stored synchronously on the bridge thread. If the JSON lacks
     * AccessTokenExpirationUTC, the JSONException is thrown before the post, so the session notice
     * never reaches MainActivity.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun sessionActive(data: String) {
        preference.setTokenExpirationTime(JSONObject(data).getString("AccessTokenExpirationUTC"))
        Handler(Looper.getMainLooper()).postDelayed({
            webSession.sessionActive(
                data
            )
        }, 0)
    }

    /**
     * Stores the Unix epoch as the expiry, so the stored token time is always in the past, then
     * forwards the notice on the main thread.
     */
    @JavascriptInterface
    fun sessionExpired(data: String) {
        preference.setTokenExpirationTime("1970-01-01T00:00:00.000Z")
        Handler(Looper.getMainLooper()).postDelayed({
            webSession.sessionExpired(
                data
            )
        }, 0)
    }

    /**
     * Same pattern as sessionActive: expiry stored first, then forwarded to
     * MainActivity.sessionTokens on the main thread.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun sessionTokens(data: String) {
        preference.setTokenExpirationTime(JSONObject(data).getString("AccessTokenExpirationUTC"))
        Handler(Looper.getMainLooper()).postDelayed({
            webSession.sessionTokens(
                data
            )
        }, 0)
    }

    @JavascriptInterface
    fun checkBiometricsSettings(message: String) {
        BiometricIDAuth.checkBiometricsSettings()
    }

    @JavascriptInterface
    fun biometricsSettingsState(message: String) {
        BiometricIDAuth.biometricsSettingsState(message)
    }

    @JavascriptInterface
    fun setKeyValue(message: String) {
        WebViewManager.setKeyValue(message)
    }

    @JavascriptInterface
    fun getKeyValue(key: String) {
        WebViewManager.getKeyValue(key)
    }

    @JavascriptInterface
    fun IPchanged(message: String) {
        geoStateContextNew.ipChanged(message)

    }

    @JavascriptInterface
    fun lookupAddressRequest(search: String) {
        com.talrolin.api.places.lookupAddressRequest(search)
    }

    @JavascriptInterface
    fun appsFlyer(event: String) {
        appsFlyerEvent(event, activity.getApplicationContext())
    }

    @JavascriptInterface
    fun xtremePush(event: String) {
        xtremePushCustomEvent(event)
    }

    @JavascriptInterface
    fun webPushNotificationsPreferences(message: String) {
        xtremePushNotificationsPreferences(message, activity)
    }

    @JavascriptInterface
    fun reportInlineMessageDelivered(id: String) {
        xtremePushInlineContentMessageDelivered(id)
    }

    @JavascriptInterface
    fun reportInlineMessageClicked(id: String) {
        xtremePushInlineContentMessageClicked(id)
    }

    @JavascriptInterface
    fun openInbox(message: String) {
        xtremePushOpenInbox(activity)
    }

    @JavascriptInterface
    fun appRating(message: String) {
        Handler(Looper.getMainLooper()).post { doAppRating() }
    }

    /**
     * Adds the dummy dialog fragment first (navigateTo skips it if it is already shown), then
     * opens ChooseBundleActivity; the choice comes back through startForResult.
     */
    @JavascriptInterface
    fun chooseState(message: String) {
        navigateTo(
            FragmentAction(
                fragment = FRAGMENT_DUMMY,
                arguments = Bundle.EMPTY,
                isDialog = true
            )
        )
        startForResult.launch(
            Intent(
                getContext(), ChooseBundleActivity::class.java
            )
        )
    }

    /**
     * Accepts a decimal integer string, for example "5", and stores it only when it differs from
     * the current limit. A non-numeric value is logged and the limit stays unchanged.
     */
    @JavascriptInterface
    fun appRatingCountLimit(message: String) {
        try {
            val limit = message.toInt()
            if (preference.getAppRatingCountLimit() != limit) {
                preference.setAppRatingCountLimit(limit)
            }
        } catch (e: Exception) {
            Logger.d("BettingFragmentNew", "appRatingCountLimit:" + e.message)
        }
    }

    /**
     * Replaces the primary clip with the given text as plain text under a fixed label.
     */
    @JavascriptInterface
    fun copyToClipboard(txt: String) {
        val clipboard = activity
            .getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("IGT_Clipboard", txt)
        clipboard.setPrimaryClip(clip)
    }
}
}
