package com.talrolin.api

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.talrolin.AppHost
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.ui.BundlesAdapter
import com.talrolin.ui.ChooseBundleActivity
import com.talrolin.winin.pr.R
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.util.concurrent.TimeUnit

/**
 * The Retrofit services, reached through the component's RetrofitModule (the MockWebServer), as the app's
 * screens use them. The RxJava 3 call adapter runs each call on OkHttp's own thread, so the answer is awaited.
 */
class ApiServicesTest : AppHost() {

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun multistateInfoIsFetchedAndMappedForTheBundleChooser() {
        server.enqueue(
            MockResponse().setBody(
                """[{"state":"New Jersey","module":"nj","bundle_name":"nj_bundle","app_config":"http://cfg/app-config.js","env_config":"http://cfg/env-config.js"},
                   {"state":"Ohio","module":"oh","bundle_name":"oh_bundle"}]"""
            )
        )
        val activity = Robolectric.buildActivity(ChooseBundleActivity::class.java).setup().get()
        assertEquals("/" + BuildConfig.IGT_MULTISTATE_INFO, server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        val recycler = activity.findViewById<RecyclerView>(R.id.itemsRecycler)
        idleUntil { recycler.adapter != null }

        @Suppress("UNCHECKED_CAST")
        val adapter = recycler.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertEquals(2, adapter.itemCount)
        val row = adapter.createViewHolder(recycler, adapter.getItemViewType(0)) as BundlesAdapter.ItemViewHolder
        adapter.bindViewHolder(row, 0)
        row.textView.performClick()
        val chosen = activity.selectedMultistateInfo!!
        assertEquals("nj", chosen.module)
        assertEquals("nj_bundle", chosen.bundleName)
        assertEquals("http://cfg/app-config.js", chosen.appConfig)
        assertEquals("http://cfg/env-config.js", chosen.envConfig)
    }

    @Test
    fun updaterTakesTheHighestVersionAndResolvesItsRelativeUrl() {
        server.enqueue(
            MockResponse().setBody(
                """{"MIOSK":[
                   {"Hidden":false,"Size":2048,"MD5":"new","URL":"files/app.apk","VersionCode":1005,"VersionName":"1.5"},
                   {"Hidden":false,"Size":1024,"MD5":"old","URL":"https://cdn.example/old.apk","VersionCode":1003,"VersionName":"1.3"}]}"""
            )
        )
        startMain()
        assertEquals("/" + BuildConfig.IGT_UPDATE, server.takeRequest(5, TimeUnit.SECONDS)!!.path)

        val stored = app.getSharedPreferences("updater", Context.MODE_PRIVATE)
        idleUntil { stored.contains("url_apk") }
        assertEquals("https://downloads.example/files/app.apk", stored.getString("url_apk", null))
        assertEquals("new", stored.getString("md5", null))
        assertEquals(2048L, stored.getLong("download_size", 0))
    }
}
