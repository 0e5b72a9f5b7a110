/*
 * Reads and writes the app's persisted settings and session values, each under its own string key
 * in one private SharedPreferences file. Every setter opens an editor and calls apply(), so reads
 * see the new value at once while the disk write runs in the background. Getters fall back to
 * fixed defaults, mostly "", 0, false or -1. The user id, app and env configs and biometric
 * credentials read as null instead. Two methods convert on the way: the token expiry text is
 * parsed into a Date, and the geolocation delay is stored together with the time it falls due.
 */
package com.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolin.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The app's settings and session state, kept in one SharedPreferences file.
 */
@Singleton
public class CPreference {

    /**
     * The file name on disk. Changing it starts from an empty file and leaves the old values
     * unread.
     */
    private static final String PREFERENCES_NAME = "CPreference";

    /**
     * The names values are stored under. Renaming one makes its stored value unreachable, and the
     * getter then returns its default.
     */
    private static final String ASP_DOT_NET_SESSION_ID = "asp_dot_net_session_id";
    private static final String LOGINS_COUNT = "logins_count";
    private static final String MINIMUM_LOGINS_COUNT = "minimum_logins_count";
    private static final String NOTIFICATIONS_PERMISSIONS_ACCEPTED = "notifications_permissions_accepted";
    private static final String PERMISSIONS_ACCEPTED = "permissions_accepted";
    private static final String APP_RATING_COUNT = "app_rating_count";
    private static final String APP_RATING_COUNT_LIMIT = "app_rating_count_limit";
    private static final String APP_RATED = "app_rated";
    private static final String URL_BETTING = "url_betting";
    private static final String USER_ID = "user_id";
    private static final String TOKEN_EXPIRATION_TIME = "token_expiration_time";
    private static final String NEXT_GEOLOCATION_IN_MILL_SECONDS = "next_geolocation_in_mill_seconds";
    private static final String NEXT_GEOLOCATION_SINCE_JANUARY_1970 = "next_geolocation_since_january_1970";
    private static final String BUNDLE_NAME = "bundle_name";
    private static final String PROPERTY_APP_CONFIG = "property_app_config";
    private static final String PROPERTY_ENV_CONFIG = "property_env_config";
    private static final String BUSINESS_UNIT = "business_unit";
    private static final String PASSWORD = "password";
    private static final String PIN = "pin";
    private static final String CREDENTIALS_FOR_BIOMETRICS_LOGIN = "credentials_for_biometrics_login";
    private static final String ALLOW_BIOMETRICS = "allow_biometrics";
    private static final String EXPIRES_IN_MILLISECONDS = "expires_in_milliseconds";
    private static final String LICENCE = "licence";

    /**
     * Opened once in the constructor. SharedPreferences keeps the file's contents in memory, so
     * getters do no disk reads after it loads.
     */
    private final SharedPreferences preferences;

    @Inject
    public CPreference(@ApplicationContext Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: an unset or cleared session id reads back as "".
     */
    public String getAspDotNetSessionID() {
        return preferences.getString(ASP_DOT_NET_SESSION_ID, "");
    }

    public void setAspDotNetSessionID(String aspDotNetSessionID) {
        preferences.edit().putString(ASP_DOT_NET_SESSION_ID, aspDotNetSessionID).apply();
    }

    public int getLoginsCount() {
        return preferences.getInt(LOGINS_COUNT, 0);
    }

    /**
     * Reads, then writes the value plus one: with nothing stored, the first call stores 1.
     */
    public void incrementLoginsCount() {
        preferences.edit().putInt(LOGINS_COUNT, getLoginsCount() + 1).apply();
    }

    public int getMinimumLoginsCount() {
        // Reads as Constants.MINIMUM_LOGINS_COUNT until set; a refused notification permission
        // stores four times the current value.
        return preferences.getInt(MINIMUM_LOGINS_COUNT, Constants.MINIMUM_LOGINS_COUNT);
    }

    public void setMinimumLoginsCount(int minimumLoginsCount) {
        preferences.edit().putInt(MINIMUM_LOGINS_COUNT, minimumLoginsCount).apply();
    }

    public boolean getNotificationsPermissionsAccepted() {
        return preferences.getBoolean(NOTIFICATIONS_PERMISSIONS_ACCEPTED, false);
    }

    public void setNotificationsPermissionsAccepted(boolean notificationsPermissionsAccepted) {
        preferences.edit().putBoolean(NOTIFICATIONS_PERMISSIONS_ACCEPTED, notificationsPermissionsAccepted).apply();
    }

    public boolean getPermissionsAccepted() {
        return preferences.getBoolean(PERMISSIONS_ACCEPTED, false);
    }

    public void setPermissionsAccepted(boolean permissionsAccepted) {
        preferences.edit().putBoolean(PERMISSIONS_ACCEPTED, permissionsAccepted).apply();
    }

    public int getAppRatingCount() {
        return preferences.getInt(APP_RATING_COUNT, 0);
    }

    public void incrementAppRatingCount() {
        preferences.edit().putInt(APP_RATING_COUNT, getAppRatingCount() + 1).apply();
    }

    /**
     * Stores 0 explicitly, the same value an unset counter reads as.
     */
    public void resetAppRatingCount() {
        preferences.edit().putInt(APP_RATING_COUNT, 0).apply();
    }

    public int getAppRatingCountLimit() {
        // 0 when no limit was ever stored.
        return preferences.getInt(APP_RATING_COUNT_LIMIT, 0);
    }

    public void setAppRatingCountLimit(int appRatingCountLimit) {
        preferences.edit().putInt(APP_RATING_COUNT_LIMIT, appRatingCountLimit).apply();
    }

    public boolean isAppRated() {
        return preferences.getBoolean(APP_RATED, false);
    }

    public void setIsAppRated(boolean appRated) {
        preferences.edit().putBoolean(APP_RATED, appRated).apply();
    }

    public String getUrlBetting() {
        return preferences.getString(URL_BETTING, "");
    }

    public void setUrlBetting(String urlBetting) {
        preferences.edit().putString(URL_BETTING, urlBetting).apply();
    }

    public String getUserID() {
        // Unlike most string getters here, it returns null, not "", when unset.
        return preferences.getString(USER_ID, null);
    }

    public void setUserID(String userID) {
        preferences.edit().putString(USER_ID, userID).apply();
    }

    /**
     * Takes UTC text in Constants.REFRESH_TOKEN_TIME_FORMAT, e.g. "1970-01-01T00:00:00.000Z".
     */
    public void setTokenExpirationTime(String tokenExpirationTime) {
        preferences.edit().putString(TOKEN_EXPIRATION_TIME, tokenExpirationTime).apply();
    }

    /**
     * The stored expiry as an instant. Unset or unreadable text reads as the epoch, an expired
     * token.
     */
    public Date geTokenExpirationTime() {
        // SimpleDateFormat is not thread-safe, so each call gets its own. Locale.US keeps parsing
        // independent of the device language.
        SimpleDateFormat format = new SimpleDateFormat(Constants.REFRESH_TOKEN_TIME_FORMAT, Locale.US);
        // The 'Z' in the pattern is a literal, so the zone must be set here.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // With nothing stored, Constants.ZERO_DATE is parsed in place of stored text.
            return format.parse(preferences.getString(TOKEN_EXPIRATION_TIME, Constants.ZERO_DATE));
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * Takes the delay from now until the next geolocation and stores it with the time it falls
     * due. A negative delay (-1) means no timer and stays negative.
     */
    public void setNextGeolocationInMillSeconds(long nextGeolocationInMillSeconds) {
        // With a delay of 60000 and System.currentTimeMillis() at 1,000,000, the due time is
        // 1,060,000. A delay of -1 stores -1 for both values, and 0 makes the next check due now.
        long sinceJanuary1970 = nextGeolocationInMillSeconds < 0
                ? nextGeolocationInMillSeconds
                : System.currentTimeMillis() + nextGeolocationInMillSeconds;
        // Both longs go into one edit, so a reader never sees a delay without its matching due
        // time.
        preferences.edit()
                .putLong(NEXT_GEOLOCATION_IN_MILL_SECONDS, nextGeolocationInMillSeconds)
                .putLong(NEXT_GEOLOCATION_SINCE_JANUARY_1970, sinceJanuary1970)
                .apply();
    }

    /**
     * When the next geolocation falls due, in milliseconds since January 1970; negative when no
     * timer is set.
     */
    public long geNextGeolocationInMillSecondsSinceJanuary1970() {
        // -1 when never set, which reads as no timer, the same as a stored negative delay.
        return preferences.getLong(NEXT_GEOLOCATION_SINCE_JANUARY_1970, -1L);
    }

    /**
     * The delay last stored by setNextGeolocationInMillSeconds.
     */
    public long geNextGeolocationInMillSeconds() {
        // -1 when never set. This is the delay as it was given; it does not shrink as time passes.
        return preferences.getLong(NEXT_GEOLOCATION_IN_MILL_SECONDS, -1L);
    }

    public String getBundleName() {
        return preferences.getString(BUNDLE_NAME, "");
    }

    public void setBundleName(String bundleName) {
        preferences.edit().putString(BUNDLE_NAME, bundleName).apply();
    }

    public String getPropertyAppConfig() {
        // null until set, like getPropertyEnvConfig.
        return preferences.getString(PROPERTY_APP_CONFIG, null);
    }

    public void setPropertyAppConfig(String propertyAppConfig) {
        preferences.edit().putString(PROPERTY_APP_CONFIG, propertyAppConfig).apply();
    }

    public String getPropertyEnvConfig() {
        return preferences.getString(PROPERTY_ENV_CONFIG, null);
    }

    public void setPropertyEnvConfig(String propertyEnvConfig) {
        preferences.edit().putString(PROPERTY_ENV_CONFIG, propertyEnvConfig).apply();
    }

    public String getBusinessUnit() {
        return preferences.getString(BUSINESS_UNIT, "");
    }

    public void setBusinessUnit(String businessUnit) {
        preferences.edit().putString(BUSINESS_UNIT, businessUnit).apply();
    }

    public String getPassword() {
        return preferences.getString(PASSWORD, "");
    }

    public void setPassword(String password) {
        preferences.edit().putString(PASSWORD, password).apply();
    }

    /**
     * Never null: no pin reads back as "".
     */
    public String getPin() {
        return preferences.getString(PIN, "");
    }

    public void setPin(String pin) {
        preferences.edit().putString(PIN, pin).apply();
    }

    /**
     * Stored as JSON; null when none are stored.
     */
    public Credentials getCredentialsForBiometricsLogin() {
        // Read with GsonHelper's Gson, not the component's. Stored text that is not valid JSON
        // makes fromJson throw JsonSyntaxException instead of returning null.
        String json = preferences.getString(CREDENTIALS_FOR_BIOMETRICS_LOGIN, null);
        if (json == null) {
            return null;
        }
        return GsonHelper.INSTANCE.getGson().fromJson(json, Credentials.class);
    }

    /**
     * Null removes the stored credentials.
     */
    public void setCredentialsForBiometricsLogin(Credentials credentials) {
        // Serialized with the same GsonHelper Gson the getter reads with, so both sides agree on
        // field names.
        String json = credentials == null ? null : GsonHelper.INSTANCE.getGson().toJson(credentials);
        preferences.edit().putString(CREDENTIALS_FOR_BIOMETRICS_LOGIN, json).apply();
    }

    public boolean isAllowBiometrics() {
        return preferences.getBoolean(ALLOW_BIOMETRICS, false);
    }

    public void setAllowBiometrics(boolean allowBiometrics) {
        preferences.edit().putBoolean(ALLOW_BIOMETRICS, allowBiometrics).apply();
    }

    /**
     * When the licence expires, in milliseconds since January 1970.
     */
    public long getExpiresInMilliseconds() {
        // 0 when unset, which is the epoch, so an unset expiry compares as already past.
        return preferences.getLong(EXPIRES_IN_MILLISECONDS, 0L);
    }

    public void setExpiresInMilliseconds(long expiresInMilliseconds) {
        preferences.edit().putLong(EXPIRES_IN_MILLISECONDS, expiresInMilliseconds).apply();
    }

    public String getLicence() {
        return preferences.getString(LICENCE, "");
    }

    public void setLicence(String licence) {
        preferences.edit().putString(LICENCE, licence).apply();
    }
}
