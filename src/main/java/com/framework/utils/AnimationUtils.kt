/*
 * Keeps one process-wide default duration, 500 at start, behind a getter and setter, and defines
 * the transition kinds; applyFragmentTransactionAnimation returns the same transaction it
 * receives.
 */
package com.framework.utils

import androidx.fragment.app.FragmentTransaction

object AnimationUtils {
    private var DEFAULT_DURATION = 500

    fun getDEFAULT_DURATION(): Int {
        return DEFAULT_DURATION
    }

    fun setDEFAULT_DURATION(DEFAULT_DURATION: Int) {
        AnimationUtils.DEFAULT_DURATION = DEFAULT_DURATION
    }

    fun applyFragmentTransactionAnimation(transaction: FragmentTransaction, transitionType: AnimationUtils.Transition): FragmentTransaction {
        return transaction
    }


    enum class Transition {
        NONE, BOTTOM_TO_TOP, TOP_TO_BOTTOM, LEFT_TO_RIGHT, RIGHT_TO_LEFT, FADE
    }
}
