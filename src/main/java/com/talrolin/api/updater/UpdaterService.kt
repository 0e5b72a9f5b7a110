package com.talrolin.api.updater

import com.talrolin.mobilemiosk.BuildConfig
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface UpdaterService {

    @GET(BuildConfig.IGT_UPDATE)
    fun getUpdateInfo(): Single<UpdaterDTO>

}
