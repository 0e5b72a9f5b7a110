/*
 * OkHttp interceptor that puts the stored ASP.NET session ID on each outgoing request as a Cookie
 * header. It reads the preference on every call, so a changed ID applies to the very next request.
 */
package com.framework

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ASPDotNetTokenInterceptor(internal var preference: CPreference) :
    Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val aspdotnetSessionID = preference.aspDotNetSessionID
        // With an empty ID the request goes on unchanged and gets no Cookie header.
        if (aspdotnetSessionID.isEmpty()) {
            return chain.proceed(
                chain.request().newBuilder()
                    .build()
            )
        }

        Logger.d("COOKIES", "COOKIES SET: ASP.NET_SessionId")
        return chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader("Cookie", "ASP.NET_SessionId=${aspdotnetSessionID}")
                .build()
        )

    }

}
