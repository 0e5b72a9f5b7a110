package com.talrolin.utils

/**
 * Stand-in for the project's Base64 helper. The strings it is given are hidden keys, so it does
 * not decode them: decode hands the string's bytes on undecoded.
 */
object Base64 {

    fun decode(str: String, flags: Int): ByteArray {
        return str.toByteArray(Charsets.UTF_8)
    }
}
