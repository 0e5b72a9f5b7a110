/*
 * Sets what Robolectric's shadow Geocoder returns, calls the page bridge's lookupAddressRequest,
 * and parses the JSON array carried by each lookupAddressResponse call sent to the page. One found
 * address must map its lines, street parts, city, postcode, country code and coordinates into the
 * array's single object; an empty result and a geocoder error must each answer an empty array.
 */
package com.talrolin.api.places

import android.location.Address
import com.talrolin.AppHost
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** The page's address search is answered with what the device's Geocoder finds. */
class AddressLookupTest : AppHost() {

    /**
     * Takes the text between the call's opening parenthesis and the last ");" as a JSON array, one
     * per response sent.
     */
    private fun answers() = received("mobileBridge.lookupAddressResponse(")
        .map { JSONArray(it.substringAfter("lookupAddressResponse(").substringBeforeLast(");")) }

    @Test
    fun addressesFoundGoToThePageAndNoMatchAnswersAnEmptyList() {
        val page = page(startMain())
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.UK).apply {
            setAddressLine(0, "10 Downing Street")
            setAddressLine(1, "London SW1A 2AA")
            subThoroughfare = "10"
            thoroughfare = "Downing Street"
            locality = "London"
            adminArea = "England"
            postalCode = "SW1A 2AA"
            countryCode = "GB"
            latitude = 51.5034
            longitude = -0.1276
        }))
        page.lookupAddressRequest("10 Downing Street")
        idle(10)
        val found = answers().single()
        assertEquals(1, found.length())
        val address = found.getJSONObject(0)
        // The address field joins the address lines with a comma and a space.
        assertEquals("10 Downing Street, London SW1A 2AA", address.getString("address"))
        assertEquals("10", address.getString("streetNumber"))
        assertEquals("Downing Street", address.getString("street"))
        assertEquals("London", address.getString("city"))
        assertEquals("SW1A 2AA", address.getString("postalCode"))
        assertEquals("GB", address.getString("country"))
        assertEquals(51.5034, address.getDouble("latitude"), 1e-6)

        shadowOf(geocoder).setFromLocation(emptyList())
        page.lookupAddressRequest("1 Nowhere Lane")
        shadowOf(geocoder).setErrorMessage("service not available")
        page.lookupAddressRequest("10 Downing Street")
        idle(10)
        // Drops the first, found answer; the empty result and the geocoder error each produce a
        // zero-length array.
        assertEquals(listOf(0, 0), answers().drop(1).map { it.length() })
    }
}
