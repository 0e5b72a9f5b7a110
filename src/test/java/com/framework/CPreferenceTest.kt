/*
 * Checks CPreference's stored values through CPreference objects on the test application. The
 * token expiry is read as a UTC instant, and the next-geolocation delay is kept alongside an
 * absolute epoch time. The login and rating counters count up and reset.
 */
package com.framework

import com.talrolin.AppHost
import com.talrolin.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant
import java.util.TimeZone

/** The store's rules that the geolocation timer and the login flow rest on. */
class CPreferenceTest : AppHost() {

    @Test
    fun tokenExpiryIsReadAsUtcWhateverTheDeviceZone() {
        // The default zone is process-wide, so it is saved here and restored in the finally block;
        // otherwise later tests would run in the changed zone.
        val zone = TimeZone.getDefault()
        // A default zone away from UTC means a parse that used the device zone would shift the
        // result by hours and fail the comparison below.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val preference = CPreference(app)
            assertEquals("unset reads as an expired token", 0L, preference.geTokenExpirationTime().time)
            preference.setTokenExpirationTime("2024-03-01T12:30:45.500Z")
            // Instant.parse reads the trailing Z as UTC, so the expected millis do not depend on
            // the default zone set above.
            assertEquals(Instant.parse("2024-03-01T12:30:45.500Z").toEpochMilli(), preference.geTokenExpirationTime().time)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun nextGeolocationDelayBecomesAnAbsoluteTimeAndMinusOneMeansNoTimer() {
        val preference = CPreference(app)
        // The due time comes from the clock inside the setter, so the test brackets it with two
        // readings: a 60 000 ms delay must land between before + 60 000 and after + 60 000.
        val before = System.currentTimeMillis()
        preference.setNextGeolocationInMillSeconds(60_000L)
        val after = System.currentTimeMillis()
        val due = preference.geNextGeolocationInMillSecondsSinceJanuary1970()
        assertTrue(due in before + 60_000L..after + 60_000L)
        // The delay itself is kept next to the absolute time and reads back unchanged.
        assertEquals(60_000L, preference.geNextGeolocationInMillSeconds())

        // A delay of -1 must give a negative absolute time, not now minus one millisecond, so the
        // setter treats -1 as its own case.
        preference.setNextGeolocationInMillSeconds(-1L)
        assertTrue(preference.geNextGeolocationInMillSecondsSinceJanuary1970() < 0)
    }

    @Test
    fun countersIncrementAndReset() {
        val preference = CPreference(app)
        assertEquals(Constants.MINIMUM_LOGINS_COUNT, preference.minimumLoginsCount)
        preference.incrementLoginsCount()
        preference.incrementLoginsCount()
        // Two increments give 2 only because each test starts with empty preferences, as
        // Robolectric gives every test a new application.
        assertEquals(2, preference.loginsCount)

        preference.incrementAppRatingCount()
        preference.incrementAppRatingCount()
        // A second CPreference reads the count, so it is persisted in the shared store rather than
        // held in the instance.
        assertEquals(2, CPreference(app).appRatingCount)
        preference.resetAppRatingCount()
        assertEquals(0, preference.appRatingCount)
    }
}
