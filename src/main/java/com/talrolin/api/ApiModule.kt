/*
 * Provides the service instances that Dagger injects into the API layer. Most are Retrofit proxies
 * built from the injected Retrofit, while the updater draws on a separate Retrofit qualified by
 * name. Update info depends on a build flag, and translations come from a bundled JSON asset
 * parsed with Gson. The asset read is wrapped in a Single so callers handle it like a network
 * call.
 */
package com.talrolin.api

import com.framework.App
import com.framework.Logger
import com.framework.utils.FileAssetsUtils
import com.google.gson.Gson
import com.talrolin.api.acquire_licence.AcquireLicenceService
import com.talrolin.api.multistate_info.MultistateInfoService
import com.talrolin.api.translation.TranslationDTO
import com.talrolin.api.translation.TranslationService
import com.talrolin.api.update_info.UpdateInfoService
import com.talrolin.api.update_info.UpdateInfoServiceIGTImp
import com.talrolin.api.updater.UpdaterService
import com.talrolin.api.validate_geolocation.ValidateGeolocationService
import com.talrolin.api.validate_ticket.ValidateTicketService
import com.talrolin.mobilemiosk.BuildConfig
import dagger.Module
import dagger.Provides
import io.reactivex.rxjava3.core.Single
import javax.inject.Named
import retrofit2.Retrofit

@Module
class ApiModule {

    /**
     * With no scope annotation, Dagger runs this on each injection, so the log line repeats each
     * time.
     */
    @Provides
    fun info(retrofit: Retrofit): UpdateInfoService {
        // Builds outside the Play Store use the local update info implementation
        if (!BuildConfig.GOOGLE_PLAY_STORE) {
            Logger.d("UpdateInfo", "checkVersion: NOT_GOOGLE_PLAY_STORE: EXIT!!!")
            return UpdateInfoServiceIGTImp()
        }
        return retrofit.create(UpdateInfoService::class.java)
    }

    @Provides
    fun acquireLicence(retrofit: Retrofit): AcquireLicenceService {
        return retrofit.create(AcquireLicenceService::class.java)
    }

    @Provides
    fun multistateInfo(retrofit: Retrofit): MultistateInfoService {
        return retrofit.create(MultistateInfoService::class.java)
    }

    @Provides
    fun validateGeolocation(retrofit: Retrofit): ValidateGeolocationService {
        return retrofit.create(ValidateGeolocationService::class.java)
    }

    @Provides
    fun validateTicketService(retrofit: Retrofit): ValidateTicketService {
        return retrofit.create(ValidateTicketService::class.java)
    }

    @Provides
    fun translationService(gson: Gson): TranslationService {
        // Translations are read from the bundled assets file, not from the network
        return object : TranslationService {
            override fun translations(): Single<TranslationDTO> {
                // fromCallable defers the file read and parse until subscription, so they run on
                // the subscriber's scheduler and any exception reaches onError; a null from Gson
                // also fails the Single, as RxJava 3 emits no nulls.
                return Single.fromCallable {
                    gson.fromJson(
                        FileAssetsUtils.getStringFromFile(App.app, "translations.json"),
                        TranslationDTO::class.java
                    )
                }
            }
        }
    }

    /**
     * The named qualifier keeps this separate from the unqualified Retrofit that the other
     * providers receive.
     */
    @Provides
    fun updateService(@Named("RETROFIT_UPDATER") retrofit: Retrofit): UpdaterService {
        return retrofit.create(UpdaterService::class.java)
    }

}
