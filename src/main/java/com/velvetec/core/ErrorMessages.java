/*
 * Builds a static table of default error texts keyed by integer code, once, when the class is
 * first loaded. The static block first sets the four key chars with initKeys, then runs
 * decodeString on one short encoded string. The interned result becomes the second element of
 * every entry, beside a readable message. Codes run from 600 to 651 with gaps at 601, 612, 613,
 * 619 to 629, 636, 641, 642 and 649; SparseArray.get returns null for any of those.
 */
package com.velvetec.core;

import android.util.SparseArray;
import android.view.ViewConfiguration;

import com.velvetec.internal.setHorizontalScrollbarThumbDrawable;

public final class ErrorMessages {
    /**
     * Each value is a String[2]: the message first, then the decoded string that all entries
     * share.
     */
    public static SparseArray<String[]> DEFAULT_ERROR_MESSAGES;
    private static int stateC;
    private static int stateD = 1;
    /**
     * Key chars read by decodeString. Each is XORed with the same 64-bit constant, then narrowed
     * to int and char before use. They stay zero until initKeys runs, so initKeys must come before
     * any decode.
     */
    private static char keyOne;
    private static char keyTwo;
    private static char keyThree;
    private static char keyFour;
    private static int stateA = 1;
    private static int stateB;

    // Decrypts the string two chars at a time (16 TEA-style rounds); i is the length of the result.
    private static void decodeString(String str, int i, Object[] objArr) {
        char[] cArr;
        int i11 = 2 % 2;
        int i12 = stateC;
        int i14 = i12 + 31;
        stateD = i14 % 128;
        if (i14 % 2 == 0) {
            int i15 = 73 / 0;
        }
        if (str == null) {
            cArr = null;
        } else {
            i12 += 61;
            stateD = i12 % 128;
            if (i12 % 2 == 0) {
                cArr = str.toCharArray();
                int length = 26 / 0;
            } else {
                cArr = str.toCharArray();
            }
        }
        setHorizontalScrollbarThumbDrawable indexHolder = new setHorizontalScrollbarThumbDrawable();
        // The output array is as long as the input. Only the first i chars reach the final String,
        // so i must not exceed the input length or the String constructor throws.
        char[] cArr2 = new char[cArr.length];
        indexHolder.BuildConfig = 0;
        char[] cArr3 = new char[2];
        // Works on pairs of chars, so the input must have an even length; with an odd length the
        // read at index plus one throws ArrayIndexOutOfBoundsException.
        while (indexHolder.BuildConfig < cArr.length) {
            cArr3[0] = cArr[indexHolder.BuildConfig];
            cArr3[1] = cArr[indexHolder.BuildConfig + 1];
            int i15 = stateC + 23;
            stateD = i15 % 128;
            int i16 = i15 % 2;
            // The round value starts at 58224 and falls by 40503 after each of the 16 rounds:
            // 58224, then 17721, then -22782, and so on.
            int i10 = 58224;
            for (int i17 = 0; i17 < 16; i17++) {
                char c10 = cArr3[1];
                char c11 = cArr3[0];
                // The second char is updated from the first, then the first from the new second.
                // This order must stay, since each step reads the other's latest value.
                char c12 = (char) (c10 - ((c11 + i10) ^ ((c11 << 4) + (char) (int) (keyThree ^ 0x4cb0c7fadbc11cd2L)) ^ ((c11 >>> 5) + (char) (int) (keyFour ^ 0x4cb0c7fadbc11cd2L))));
                cArr3[1] = c12;
                int i18 = (c12 + i10) ^ ((c12 << 4) + (char) (int) (keyOne ^ 0x4cb0c7fadbc11cd2L));
                cArr3[0] = (char) (c11 - (((c12 >>> 5) + (char) (int) (keyTwo ^ 0x4cb0c7fadbc11cd2L)) ^ i18));
                i10 -= 40503;
            }
            // Each decoded pair is written back at the same index it was read from.
            cArr2[indexHolder.BuildConfig] = cArr3[0];
            cArr2[indexHolder.BuildConfig + 1] = cArr3[1];
            indexHolder.BuildConfig += 2;
        }
        objArr[0] = new String(cArr2, 0, i);
    }

    /**
     * The static block calls this before decodeString; until then all four keys are zero.
     */
    static void initKeys() {
        keyOne = '\uc793';
        keyTwo = '\u3cb2';
        keyThree = '\u256b';
        keyFour = '\u5fe9';
    }

    static {
        initKeys();
        int length = (ViewConfiguration.getTapTimeout() >> 16) + 1;
        Object[] objArr = new Object[1];
        // For any tap timeout below 65536 ms the shift gives 0, so length is 1 and only the first
        // decoded char is kept.
        decodeString("\u644e\ud031", length, objArr);
        // Interning yields one shared String instance, and every entry below reuses it.
        String intern = ((String) objArr[0]).intern();
        DEFAULT_ERROR_MESSAGES = new SparseArray<>();
        // Keys are appended in ascending order, which lets SparseArray add each one at the end
        // without a search. Keys out of order would still work but go through the slower put path.
        DEFAULT_ERROR_MESSAGES.append(600, new String[]{"Unexpected", intern});
        DEFAULT_ERROR_MESSAGES.append(602, new String[]{"No internet connection", intern});
        DEFAULT_ERROR_MESSAGES.append(603, new String[]{"Server is unreachable", intern});
        DEFAULT_ERROR_MESSAGES.append(604, new String[]{"Client has suspended", intern});
        DEFAULT_ERROR_MESSAGES.append(605, new String[]{"Solution is disable", intern});
        DEFAULT_ERROR_MESSAGES.append(606, new String[]{"Invalid license format", intern});
        DEFAULT_ERROR_MESSAGES.append(607, new String[]{"Unauthorized client license", intern});
        DEFAULT_ERROR_MESSAGES.append(608, new String[]{"License has expired", intern});
        DEFAULT_ERROR_MESSAGES.append(609, new String[]{"Invalid custom fields", intern});
        DEFAULT_ERROR_MESSAGES.append(610, new String[]{"App cancels request", intern});
        DEFAULT_ERROR_MESSAGES.append(611, new String[]{"Operator cancels request because location service is disabled", intern});
        DEFAULT_ERROR_MESSAGES.append(614, new String[]{"Geolocation in progress", intern});
        DEFAULT_ERROR_MESSAGES.append(615, new String[]{"Permissions not granted", intern});
        DEFAULT_ERROR_MESSAGES.append(616, new String[]{"Google Play Service not found", intern});
        DEFAULT_ERROR_MESSAGES.append(617, new String[]{"Device callback not found", intern});
        DEFAULT_ERROR_MESSAGES.append(618, new String[]{"Play Integrity API not found", intern});
        DEFAULT_ERROR_MESSAGES.append(630, new String[]{"Start updating in progress", intern});
        DEFAULT_ERROR_MESSAGES.append(631, new String[]{"Indoor geolocation is disabled", intern});
        DEFAULT_ERROR_MESSAGES.append(632, new String[]{"Bluetooth is disabled", intern});
        DEFAULT_ERROR_MESSAGES.append(633, new String[]{"Android do not support BLE", intern});
        DEFAULT_ERROR_MESSAGES.append(634, new String[]{"The application enters the background while geolocation is in progress.", intern});
        DEFAULT_ERROR_MESSAGES.append(635, new String[]{"Invalid user input.", intern});
        DEFAULT_ERROR_MESSAGES.append(637, new String[]{"Precise location permission not granted.", intern});
        DEFAULT_ERROR_MESSAGES.append(638, new String[]{"Bluetooth permissions not granted.", intern});
        DEFAULT_ERROR_MESSAGES.append(639, new String[]{"Reason code missing.", intern});
        DEFAULT_ERROR_MESSAGES.append(640, new String[]{"Invalid HMAC.", intern});
        DEFAULT_ERROR_MESSAGES.append(643, new String[]{"Status system is down.", intern});
        DEFAULT_ERROR_MESSAGES.append(644, new String[]{"Engine status is inconsistent.", intern});
        DEFAULT_ERROR_MESSAGES.append(645, new String[]{"Invalid or missing Carbon API key.", intern});
        DEFAULT_ERROR_MESSAGES.append(646, new String[]{"Wrong format or missing Carbon URL.", intern});
        DEFAULT_ERROR_MESSAGES.append(647, new String[]{"The data is expired due to it is remained too long in memory for submission", intern});
        // The message ends with a colon and a space.
        DEFAULT_ERROR_MESSAGES.append(648, new String[]{"Using apps that can alter your device's location is prohibited. To continue, uninstall: ", intern});
        DEFAULT_ERROR_MESSAGES.append(650, new String[]{"XML request is omitted.", intern});
        DEFAULT_ERROR_MESSAGES.append(651, new String[]{"Invalid VelveTec Android SDK package. Please contact VelveTec for the correct package.", intern});
        int i19 = stateA + 69;
        stateB = i19 % 128;
        int i20 = i19 % 2;
    }
}
