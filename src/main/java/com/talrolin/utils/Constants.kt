/*
 * Collects fixed strings and numbers shared across the app: intent action and extra keys, URL path
 * fragments for payment pages, interceptor labels, web-message codes, and names used for the IGT
 * broker service calls. Block comments group them by area. Every member except IGT_PAYMENTS_URLS
 * is a const val, and that array is built from the path constants under Sightline.
 */
package com.talrolin.utils

object Constants {

    /* Intents */
    const val ENV_CONFIG_INTENT = "env-config"
    const val APP_CONFIG_INTENT = "app-config"
    /**
     * Prefixed with the app package name, as are the next two keys and
     * EXTRA_TICKED_NUMBER_LISTENER.
     */
    const val BARCODE_TICKET_RESULT = "com.talrolin.winin.pr.BARCODE_TICKET_RESULT"
    const val BARCODE_LICENCE_RESULT = "com.talrolin.winin.pr.BARCODE_LICENCE_RESULT"
    const val IGT_WEB_VIEW_TRANSPORT = "com.talrolin.winin.pr.IGT_WEB_VIEW_TRANSPORT"
    /**
     * Plain values without the package prefix. DRIVER_SCANNER also feeds SCANNER_TYPE.
     */
    const val CAMERA_ACTION = "SELFIE"
    const val DRIVER_SCANNER = "DRIVER_SCANNER"
    const val TICKET_SCANNER = "TICKET_SCANNER"
    const val EXTRA_TICKED_NUMBER_LISTENER = "com.talrolin.winin.pr.EXTRA_TICKED_NUMBER_LISTENER"
    const val ON_PREMISE_VERIFICATION = "on_premise_verification"
    /**
     * Built from DRIVER_SCANNER, giving "com.talrolin.winin.pr.DRIVER_SCANNER".
     */
    const val SCANNER_TYPE = "com.talrolin.winin.pr.$DRIVER_SCANNER"

    /**
     * Holds nine paths in the order listed. It can name const vals declared further down because
     * those are compile-time constants, so declaration order does not matter.
     */
    val IGT_PAYMENTS_URLS = arrayOf(
        PNM_PAYMENT_COMPLETED,
        PNM_PAYMENT_NOT_COMPLETED,
        PNM_PUSH,
        WALLET_PAGE,
        FUNDING_SIGHTLINE,
        SIGHTLINE,
        SIGHTLINE_SB,
        NUVEI_PAYMENT_COMPLETED,
        NUVEI_PAYMENT_FAILED
    )

    /* Sightline */
    const val PNM_PAYMENT_COMPLETED = "/pnm-payment-completed"
    /**
     * Each Sightline path begins with "/" and carries no host.
     */
    const val PNM_PAYMENT_NOT_COMPLETED = "/pnm-payment-not-completed"
    const val NUVEI_PAYMENT_COMPLETED = "/nuvei-payment-completed"
    const val NUVEI_PAYMENT_FAILED = "/nuvei-payment-failed"
    const val PNM_PUSH = "/pnm-push"
    const val WALLET_PAGE = "/wallet-page"
    const val FUNDING_SIGHTLINE = "/account/funding-sightline"
    const val SIGHTLINE = "/account/sightline"
    const val SIGHTLINE_SB = "/account/sightline-sb"

    /* RETROFIT Interceptors */
    const val RETROFIT_UPDATER = "RETROFIT_UPDATER"
    const val RETROFIT_TRANSLATION = "RETROFIT_TRANSLATION"

    /* App message */
    const val APPMESSAGE = "/appmessage/"
    /**
     * Both app message paths begin and end with "/".
     */
    const val QRLOGIN = "/qrlogin/"

    /**
     * The Unix epoch, written in the REFRESH_TOKEN_TIME_FORMAT pattern with milliseconds and a
     * literal Z.
     */
    const val ZERO_DATE = "1970-01-01T00:00:00.000Z"

    /* IGT WebView */
    const val WEB_MESSAGE_CHECK_AGAIN = "1"
    /**
     * These codes are strings, not numbers, so comparisons must use the same string form.
     */
    const val WEB_MESSAGE_PERMISION = "2"
    const val WEB_MESSAGE_VERIFICATION_ERROR = "3"
    const val IGT_CONNECT_EXCEPTION = "IGT.CTS.Web.IGTCommand.IGTConnectException"
    const val IGT_SESSION_HAS_TIMED_OUT = "Session has timed out"

    /* Geo Comply */
    const val IGT_TRANSLATION = "cache/translations/US/5.json"
    const val PERIODIC_CHECK = "Android Periodic Check"
    const val VERIFICATION_PERIODIC_CHECK = "Verification"
    const val IP_CHANGE = "Android IP address changed"
    const val LOGIN = "Android Login"
    const val IGT_NUVEI_SCHEMA = "igt-nuvei-link"
    const val IGT_PSWS = "2.25.28"
    const val IGT_BROKER = "CallBroker.ashx"
    const val IGT_SERVICE_NAME = "geocomplyservice"
    const val IGT_METHOD_NAME_VALIDATE_GEOLOCATION = "ValidateGeolocation"
    const val IGT_METHOD_NAME_VALIDATE_TICKET = "ValidateTicket"
    const val IGT_METHOD_NAME_ACQUIRE_LICENCE = "AcquireLicense"
    const val APPSFLYER_DOMAIN = "onelink.me"
    /**
     * A SimpleDateFormat-style pattern. 'T' and 'Z' are quoted literals, so no time zone is parsed
     * from the text.
     */
    const val REFRESH_TOKEN_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val IGT_PUSH_NOTIFICATION_DATA = "igt.push_notification_data"
    const val IGT_USER_NOTIFICATION_DIALOG_TITLE = "igt.title"
    const val IGT_USER_NOTIFICATION_DIALOG_MESSAGE = "igt.message"
    const val IGT_USER_NOTIFICATION_OPEN_URL = "igt.url"
    /**
     * An integer, unlike most values here, which are strings.
     */
    const val MINIMUM_LOGINS_COUNT = 2
    const val ASP_DOT_NET_SESSION_ID = "ASP.NET_SessionId"
    /**
     * The two request codes are distinct integers, 199 and 998, so results carrying them can be
     * told apart.
     */
    const val LOOKUP_ADDRESS_REQUEST_REQUEST_CODE = 199
    const val MICRO_BLINK_REQUEST_CODE = 998
}
