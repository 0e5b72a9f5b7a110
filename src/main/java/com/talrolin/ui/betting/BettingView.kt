/*
 * Declares what a betting screen offers: a progress dialog, a betting toggle, WebSession
 * registration and error display.
 */
package com.talrolin.ui.betting

interface BettingView {
    fun showProgressDialog(message: String, cancel: () -> Unit)
    fun cancelProgressDialog()
    fun enableBetting(enable: Boolean)

    fun addWebViewCallback(webSession: WebSession)
    fun removeWebViewCallback(webSession: WebSession)
    fun setErrorMessage(errorMessage: LocationErrorResponse)
}
