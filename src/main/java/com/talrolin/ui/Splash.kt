/*
 * Shows a splash layout, asks UpdateInfoInteractor for update records and then either moves on to
 * MainActivity after a delay or replaces the layout with an update prompt. The success callback
 * picks which record to judge and fills app_config and env_config. check decides between leaving
 * and prompting. hideSplash posts the delayed start of MainActivity with both configs as extras.
 * okExit is shared with the back callback, so a mandatory prompt makes back presses do nothing.
 */
package com.talrolin.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.framework.CPreference
import com.framework.Logger
import com.framework.MainActivity
import com.talrolin.api.update_info.UpdateInfoInteractor
import com.talrolin.api.update_info.UpdateInfoResponseDTO
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.utils.IGTAnalytics
import com.talrolin.winin.pr.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class Splash : Hilt_Splash() {

    var okExit = true

    private val onBackPressed: OnBackPressedCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Disabling the callback before re-dispatching lets the press reach the default
            // handling, which finishes the activity; re-enabling keeps the callback active for
            // later presses.
            if (okExit) {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    @Inject lateinit var preference: CPreference
    /**
     * Sent to MainActivity as the app-config and env-config extras; both stay null unless a
     * store-review record or the MULTISTATE_APP preferences supply them.
     */
    var app_config: String? = null
    var env_config: String? = null

    @JvmField
    @Inject
    var updateInfo: UpdateInfoInteractor? = null

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        onBackPressedDispatcher.addCallback(this, onBackPressed)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.splashscreen)

        updateInfo!!.info({ data: Array<UpdateInfoResponseDTO> ->
            Logger.d("UpdateInfo", "Success:${data[0]}")
            // Sorting ascending by build puts the newest record last, e.g. builds [120, 110]
            // become [110, 120], so data[1] is the higher build.
            if (data.size > 1) {
                data.sortBy { it.build }
            }
            // With VERSION_CODE 120, sorted builds [110, 120] and storeReview set on the second
            // record, data[1] is checked and its configs are used instead of data[0].
            if (data.size == 2 && data[1].build == BuildConfig.VERSION_CODE && data[1].storeReview) {
                check(data[1])
                // First additional option is showed only for store review - Fix config internal reference
                app_config = data[1].appConfig
                env_config = data[1].envConfig
            } else {
                // Launch original info if not option is in store review
                if (BuildConfig.MULTISTATE_APP) {
                    app_config = preference.propertyAppConfig
                    env_config = preference.propertyEnvConfig
                }
                check(data[0])
            }
        }) { t: Throwable ->
            Logger.d("UpdateInfo", "Throwable:$t")
            IGTAnalytics.logUpdateInfoResponseFailed(t)
            // A failed request still leads to MainActivity, after a longer 3000 ms delay and with
            // the configs unset.
            hideSplash(3000L)
            false
        }
    }

    /**
     * The first matching test wins: release-mode flag, then up-to-date build, then skipped
     * version. Example: VERSION_CODE 100 against build 105 with ignoreVersion 100 leaves at the
     * third test. Only when no test matches is the prompt shown.
     */
    private fun check(data: UpdateInfoResponseDTO) {
        if (data.doNotShowInReleaseMode) {
            Logger.d("UpdateInfo", "--------------------UPDATE IGNORE -------------------")
            hideSplash(2000L)
        } else if (BuildConfig.VERSION_CODE >= data.build) {
            Logger.d("UpdateInfo", "--------------------UPDATE VERSION OK EXIT:${data.build}-------------------")
            hideSplash(2000L)
        } else if (BuildConfig.VERSION_CODE == data.ignoreVersion) {
            Logger.d(
                "UpdateInfo",
                "--------------------UPDATE IGNORE VERSION EXIT:${data.build}-------------------"
            )
            hideSplash(2000L)
        } else {
            val update = LayoutInflater.from(this).inflate(R.layout.update_info_screen, null)
            // A mandatory update hides the close button and blocks back. Otherwise, close finishes
            // this activity without opening MainActivity.
            if (data.mandatory) {
                okExit = false
                update.findViewById<Button>(R.id.button_close).visibility = View.INVISIBLE
            } else {
                okExit = true
                update.findViewById<Button>(R.id.button_close)
                    .setOnClickListener {
                        finish()
                    }
            }
            // Spanish texts are used only in localized builds whose default locale language is es.
            if (BuildConfig.IS_LOCALIZED) {
                val language = Locale.getDefault().language
                if (!language.isNullOrEmpty() && language == "es") {
                    update.findViewById<TextView>(R.id.text_title).text = data.title_es
                    update.findViewById<TextView>(R.id.text_subtitle).text = data.subTitle_es
                    update.findViewById<TextView>(R.id.text_content).text = data.content_es
                } else {
                    update.findViewById<TextView>(R.id.text_title).text = data.title
                    update.findViewById<TextView>(R.id.text_subtitle).text = data.subTitle
                    update.findViewById<TextView>(R.id.text_content).text = data.content
                }
            } else {
                update.findViewById<TextView>(R.id.text_title).text = data.title
                update.findViewById<TextView>(R.id.text_subtitle).text = data.subTitle
                update.findViewById<TextView>(R.id.text_content).text = data.content
            }
            update.findViewById<Button>(R.id.button_update)
                .setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.url)))
                }
            setContentView(update)
        }
    }

    // Hide splash screen
    private fun hideSplash(splashDisplayLength: Long) {
        // Runs on the main looper after the delay. Finishing afterwards keeps back from returning
        // to the splash.
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(this@Splash, MainActivity::class.java)
            intent.putExtra("app-config", app_config)
            intent.putExtra("env-config", env_config)
            startActivity(intent)
            finish()
        }, splashDisplayLength)
    }
}
