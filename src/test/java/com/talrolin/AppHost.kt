package com.talrolin

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.framework.App
import com.framework.AppComponent
import com.framework.MainActivity
import com.framework.RetrofitModule
import com.talrolin.winin.pr.R
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWebView
import java.util.concurrent.TimeUnit

/**
 * Plays the host's part for the tests: the device's WebView package, the API server (a MockWebServer on
 * 127.0.0.1 that the component's RetrofitModule points at) and the page, which calls the interface the app
 * registered and receives what the app evaluates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
abstract class AppHost {
    val server = MockWebServer()
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startHost() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"
            versionName = "120.0.6099.0"
        })
        PageWebView.received.clear()
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        app.setComponent(
            AppComponent.builder().application(app).retrofitModule(RetrofitModule(server.url("/").toString())).build()
        )
    }

    @After
    fun stopHost() {
        RxJavaPlugins.reset()
        server.shutdown()
    }

    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)
    }

    fun startMain(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle(2500)
        return controller.get()
    }

    fun webView(activity: MainActivity): WebView = activity.findViewById(R.id.webview)

    /** What the page holds as `window.android`. */
    fun page(activity: MainActivity): MainActivity.WebViewJavascriptInterface =
        shadowOf(webView(activity)).getJavascriptInterface("android") as MainActivity.WebViewJavascriptInterface

    /** A main-frame GET of [url], as the WebView hands it to its client. */
    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    fun received(call: String): List<String> = PageWebView.received.filter { it.contains(call) }

    /** Idles the main looper until [done] holds: the app's server calls are answered on OkHttp's own threads (at most 2 s). */
    fun idleUntilAnswered(done: () -> Boolean) {
        repeat(100) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Answers MainActivity's self-update check (updates.json) with "up to date". Left unanswered, that
     * request ends when the server shuts down and its error dialog can surface in a later test.
     */
    fun serveUpToDate() = server.enqueue(okhttp3.mockwebserver.MockResponse().setBody(
        """{"MIOSK":[{"Hidden":false,"Size":1,"MD5":"","URL":"","VersionCode":1002,"VersionName":"1.2"}]}"""))
}
