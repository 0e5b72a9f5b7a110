/*
 * Drives SettingsFragment in MainActivity through its buttons and the AlertDialogs they open. Lock
 * and unlock switch Kiosk's enabled flag together with the activity manager's lock-task state and
 * the buttons shown. The password and business-unit dialogs write to main.preference. The shared
 * Kiosk instance is set before navigation, and the final back press is checked to turn kiosk mode
 * on again.
 */
package com.talrolin.ui.settings

import android.app.ActivityManager
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.framework.FragmentAction
import com.framework.FragmentsNavigation.FRAGMENT_LOGIN_PAGE
import com.talrolin.AppHost
import com.talrolin.Kiosk
import com.talrolin.winin.pr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings screen switches kiosk mode, stores the password and business unit, and back locks the device again. */
class SettingsTest : AppHost() {

    private fun dialog(fill: (AlertDialog) -> Unit) {
        // Only the most recent dialog is used, so each dialog has to be opened just before this is
        // called.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fill(dialog)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idle() lets the positive button's work, such as toasts and preference writes, finish
        // before the assertions.
        idle()
    }

    private fun AlertDialog.enter(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    @Test
    fun kioskPasswordBusinessUnitAndBack() {
        serveUpToDate()
        val main = startMain()
        // Sets the shared Kiosk instance before the fragment reads it; the lock button then first
        // reads lock_device.
        Kiosk.getInstance().enableKioskMode(false, main)
        main.navigateTo(FragmentAction(FRAGMENT_LOGIN_PAGE))
        idle()
        val view = (main.supportFragmentManager.findFragmentByTag(FRAGMENT_LOGIN_PAGE) as SettingsFragment).requireView()
        val lock = view.findViewById<Button>(R.id.buttonUnlockDevice)
        // Read fresh on each call, since the lock-task state changes with each click.
        val lockTask = { app.getSystemService(ActivityManager::class.java).lockTaskModeState }

        assertEquals(main.getString(R.string.lock_device), lock.text.toString())
        lock.performClick()
        assertTrue(Kiosk.getInstance().isKioskEnabled)
        // Locking also puts the task in lock-task mode, relabels the button and hides the settings
        // and update-check buttons.
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockTask())
        assertEquals(main.getString(R.string.unlock), lock.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.buttonSettings).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.buttonCheckUpdate).visibility)
        lock.performClick()
        assertFalse(Kiosk.getInstance().isKioskEnabled)
        // Unlocking leaves lock-task mode and shows the update check again.
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, lockTask())
        assertEquals(main.getString(R.string.lock_device), lock.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.buttonCheckUpdate).visibility)

        // The password: a new one of 8 characters or more, confirmed, replaces the stored one; a shorter one doesn't.
        view.findViewById<Button>(R.id.buttonChangePassword).performClick()
        dialog {
            it.enter(R.id.edit_text_new_password, "short")
            it.enter(R.id.edit_text_confirm_new_password, "short")
        }
        // 'short' is 5 characters, under the 8-character minimum, so a toast is shown and the
        // stored password stays empty.
        assertEquals(main.getString(R.string.password_to_short), ShadowToast.getTextOfLatestToast())
        assertEquals("", main.preference.password)
        view.findViewById<Button>(R.id.buttonChangePassword).performClick()
        dialog {
            it.enter(R.id.edit_text_new_password, "longer-secret")
            it.enter(R.id.edit_text_confirm_new_password, "longer-secret")
        }
        assertEquals(main.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast())
        // 'longer-secret' is 13 characters and matches its confirmation, so it is stored.
        assertEquals("longer-secret", main.preference.password)

        view.findViewById<Button>(R.id.buttonEnterBusinessUnit).performClick()
        dialog { it.enter(R.id.edit_business_unit, " BU-42 ") }
        // Surrounding spaces are trimmed before the business unit is stored and shown.
        assertEquals("BU-42", main.preference.businessUnit)
        assertEquals("BU-42", view.findViewById<TextView>(R.id.textViewEnterBusinessUnit).text.toString())

        main.onBackPressedDispatcher.onBackPressed()
        // Back from settings turns kiosk mode on and locks the task again.
        assertTrue(Kiosk.getInstance().isKioskEnabled)
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockTask())
    }
}
