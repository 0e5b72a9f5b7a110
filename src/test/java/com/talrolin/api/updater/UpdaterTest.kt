package com.talrolin.api.updater

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import com.framework.MainActivity
import com.talrolin.AppHost
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.winin.pr.R
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * MainActivity checks updates.json on resume, offers the download, then the install of a download matching its MD5
 * (a later check too), or a new try after a failed one; an equal version offers nothing unless the check was asked for.
 */
class UpdaterTest : AppHost() {
    private val apk = "an updated apk".toByteArray()
    private val clock = TestScheduler()
    private val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }

    /** The updater polls DownloadManager every second on RxJava's new-thread scheduler: this clock drives it. */
    @Before
    fun pollOnTheTestClock() {
        RxJavaPlugins.setNewThreadSchedulerHandler { clock }
    }

    private fun serveUpdates(versionCode: Int) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/" + BuildConfig.IGT_UPDATE) MockResponse().setBody(
                    """{"MIOSK":[{"Hidden":false,"Size":${apk.size},"MD5":"$md5","URL":"${server.url("/files/app.apk")}",
                       "VersionCode":$versionCode,"VersionName":"1.x"}]}"""
                ) else MockResponse().setResponseCode(404)
        }
    }

    private fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun ok() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** MainActivity offers the newer version from its start; OK starts DownloadManager's download of it. */
    private fun startDownload(main: MainActivity): ShadowDownloadManager.ShadowRequest {
        idleUntilAnswered { dialogMessage() != null }
        assertEquals(main.getString(R.string.download_application_now), dialogMessage())
        ok()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(app.getSharedPreferences("updater", Context.MODE_PRIVATE).getLong("download_id", -1)))
        assertEquals(server.url("/files/app.apk").toString(), request.uri.toString())
        return request
    }

    /** DownloadManager finishes with [bytes] where it was asked to put them; the updater looks a second later. */
    private fun finish(request: ShadowDownloadManager.ShadowRequest, bytes: ByteArray) {
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        request.totalSize = bytes.size.toLong()
        request.bytesSoFar = bytes.size.toLong()
        request.status = DownloadManager.STATUS_SUCCESSFUL
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        idle()
    }

    @Test
    fun newerVersionIsOfferedDownloadedAndItsKeptDownloadInstalledFromALaterCheck() {
        serveUpdates(BuildConfig.VERSION_CODE + 1)
        val main = startMain()
        val request = startDownload(main)
        finish(request, apk)
        assertEquals(main.getString(R.string.update_available), dialogMessage())

        // Later; the next check offers the install of the download it kept, not a new download.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        main.getMainPresenter().checkVersionShowInfoNotAvailable()
        idleUntilAnswered { dialogMessage() != null }
        assertEquals(main.getString(R.string.update_available), dialogMessage())
        assertTrue(File(request.destination.path!!).exists())

        ok()
        val install: Intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(request.id, install.data!!.lastPathSegment!!.toLong())
    }

    @Test
    fun aDownloadNotMatchingItsMd5IsNotOfferedForInstallAndTheNextCheckOffersToTryAgain() {
        serveUpdates(BuildConfig.VERSION_CODE + 1)
        val main = startMain()
        val failed = startDownload(main)
        finish(failed, "a corrupted apk".toByteArray())
        assertNull(dialogMessage())

        main.getMainPresenter().checkVersionShowInfoNotAvailable()
        idleUntilAnswered { dialogMessage() != null }
        assertEquals(main.getString(R.string.download_failed), dialogMessage())
        ok()
        // The failed download is replaced by a new one.
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
        assertNotEquals(failed.id, app.getSharedPreferences("updater", Context.MODE_PRIVATE).getLong("download_id", -1))
    }

    @Test
    fun aStartWithoutNetworkChecksOnceTheNetworkConnects() {
        serveUpdates(BuildConfig.VERSION_CODE + 1)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setDefaultNetworkActive(false)
        val main = startMain()
        assertEquals(0, server.requestCount)

        shadowOf(connectivity).setDefaultNetworkActive(true)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        startDownload(main)
    }

    @Test
    fun sameVersionOffersNothingUnlessTheCheckWasAskedFor() {
        serveUpdates(BuildConfig.VERSION_CODE)
        val main = startMain()

        // Asked for (as the settings screen does); a check still waiting for its answer refuses another.
        idleUntilAnswered {
            if (dialogMessage() == null) main.getMainPresenter().checkVersionShowInfoNotAvailable()
            dialogMessage() != null
        }
        assertEquals(main.getString(R.string.system_is_up_to_date), dialogMessage())
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
