package com.framework.utils

import android.webkit.CookieManager
import com.talrolin.mobilemiosk.BuildConfig
import java.net.URL

object UIUtils {

    /**
     * Returns the value of the named cookie, or null when it is not set. A relative url such as
     * "/fromwebview" is a path on the site (BuildConfig.SERVER_ENDPOINT), because CookieManager
     * only answers for absolute URLs.
     */
    fun getCookie(url: String, cookieName: String): String? {
        val siteUrl = URL(URL(BuildConfig.SERVER_ENDPOINT), url).toString()
        val cookies = CookieManager.getInstance().getCookie(siteUrl) ?: return null
        for (cookie in cookies.split(";")) {
            val nameValue = cookie.trim().split("=", limit = 2)
            if (nameValue[0] == cookieName) {
                return nameValue.getOrNull(1)
            }
        }
        return null
    }
}
