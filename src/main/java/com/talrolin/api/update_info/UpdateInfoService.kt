package com.talrolin.api.update_info

import com.talrolin.mobilemiosk.BuildConfig
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface UpdateInfoService {

    @GET(BuildConfig.IGT_UPDATE_INFO)
    fun info(): Single<Array<UpdateInfoResponseDTO>>

}
