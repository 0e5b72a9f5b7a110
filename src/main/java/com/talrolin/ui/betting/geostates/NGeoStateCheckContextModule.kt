/*
 * Dagger module that binds NGeoStateCheckContext to the VelveTec-backed implementation. It builds
 * that implementation from the translation, licence and geolocation-validation interactors, the
 * shared preference wrapper and the application context.
 */
package com.talrolin.ui.betting.geostates

import android.content.Context

import com.framework.CPreference
import com.talrolin.api.acquire_licence.AcquireLicenceInteractor
import com.talrolin.api.translation.TranslationInteractor
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractor

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class NGeoStateCheckContextModule {

    /**
     * Unscoped provider, so each injection point receives a newly built
     * NGeoStateCheckContextVelveTec rather than a shared one.
     */
    @Provides
    fun geoNStateContext(
        translation: TranslationInteractor,
        acquireLicence: AcquireLicenceInteractor,
        validateResponse: ValidateGeolocationInteractor,
        preference: CPreference,
        @ApplicationContext appContext: Context
    ) : NGeoStateCheckContext {
        return NGeoStateCheckContextVelveTec(
            translation,
            acquireLicence,
            validateResponse,
            preference,
            appContext
        )
    }
}
