/*
 * Lists the geolocation troubleshooting errors from a LocationErrorResponse parcel and tells the
 * caller whether the user wants to retry. handleData runs from onCreate and onNewIntent and closes
 * the screen unless the parcel exists and lists at least one troubleshooter. doSetData then
 * rebuilds the title, one inflated row per troubleshooter, and the retry button's enabled state.
 * Try again finishes with RESULT_OK and a TryAgain extra, while cancel finishes with no result
 * set. Links open through sendMail or openContactUrlPage, which start an activity only when one
 * resolves.
 */
package com.talrolin.ui.betting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.framework.Logger
import com.framework.WebViewManager
import com.talrolin.mobilemiosk.databinding.VelvetecErrorScreen2Binding
import com.talrolin.winin.pr.R

/**
 * A geo comply activity
 */
class ActivityVelveTecErrors : AppCompatActivity() {

    private lateinit var binding: VelvetecErrorScreen2Binding

    /**
     * Forces a font scale of 1.0 so the system text-size setting does not resize this screen.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            val updatedConfiguration = Configuration(newBase.resources?.configuration)
            updatedConfiguration.fontScale = 1.0f
            applyOverrideConfiguration(updatedConfiguration)
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VelvetecErrorScreen2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.hide()

        binding.buttonSupport.setOnClickListener {
            // A support address containing @ is treated as an email recipient; anything else opens
            // as a web page.
            if ("https://support.example/help".contains("@")) {
                sendMail(this, arrayOf("https://support.example/help"))
            } else {
                openContactUrlPage(this, "https://support.example/help")
            }
        }
        binding.buttonSettings.setOnClickListener {
        }
        binding.buttonCancel.setOnClickListener {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish()
        }
        binding.buttonTryAgain.setOnClickListener {
            val returnIntent = Intent()
            // The caller receives RESULT_OK together with TryAgain set to true.
            returnIntent.putExtra("TryAgain", true)
            setResult(RESULT_OK, returnIntent)
            finish()
        }

        handleData(intent)
    }

    /**
     * A running instance that receives a new intent renders it from the same "VelveTecError"
     * extra.
     */
    override fun onNewIntent(intentNew: Intent) {
        super.onNewIntent(intentNew)
        handleData(intentNew)
    }

    private fun handleData(dataIntent: Intent) {
        val velvetecErrorPageData =
            dataIntent.getParcelableExtra<LocationErrorResponse>("VelveTecError")
        // A missing parcel or an empty troubleshooter list closes the screen before anything is
        // shown.
        if (velvetecErrorPageData != null && velvetecErrorPageData.troubleshooter.isNotEmpty()) {
            doSetData(velvetecErrorPageData)
        } else {
            finish()
        }
    }

    private fun doSetData(velvetecErrorPageData: LocationErrorResponse) {

        // For on-premise verification the main title and subtitle switch to the registration
        // wording; other actions keep the layout's text.
        if (WebViewManager.getgeolocationAction() == "on_premise_verification") {
            findViewById<TextView>(R.id.text_main_title).text =
                resources.getString(R.string.geolocation_error_title_nv_registration)
            findViewById<TextView>(R.id.text_content).text =
                resources.getString(R.string.geolocation_error_subtitle_nv_registration)
        }

        // One troubleshooter uses the singular string; with three, found_errors is formatted with
        // the number 3.
        if (velvetecErrorPageData.troubleshooter.size == 1) {
            binding.textTitle.text =
                resources.getString(R.string.found_one_error)

        } else {
            binding.textTitle.text = String.format(
                resources.getString(R.string.found_errors),
                velvetecErrorPageData.troubleshooter.size
            )

        }

        // Clears rows from an earlier intent so re-rendering from onNewIntent does not stack
        // duplicates.
        binding.errorViewsLayout.removeAllViews()
        for (troubleshooter in velvetecErrorPageData.troubleshooter) {
            // Inflated with attachToRoot false so the parent's layout params apply, then added
            // explicitly after its fields are filled.
            val view = layoutInflater.inflate(
                R.layout.geocopmply_error_with_linkbutton,
                binding.errorViewsLayout, false
            )
            view?.apply {
                // A null or empty rule title falls back to the default error title.
                if (!troubleshooter.ruleTitle.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.title_error).text = troubleshooter.ruleTitle
                } else {
                    findViewById<TextView>(R.id.title_error).text =
                        resources.getString(R.string.velvetec_default_error_title)
                }
                findViewById<TextView>(R.id.error).text = troubleshooter.message
                val helpLinkButton = findViewById<Button>(R.id.helplinkbutton)
                // A valid link makes the button open it; an invalid link hides the button just as
                // a missing one does.
                troubleshooter.helpLink?.let { link ->
                    if (isValidLink(link)) {
                        helpLinkButton.setOnClickListener {
                            openContactUrlPage(
                                this@ActivityVelveTecErrors,
                                link
                            )
                        }
                    } else {
                        helpLinkButton.visibility = View.GONE
                    }
                }
                    ?: run {//if there is no link we remove the link button since there is nothing to click
                        helpLinkButton.visibility = View.GONE
                    }
            }
            binding.errorViewsLayout.addView(view)
        }

        Logger.d("GeoLocationErrorScreen", velvetecErrorPageData.tryAgain.toString())
        // The retry button is enabled only when the response allows another attempt.
        binding.buttonTryAgain.isEnabled = velvetecErrorPageData.tryAgain
    }

    /** Opens a mail composer addressed to the given email ids **/
    fun sendMail(activity: Activity, emailIds: Array<String>) {
        // ACTION_SENDTO with a bare mailto: URI targets email apps, and the recipients go in
        // EXTRA_EMAIL.
        val email = Intent(Intent.ACTION_SENDTO)
        email.data = Uri.parse("mailto:")

        email.putExtra(Intent.EXTRA_EMAIL, emailIds)

        // With no app able to handle the request, nothing happens.
        if (email.resolveActivity(packageManager) != null) {
            startActivity(email)
        }
    }

    fun openContactUrlPage(activity: Activity, contact: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(contact)
        )
        // If no installed app can view the URI, the tap does nothing.
        if (intent.resolveActivity(packageManager) != null
        ) {
            startActivity(intent)
        }
    }

    private fun isValidLink(url: String): Boolean {
        // URLUtil judges only whether the string has a recognized URL scheme form; it does not
        // check that the link can be reached.
        return URLUtil.isValidUrl(url)
    }

}
