package com.talrolin.ui.betting

/**
 * A screen that shows the betting site in a WebView.
 */
interface WebViewInterface {
    fun loadWeb()
}
