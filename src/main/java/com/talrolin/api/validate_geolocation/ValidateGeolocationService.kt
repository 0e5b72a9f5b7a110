package com.talrolin.api.validate_geolocation

import com.talrolin.utils.Constants
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ValidateGeolocationService {

    /**
     * The body is handed on as text: mapValidateGeolocation keeps it as the response the error
     * screen decodes later.
     */
    @POST("${Constants.IGT_BROKER}?service=${Constants.IGT_SERVICE_NAME}&method=${Constants.IGT_METHOD_NAME_VALIDATE_GEOLOCATION}")
    fun validate(@Body data: List<ValidateGeolocationDTO>): Single<ResponseBody>

}
