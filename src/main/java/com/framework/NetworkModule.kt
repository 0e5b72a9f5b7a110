/*
 * Dagger module of networking singletons. The OkHttpClient chains the session-cookie interceptor
 * and two logging interceptors, and adds a 10 MB disk cache and 60-second timeouts. Gson comes
 * from the shared GsonHelper instance.
 */
package com.framework

import android.app.Application
import com.google.gson.Gson
import com.talrolin.mobilemiosk.BuildConfig
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
class NetworkModule {

    /**
     * At level NONE this injected logger writes nothing unless its level is changed elsewhere.
     */
    @Singleton
    @Provides
    fun loggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }

    @Singleton
    @Provides
    fun gson(): Gson = GsonHelper.gson

    @Singleton
    @Provides
    fun cache(app: Application): Cache {
        val cacheDir = app.cacheDir
        val cacheSize = 10 * 1024 * 1024L // 10 MB
        return Cache(cacheDir, cacheSize)
    }

    @Singleton
    @Provides
    fun okHttp(cache: Cache, loggingInterceptor: HttpLoggingInterceptor, preference: CPreference) =
        OkHttpClient.Builder().apply {
            // Application interceptors run in the order they are added, so the Cookie header is
            // already on the request when the loggers below see it.
            addInterceptor(
                ASPDotNetTokenInterceptor(
                    preference
                )
            )
            // Bodies are logged in debug builds only, whatever level the injected logger has.
            val tokenLoggingInterceptor = HttpLoggingInterceptor().apply {
                level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                // keep the session cookie out of the logs
                redactHeader("Cookie")
            }
            addInterceptor(tokenLoggingInterceptor)
            addInterceptor(loggingInterceptor)
            // Responses are cached under the app cache directory, up to the 10 MB set in cache().
            cache(cache)
            // Each of the three timeouts applies on its own, not as one total for the call.
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
        }.build()

}
