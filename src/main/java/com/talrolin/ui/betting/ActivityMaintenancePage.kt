/*
 * Shows a full-screen maintenance notice built from JSON in the launching intent and lets the user
 * ask for a new maintenance check. Both onCreate and onNewIntent pass their intent to handleData,
 * so later intents re-render or close a running instance. The check button and progress bar act as
 * shared state: checkMaintainance hides the button and shows the spinner, and only the next
 * doSetData call reverses that.
 */
package com.talrolin.ui.betting

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.framework.GsonHelper
import com.framework.MaintenancePage
import com.framework.WebViewManager
import com.talrolin.winin.pr.R

class ActivityMaintenancePage : AppCompatActivity() {

    /**
     * An enabled callback with an empty body makes the dispatcher consume every back press, so the
     * activity stays open.
     */
    private val onBackPressed = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)

        //intercept back presses
        onBackPressedDispatcher.addCallback(this, onBackPressed)

        setContentView(R.layout.maintenance_page)

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.hide()

        // Must come after setContentView, because doSetData looks up views in the maintenance
        // layout.
        handleData(intent)

        findViewById<Button>(R.id.button_check).setOnClickListener {
            checkMaintainance()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to this activity from the background starts another check without a button
        // press.
        checkMaintainance()
    }

    /**
     * Pins the font scale to 1.0 before the base context is attached, so the system font-size
     * setting does not enlarge this layout's text.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            val updatedConfiguration = Configuration(newBase.resources?.configuration)
            updatedConfiguration.fontScale = 1.0f
            applyOverrideConfiguration(updatedConfiguration)
        }
        super.attachBaseContext(newBase)
    }

    fun checkMaintainance() {
        // The button's visibility doubles as an in-flight flag: while it is INVISIBLE a check is
        // pending and further calls do nothing.
        if( findViewById<Button>(R.id.button_check).visibility == View.VISIBLE ) {
            findViewById<Button>(R.id.button_check).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            WebViewManager.checkMaintenance()
        }
    }

    override fun onNewIntent(intentNew: Intent) {
        super.onNewIntent(intentNew)

        handleData(intentNew)
    }


    private fun handleData(dataIntent: Intent) {
        // The close flag wins over any page data; otherwise a missing or blank MAINTENANCE_PAGE
        // extra also closes the screen.
        if (dataIntent.getBooleanExtra("MAINTENANCE_PAGE_CLOSE", false)) {
            finish()
        } else
        dataIntent.getStringExtra("MAINTENANCE_PAGE")?.let { data ->
            if (data.isNotBlank()) {
                doSetData(data)
            } else {
                finish()
            }
        } ?: run {
            finish()
        }
    }

    private fun doSetData(data:String) {
        // Nothing here catches a parse failure, so malformed JSON propagates out of onCreate or
        // onNewIntent.
        val maintenancePage = GsonHelper.gson.fromJson(data, MaintenancePage::class.java)

        findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
        // A GONE button is left hidden; in any other state the button is shown again, which ends a
        // pending check started by checkMaintainance.
        if (findViewById<Button>(R.id.button_check).visibility != View.GONE)
            findViewById<Button>(R.id.button_check).visibility = View.VISIBLE
        findViewById<TextView>(R.id.text_title).text = maintenancePage.title
        findViewById<TextView>(R.id.text_text).text = maintenancePage.text
        // The footer view is optional; if the layout has none, the footer text is skipped.
        findViewById<TextView>(R.id.text_footer)?.let {
            it.text = maintenancePage.footer
        }

    }
    //Blocking Back button
    override fun onBackPressed() {
      // do nothing
    }
}
