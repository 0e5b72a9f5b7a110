package com.framework

/**
 * Fragment class names that MainActivity instantiates by reflection.
 */
object FragmentsNavigation {
    const val FRAGMENT_BETTING = "com.talrolin.ui.betting.BettingFragmentNew"
    const val FRAGMENT_LOGIN_PAGE = "com.talrolin.ui.settings.SettingsFragment"

    /**
     * A placeholder with no view, added to the container while another screen is chosen; it shows
     * nothing.
     */
    const val FRAGMENT_DUMMY = "androidx.fragment.app.Fragment"
}
