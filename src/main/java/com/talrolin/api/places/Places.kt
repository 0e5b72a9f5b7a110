package com.talrolin.api.places

import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.framework.App
import com.framework.Logger
import com.framework.WebViewManager
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * Address lookup for the page. The Places SDK has no usable served version, so the lookup goes to
 * Android's Geocoder and the addresses found go back through WebViewManager.lookupAddressResponse.
 */
private const val LOG_TAG = "Places"
private const val MAX_RESULTS = 5

lateinit var geocoder: Geocoder
  private set

fun initPlaces(app: App) {
  geocoder = Geocoder(app)
}

fun lookupAddressRequest(search: String) {
  Logger.d(LOG_TAG, "lookupAddressRequest $search")
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    geocoder.getFromLocationName(search, MAX_RESULTS, object : Geocoder.GeocodeListener {
      override fun onGeocode(addresses: MutableList<Address>) {
        lookupAddressResponse(addresses)
      }

      override fun onError(errorMessage: String?) {
        Logger.d(LOG_TAG, "lookupAddressRequest failed: $errorMessage")
        lookupAddressResponse(emptyList())
      }
    })
  } else {
    try {
      @Suppress("DEPRECATION")
      lookupAddressResponse(geocoder.getFromLocationName(search, MAX_RESULTS) ?: emptyList())
    } catch (e: IOException) {
      Logger.d(LOG_TAG, "lookupAddressRequest failed: ${e.message}")
      lookupAddressResponse(emptyList())
    }
  }
}

/**
 * Answers the page with a JSON array, one object per address found (empty when none).
 */
private fun lookupAddressResponse(addresses: List<Address>) {
  val json = JSONArray()
  for (address in addresses) {
    val lines = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
    json.put(JSONObject()
      .put("address", lines.joinToString(", "))
      .put("streetNumber", address.subThoroughfare)
      .put("street", address.thoroughfare)
      .put("city", address.locality)
      .put("state", address.adminArea)
      .put("postalCode", address.postalCode)
      .put("country", address.countryCode)
      .put("latitude", if (address.hasLatitude()) address.latitude else null)
      .put("longitude", if (address.hasLongitude()) address.longitude else null))
  }
  WebViewManager.lookupAddressResponse(json.toString())
}
