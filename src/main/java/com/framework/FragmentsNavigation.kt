package com.framework

/**
 * Fragment class names that MainActivity instantiates by reflection.
 */
object FragmentsNavigation {
    const val FRAGMENT_BETTING = "com.talrolin.ui.betting.BettingFragmentNew"
    const val FRAGMENT_LOGIN_PAGE = "com.talrolin.ui.settings.SettingsFragment"

    /**
     * Shown as an empty dialog while another screen is chosen.
     */
    const val FRAGMENT_DUMMY = "androidx.fragment.app.DialogFragment"
}
