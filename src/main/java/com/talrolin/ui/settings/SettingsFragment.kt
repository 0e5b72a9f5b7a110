/*
 * Shows a settings screen for a kiosk device that toggles kiosk lock, opens system settings, asks
 * for an update check, and edits the stored password and business unit through dialogs. The
 * current Kiosk state decides which buttons show, so setSeeings runs once when the view is made
 * and again after each toggle. The injected CPreference holds the password and business unit that
 * the dialogs read and write, and the screen label mirrors the business unit. Leaving the screen
 * with back turns kiosk mode on again if it is off.
 */
package com.talrolin.ui.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.framework.ActionAllowBackPress
import com.framework.CPreference
import com.framework.MainPresenterProvider
import com.talrolin.Kiosk
import com.talrolin.mobilemiosk.databinding.FragmentSettingsBinding
import com.talrolin.winin.pr.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment(), ActionAllowBackPress {

    /**
     * Injected by Hilt when the fragment attaches, so it is ready before onViewCreated reads
     * businessUnit.
     */
    @Inject
    lateinit var preferences: CPreference

    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is null at any other
     * time.
     */
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Throws if read while _binding is null, so setSeeings and the click handlers must only run
     * while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view tree alive while it sits on the
        // back stack.
        _binding = null
    }

    /**
     * Matches the buttons to the kiosk state. When locked, the system-settings and update buttons
     * are hidden and the toggle button offers to unlock. When unlocked, both buttons come back and
     * the toggle offers to lock.
     */
    private fun setSeeings() {
        if (Kiosk.getInstance().isKioskEnabled) {
            binding.run {
                buttonSettings.visibility = View.GONE
                buttonCheckUpdate.visibility = View.GONE
                buttonUnlockDevice.setText(R.string.unlock)
            }
        } else {
            binding.run {
                buttonUnlockDevice.setText(R.string.lock_device)
                buttonSettings.visibility = View.VISIBLE
                buttonCheckUpdate.visibility = View.VISIBLE
            }
        }
        // Fixed text set on each call, not read from build data.
        binding.textViewVersion.text = "Version: 1.2(1002)"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textViewEnterBusinessUnit.text = preferences.businessUnit
        setSeeings()

        // Requires the host activity to implement MainPresenterProvider, since the cast throws
        // otherwise.
        binding.buttonCheckUpdate.setOnClickListener {
            (activity as MainPresenterProvider).getMainPresenter().checkVersionShowInfoNotAvailable()
        }
        binding.buttonUnlockDevice.setOnClickListener {
            // Requests the opposite of the current state, so a locked device leads to a call with
            // false. It then rereads whatever state Kiosk reports and relabels the buttons.
            Kiosk.getInstance().enableKioskMode(!Kiosk.getInstance().isKioskEnabled, this.activity)
            setSeeings()
        }
        binding.buttonSettings.setOnClickListener {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
        binding.buttonChangePassword.setOnClickListener {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.password_change_dialog, null)
            // Needs the fragment attached, because context!! throws when context is null.
            val builder = AlertDialog.Builder(context!!)
            builder.setTitle(R.string.change_your_password)
            builder.setView(dialogView)
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> }
            // Checks run in order and stop at the first failure. The trimmed old entry must equal
            // the stored password, the trimmed new entry must have at least 8 characters, and the
            // confirmation must match it. For example, " abc1234 " trims to 7 characters and is
            // rejected even if confirmed. The new value is saved only when all three checks pass.
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                if (dialogView.findViewById<EditText>(R.id.edit_text_old_password).text.trim().toString() == preferences.password) {
                    val password = dialogView.findViewById<EditText>(R.id.edit_text_new_password).text.trim().toString()
                    if (password.length < 8) {
                        Toast.makeText(context, R.string.password_to_short, Toast.LENGTH_LONG).show()
                    } else {
                        val confirmPassword = dialogView.findViewById<EditText>(R.id.edit_text_confirm_new_password).text.trim().toString()
                        if (password == confirmPassword) {
                            preferences.password = password
                            Toast.makeText(context, R.string.password_changed, Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(context, R.string.confirm_password_wrong, Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.password_incorrect, Toast.LENGTH_LONG).show()
                }
            }
            builder.show()
        }
        binding.buttonEnterBusinessUnit.setOnClickListener {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.business_unit, null)
            val builder = AlertDialog.Builder(context!!)
            // Prefilled with the stored value, so pressing OK without edits keeps it apart from
            // trimming.
            dialogView.findViewById<EditText>(R.id.edit_business_unit).setText(preferences.businessUnit)
            builder.setTitle(R.string.business_unit)
            builder.setView(dialogView)
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> }
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                val businessUnit = dialogView.findViewById<EditText>(R.id.edit_business_unit).text.trim().toString()
                // Any trimmed text is stored, including an empty one. The label is updated here
                // because onViewCreated reads it only once.
                preferences.businessUnit = businessUnit
                binding.textViewEnterBusinessUnit.text = businessUnit
            }
            builder.show()
        }
    }

    override fun isBackPressedAllowed(): Boolean {
        // Back is always allowed, but kiosk mode is switched on first if it is off, so leaving
        // this screen locks the device again.
        if (!Kiosk.getInstance().isKioskEnabled) {
            Kiosk.getInstance().enableKioskMode(true, this.activity)
        }
        return true
    }


}
