/*
 * Resolves fragments through a FragmentManager, treating each back stack entry's name as the tag
 * its fragment was added under. getCurrentFragment reads the top entry and looks it up by that
 * tag. isBackPressedAllowed builds on it so the top fragment can block back navigation.
 */
package com.framework.utils

import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.framework.ActionAllowBackPress

object FragmentUtils {
    val TAG = "FragmentUtils"

    fun notifyFragmentsOnBackStackChange(manager: FragmentManager) {
    }

    fun getCurrentFragment(manager: FragmentManager): Fragment? {
        val count = manager.backStackEntryCount
        if (count == 0) {
            return null
        }
        val entry = manager.getBackStackEntryAt(count - 1)
        val mTag = entry.name
        var fragment: Fragment? = null
        // An unnamed top entry yields null, as does a name that matches no fragment.
        if (!TextUtils.isEmpty(mTag)) {
            fragment = manager.findFragmentByTag(mTag)
        }
        return fragment
    }

    fun onNewIntent(manager: FragmentManager, intent: Intent) {
    }

    fun getFragment(manager: FragmentManager, name: String): Fragment? {
        // An empty back stack returns null even when a fragment with this tag is attached.
        if (manager.backStackEntryCount == 0) {
            return null
        }
        return manager.findFragmentByTag(name)
    }

    fun getCurrentFragmentTag(manager: FragmentManager): String {
        val count = manager.backStackEntryCount
        if (count == 0) {
            return ""
        }
        val entry = manager.getBackStackEntryAt(count - 1)
        // The !! throws if the top entry was added without a name.
        return entry.name!!
    }

    fun fragmentRequireLogin(fragment: String): Boolean {
        return false
    }

    fun isFragmentOnBackStack(fragmentTag: String, manager: FragmentManager): Boolean {
        return manager.findFragmentByTag(fragmentTag) != null
    }

    fun isBackPressedAllowed(manager: FragmentManager): Boolean {
        val currentFragment = getCurrentFragment(manager)
        if (currentFragment is ActionAllowBackPress) {
            return currentFragment.isBackPressedAllowed
        }
        return true
    }
    fun isTopLevelFragment(manager: FragmentManager): Boolean {
        return false
    }

}
