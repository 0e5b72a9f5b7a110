/*
 * Tests NGeoStateCheckContextVelveTec on its own. Its three network interactors are replaced by
 * fakes that record each call instead of answering it. The test then answers licence and
 * validation requests itself, in whatever order it chooses, through the captured callbacks. This
 * shows when a stored licence is reused or fetched again, and how requests that arrive while a
 * check is open are queued or dropped.
 */
package com.talrolin.ui.betting.geostates

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.framework.CPreference
import com.talrolin.AppHost
import com.talrolin.api.acquire_licence.AcquireLicenceDTO
import com.talrolin.api.acquire_licence.AcquireLicenceInteractor
import com.talrolin.api.acquire_licence.AcquireLicenceResponseDTO
import com.talrolin.api.translation.TranslationDTO
import com.talrolin.api.translation.TranslationInteractor
import com.talrolin.api.validate_geolocation.ValidateGeolocationDTO
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractor
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The check context's rules: when the licence is fetched, and one check at a time. */
class NGeoStateCheckContextVelveTecTest : AppHost() {
    /**
     * Completion callbacks of licence requests, one per fetch; calling one answers that fetch.
     */
    private val licenceAnswers = mutableListOf<(List<AcquireLicenceResponseDTO>) -> Unit>()
    private val packets = mutableListOf<JSONObject>()
    /**
     * Success and error callbacks of each validation, in send order, so validations[i] belongs to
     * packets[i].
     */
    private val validations = mutableListOf<Pair<(List<ValidateGeolocationResponseDTO>) -> Unit, (Throwable) -> Boolean>>()
    private lateinit var preferences: CPreference
    private lateinit var context: NGeoStateCheckContextVelveTec

    @Before
    fun setUp() {
        // Location permission and a last-known GPS fix, so the context can build a packet.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 36.17; longitude = -115.14 }
        )
        preferences = CPreference(app)
        // A stored licence valid for one more minute (60,000 ms); the first check has to use it
        // without fetching.
        preferences.licence = "KEPT"
        preferences.expiresInMilliseconds = System.currentTimeMillis() + 60_000
        context = NGeoStateCheckContextVelveTec(
            object : TranslationInteractor {
                override fun translations(completed: (TranslationDTO) -> Unit, error: (Throwable) -> Boolean): Disposable {
                    // Translations complete at once with an empty list, so they are ready before
                    // any check starts.
                    completed(TranslationDTO(emptyList()))
                    return Disposable.empty()
                }
            },
            object : AcquireLicenceInteractor {
                override fun acquire(
                    data: List<AcquireLicenceDTO>, completed: (List<AcquireLicenceResponseDTO>) -> Unit, error: (Throwable) -> Boolean
                ): Disposable {
                    // The request is left unanswered: no packet goes out until the test calls the
                    // stored callback.
                    licenceAnswers += completed
                    return Disposable.empty()
                }
            },
            object : ValidateGeolocationInteractor {
                override fun validate(
                    data: List<ValidateGeolocationDTO>,
                    completed: (List<ValidateGeolocationResponseDTO>) -> Unit,
                    error: (Throwable) -> Boolean
                ): Disposable {
                    // The packet text is decoded so tests can read its license and reason fields.
                    packets += JSONObject(data[0].geoPacket)
                    validations += completed to error
                    return Disposable.empty()
                }
            },
            preferences,
            app
        )
    }

    private fun check(reason: String) {
        // The idle() after each request lets the context's posted work run before anything is
        // asserted.
        context.requestGeolocation(NGeoRequestData(null, null, false, reason))
        idle()
    }

    private val valid = listOf(ValidateGeolocationResponseDTO(true, "{}", true, 600, 60))

    @Test
    fun anUnexpiredLicenceIsUsedAndAnExpiredOneIsFetched() {
        check("A")
        assertEquals(0, licenceAnswers.size)
        assertEquals("KEPT", packets.single().getString("license"))
        validations[0].first(valid)

        // Moving the expiry a minute into the past makes the stored licence stale.
        preferences.expiresInMilliseconds = System.currentTimeMillis() - 60_000
        check("B")
        assertEquals(1, licenceAnswers.size)
        // No new packet yet: the check waits for the licence answer.
        assertEquals(1, packets.size)
        licenceAnswers[0](listOf(AcquireLicenceResponseDTO(System.currentTimeMillis() + 60_000, "NEW")))
        idle()
        assertEquals("NEW", packets[1].getString("license"))
        validations[1].first(valid)

        // The fetched licence's expiry is kept: the next check uses it.
        check("C")
        // Still one fetch: the NEW licence's expiry was saved, and it lies in the future.
        assertEquals(1, licenceAnswers.size)
    }

    @Test
    fun oneCheckRunsAtATimeAndOnlyTheLatestWaitingOneFollows() {
        check("A")
        check("B")
        check("C")
        // B and C wait behind A; only A's packet has been sent.
        assertEquals(listOf("A"), packets.map { it.getString("reason") })
        validations[0].first(valid)
        idle()
        // After A succeeds, C follows and B is never sent: a later waiting request replaces an
        // earlier one.
        assertEquals(listOf("A", "C"), packets.map { it.getString("reason") })

        // A failed check drops the one waiting behind it.
        check("D")
        // validations[1] holds C's callbacks. Its error drops D, which is never sent.
        validations[1].second(Exception("validation failed"))
        idle()
        check("E")
        // E, asked for after the failure, runs normally.
        assertEquals(listOf("A", "C", "E"), packets.map { it.getString("reason") })
    }
}
