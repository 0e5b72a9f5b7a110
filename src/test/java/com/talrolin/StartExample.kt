package com.talrolin

import com.framework.MainActivity
import com.talrolin.ui.Splash
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (`mvn -B test -Dtest=StartExample`): launches the launcher activity under
 * Robolectric, follows it to MainActivity and prints what the app shows and sends to the page.
 */
class StartExample : AppHost() {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        println("Launcher: ${splash.javaClass.name}")
        idle(2000)
        val next = shadowOf(splash).nextStartedActivity
        println("Splash starts: ${next.component!!.className}")
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle(2500)
        println("MainActivity loads: ${shadowOf(webView(main)).lastLoadedUrl}")
        page(main).siteLoaded("")
        idle(2000)
        PageWebView.received.forEach { println("Sent to the page: ${it.trim()}") }
    }
}
