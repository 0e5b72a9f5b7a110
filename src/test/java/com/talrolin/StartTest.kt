package com.talrolin

import android.content.Intent
import com.framework.MainActivity
import com.talrolin.ui.Splash
import com.talrolin.winin.pr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The launcher hands over to MainActivity, which shows its splash overlay and loads the bridge URL. */
class StartTest : AppHost() {

    @Test
    fun splashStartsMainActivityWhichLoadsTheSite() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Checked before idling, so the handoff must be delayed rather than done during setup.
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(2000)
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertNotNull(main.findViewById(R.id.animation_view))
        idle(2500)
        assertEquals("http://localhost", shadowOf(webView(main)).lastLoadedUrl)
    }
}
