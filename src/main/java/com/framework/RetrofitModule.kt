/*
 * Dagger module that builds two Retrofit instances, a default one and one named RETROFIT_UPDATER.
 * Both share the injected Gson and OkHttpClient and return RxJava 3 types. The base URL is taken
 * from baseUrl, or from httpUrl when baseUrl is null.
 */
package com.framework

import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RetrofitModule(
    var baseUrl: String? = "https://api.betting.example/",
    var httpUrl: HttpUrl? = null,
) {

    @Singleton
    @Provides
    fun retrofit(gson: Gson, okHttp: OkHttpClient): Retrofit {
        val builder = Retrofit
            .Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttp)

        // If both are null, no base URL is set and Retrofit's build() throws
        // IllegalStateException. A string base URL must also end in "/".
        if (baseUrl != null) {
            builder.baseUrl(baseUrl!!)
        } else if (httpUrl != null) {
            builder.baseUrl(httpUrl!!)
        }

        return builder.build()
    }

    @Named("RETROFIT_UPDATER")
    @Singleton
    @Provides
    fun retrofitUpdater(gson: Gson, okHttp: OkHttpClient): Retrofit {
        // A malformed baseUrl makes toHttpUrl throw IllegalArgumentException, and with both URLs
        // null the !! throws NullPointerException.
        val builder = Retrofit
            .Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttp)

        // baseUrl wins over httpUrl, as in retrofit().
        builder.baseUrl(baseUrl?.toHttpUrl() ?: httpUrl!!)

        return builder.build()
    }

}
