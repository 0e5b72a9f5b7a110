package com.talrolin.api.acquire_licence

import com.talrolin.utils.Constants
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface AcquireLicenceService {

    @POST("${Constants.IGT_BROKER}?service=${Constants.IGT_SERVICE_NAME}&method=${Constants.IGT_METHOD_NAME_ACQUIRE_LICENCE}")
    fun acquire(@Body data: List<AcquireLicenceDTO>): Single<List<AcquireLicenceResponseDTO>>

}
