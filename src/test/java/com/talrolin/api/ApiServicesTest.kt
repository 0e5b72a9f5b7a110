package com.talrolin.api

import android.content.Context
import com.talrolin.AppHost
import com.talrolin.mobilemiosk.BuildConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.concurrent.TimeUnit
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * The updater's Retrofit service, reached through the component's RetrofitModule (the MockWebServer), as MainActivity's
 * presenter uses it. The RxJava 3 call adapter runs each call on OkHttp's own thread, so the answer is awaited.
 */
class ApiServicesTest : AppHost() {
    private val logged = mutableListOf<LogRecord>()

    @Before
    fun recordOkHttpsLog() = Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
        override fun publish(record: LogRecord) { logged.add(record) }
        override fun flush() {}
        override fun close() {}
    })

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
        idleUntilAnswered { stored.contains("url_apk") }
        assertEquals("https://downloads.example/files/app.apk", stored.getString("url_apk", null))
        assertEquals("new", stored.getString("md5", null))
        assertEquals(2048L, stored.getLong("download_size", 0))
        // A release build writes no request or response body to the log.
        assertTrue(logged.none { it.message.contains("MIOSK") })
    }
}
