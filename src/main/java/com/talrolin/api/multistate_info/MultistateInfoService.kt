package com.talrolin.api.multistate_info

import com.talrolin.mobilemiosk.BuildConfig
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface MultistateInfoService {

    @GET(BuildConfig.IGT_MULTISTATE_INFO)
    fun info(): Single<Array<MultistateInfoResponseDTO>>

}
