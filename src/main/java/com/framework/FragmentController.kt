/*
 * Operations a fragment host offers: navigating, closing fragments, and setting title, toolbar,
 * drawer lock and image.
 */
package com.framework

import androidx.fragment.app.Fragment

interface FragmentController {
    fun navigateTo(navigation: FragmentAction)
    fun closeFragment(fragment: Fragment)
    fun setNavigationTitle(title: String)
    fun showToolbar(show: Boolean)
    fun setDrawerLockMode(lockMode: Int)
    fun setNavigationImage(img: Int)
}
