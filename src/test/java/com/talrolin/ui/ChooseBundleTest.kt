/*
 * Walks the state-choice flow from end to end. The page's chooseState call starts
 * ChooseBundleActivity, which lists the states served as JSON by the mock server, and the chosen
 * state comes back to MainActivity as its app and env config URLs. installSplit makes a feature
 * module look installed by naming its split in the package info and adding an asset APK that holds
 * the state's bundle folder. The test first loses the network to check that the chooser stays open
 * and shows a connection error.
 */
package com.talrolin.ui

import android.app.Activity
import android.content.res.AssetManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.framework.FragmentsNavigation.FRAGMENT_BETTING
import com.talrolin.AppHost
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.ui.betting.BettingFragmentNew
import com.talrolin.winin.pr.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The page's chooseState lists the states, returns the chosen one's configs and MainActivity shows the betting
 * screen, with no dialog over it; its back -> OK leaves the app.
 */
class ChooseBundleTest : AppHost() {
    /**
     * Only New Jersey's entry carries these config URLs; the result intent must return them
     * unchanged.
     */
    private val njAppConfig = "https://cfg.example/nj/app-config.js"
    private val njEnvConfig = "https://cfg.example/nj/env-config.js"

    /**
     * What the Play Store leaves once a feature module is installed: the PackageManager lists its split and
     * the split APK's assets join the app's AssetManager (the folder's own zip entry names it in the listing).
     */
    private fun installSplit(module: String, bundleFolder: String) {
        // Marks the module as an installed split of the app's own package.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).splitNames = arrayOf(module)
        val apk = File.createTempFile("split_$module", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("assets/$bundleFolder/"))
            zip.closeEntry()
            zip.putNextEntry(ZipEntry("assets/$bundleFolder/index.html"))
            zip.write("<html></html>".toByteArray())
            zip.closeEntry()
        }
        // addAssetPath is not public AssetManager API, so it is called by reflection to add the
        // temporary APK's assets to the app's live AssetManager.
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(app.assets, apk.path)
    }

    @Test
    fun chosenStateReturnsItsConfigsAndTheBettingScreenShowsOrWithoutNetworkTheErrorShows() {
        // Only the multistate info path is answered; every other request gets a 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/" + BuildConfig.IGT_MULTISTATE_INFO) MockResponse().setBody(
                    """[{"state":"New Jersey","module":"nj","bundle_name":"nj_bundle","app_config":"$njAppConfig","env_config":"$njEnvConfig"},
                       {"state":"Ohio","module":"oh","bundle_name":"oh_bundle"}]"""
                ) else MockResponse().setResponseCode(404)
        }
        val main = startMain()
        page(main).chooseState("")
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ChooseBundleActivity::class.java.name, started.component!!.className)
        val chooser = Robolectric.buildActivity(ChooseBundleActivity::class.java, started).setup().get()
        val recycler = chooser.findViewById<RecyclerView>(R.id.itemsRecycler)
        // The states arrive asynchronously, and the adapter is set once the answer is in.
        idleUntilAnswered { recycler.adapter != null }
        recycler.measure(0, 0)
        // With no window to lay it out, the RecyclerView is measured and laid out by hand so
        // findViewHolderForAdapterPosition finds bound rows; 1000 by 1000 pixels leaves room for
        // both.
        recycler.layout(0, 0, 1000, 1000)
        val rows = (0 until recycler.adapter!!.itemCount).map {
            recycler.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textStates)
        }
        assertEquals(listOf("New Jersey", "Ohio"), rows.map { it.text.toString() })
        // Selects New Jersey, the row with config URLs.
        rows[0].performClick()
        val continueButton = chooser.findViewById<Button>(R.id.button_continue)

        // The network goes away: continuing shows the error and the screen stays.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Falls back to a fake network with id 1 when none is active, so onLost and onAvailable
        // have a Network to pass.
        val network = connectivity.activeNetwork ?: ShadowNetwork.newInstance(1)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        continueButton.performClick()
        val error = chooser.findViewById<TextView>(R.id.errorTextView)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(chooser.getString(R.string.connection_problem), error.text.toString())
        // The error keeps the chooser from finishing.
        assertFalse(chooser.isFinishing)

        // Back online, with New Jersey's module installed.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        installSplit("nj", "nj_bundle")
        continueButton.performClick()
        idle(10)
        assertTrue(chooser.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        val result = shadowOf(chooser).resultIntent
        assertEquals(njAppConfig, result.getStringExtra("app-config"))
        assertEquals(njEnvConfig, result.getStringExtra("env-config"))

        // Delivers the chooser's result to MainActivity as the answer to the request it started.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, result)
        idle(10)
        assertTrue(main.supportFragmentManager.findFragmentByTag(FRAGMENT_BETTING) is BettingFragmentNew)
        assertEquals(njAppConfig, main.appConfig)
        assertEquals(njEnvConfig, main.envConfig)
        // The state's bundle_name, not its module name, is what gets stored.
        assertEquals("nj_bundle", main.preference.bundleName)
        assertTrue("no dialog is left over the betting screen", main.supportFragmentManager.fragments.none { it is DialogFragment })

        // Back on the betting screen asks before leaving; OK leaves the app.
        main.onBackPressedDispatcher.onBackPressed()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.exit_app), exit.findViewById<TextView>(android.R.id.message)!!.text.toString())
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(1500)
        assertTrue(main.isFinishing)
    }
}
