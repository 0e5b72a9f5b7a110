package com.talrolin.api.updater

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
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
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/** J18: MainActivity checks updates.json on resume, offers the download, then the install; an equal version offers nothing. */
class UpdaterTest : AppHost() {
    private val apk = "an updated apk".toByteArray()
    private val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }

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

    @Test
    fun newerVersionIsOfferedDownloadedAndInstalled() {
        val clock = TestScheduler()
        RxJavaPlugins.setNewThreadSchedulerHandler { clock }
        serveUpdates(BuildConfig.VERSION_CODE + 1)
        val main = startMain()
        idleUntilAnswered { dialogMessage() != null }
        assertEquals(main.getString(R.string.download_application_now), dialogMessage())

        ok()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val id = app.getSharedPreferences("updater", Context.MODE_PRIVATE).getLong("download_id", -1)
        val request = shadowOf(downloads.getRequest(id))
        assertEquals(server.url("/files/app.apk").toString(), request.uri.toString())

        // DownloadManager finishes: the file is where it was asked to be.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(apk)
        request.totalSize = apk.size.toLong()
        request.bytesSoFar = apk.size.toLong()
        request.status = DownloadManager.STATUS_SUCCESSFUL
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        idle()
        assertEquals(main.getString(R.string.update_available), dialogMessage())

        ok()
        val install: Intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(id, install.data!!.lastPathSegment!!.toLong())
    }

    @Test
    fun sameVersionOffersNothingUnlessTheCheckWasAskedFor() {
        serveUpdates(BuildConfig.VERSION_CODE)
        val main: MainActivity = startMain()

        // Asked for (as the settings screen does), once the check of the start has been answered: "up to date".
        idleUntilAnswered { main.getMainPresenter().checkVersionShowInfoNotAvailable(); dialogMessage() != null }
        assertEquals(main.getString(R.string.system_is_up_to_date), dialogMessage())
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
