/*
 * Drives the betting fragment inside MainActivity under Robolectric. It checks the WebView's
 * settings, then plays the page's file input through the chrome client and the picker it starts.
 * Last, it loads an /appmessage/ URL and follows the dialog that URL raises. All steps share one
 * activity and one WebView, so order matters: the picker result has to be delivered to the same
 * activity and intent that started the picker.
 */
package com.talrolin.ui.betting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.framework.FragmentAction
import com.framework.FragmentsNavigation.FRAGMENT_BETTING
import com.talrolin.AppHost
import com.talrolin.winin.pr.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The betting screen's WebView, its file chooser answering the page, and an /appmessage/ page shown before leaving. */
class BettingFragmentTest : AppHost() {

    @Test
    fun webViewSettingsFileChooserAndAppMessage() {
        serveUpToDate()
        val main = startMain()
        main.navigateTo(FragmentAction(FRAGMENT_BETTING))
        idle()
        // The idle() above runs the pending navigation, so the fragment can be looked up by the
        // same tag passed to navigateTo.
        val fragment = main.supportFragmentManager.findFragmentByTag(FRAGMENT_BETTING) as BettingFragmentNew
        val web = fragment.requireView().findViewById<WebView>(R.id.bettingContent)
        with(web.settings) {
            assertTrue(javaScriptEnabled && domStorageEnabled && databaseEnabled && allowFileAccess && allowContentAccess)
            assertTrue(supportMultipleWindows())
            assertEquals(100, textZoom)
        }

        // The page's file input: the picker opens and the picked document answers the page.
        var answer: Array<Uri>? = null
        // The callback keeps whatever array the chooser hands back. A true return means the app
        // has taken over the chooser and will answer the page itself.
        assertTrue(shadowOf(web).webChromeClient!!.onShowFileChooser(web, { answer = it }, null))
        val picker = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("*/*", picker.type)
        assertArrayEquals(arrayOf("image/*", "application/pdf"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        val document = Uri.parse("content://com.example.documents/document/42")
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(document))
        assertArrayEquals(arrayOf(document), answer)

        // The message is the URL-decoded text after /appmessage/: Session%20ended is shown as
        // Session ended.
        shadowOf(web).webViewClient.onPageFinished(web, "https://betting-site.example/appmessage/Session%20ended")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Session ended", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The message stays until it is read; its OK leaves the app.
        idle(1000)
        assertFalse(main.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
    }
}
