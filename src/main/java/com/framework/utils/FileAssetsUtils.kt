/*
 * Reads an asset file into a String: getStringFromFile opens the path under the app's assets and
 * hands the stream to convertStreamToString, which rebuilds the text line by line; errors are
 * logged, never thrown.
 */
package com.framework.utils

import android.content.Context
import android.util.Log

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object FileAssetsUtils {
    val TAG = "FileAssetsUtils"

    private fun convertStreamToString(inputStream: InputStream): String {
        val stringBuilder = StringBuilder()
        try {
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = null
            while (bufferedReader.readLine().also { line = it } != null) {
                // Every line, the last one included, gets a newline, so lines "a" and "b" come
                // back as "a\nb\n".
                stringBuilder.append(line!!).append("\n")
            }
            bufferedReader.close()
        } catch (e: Exception) {
            Log.d(TAG, "ERROR: ", e)
        }

        return stringBuilder.toString()
    }

    fun getStringFromFile(context: Context, filePath: String): String {
        var text: String? = ""
        try {
            val inputStream = context.resources.assets.open(filePath)
            text = convertStreamToString(inputStream)
            inputStream.close()
        } catch (e: Exception) {
            Log.d(TAG, "ERROR: ", e)
        }

        // If the asset cannot be opened, text stays empty, so callers get an empty string rather
        // than an exception.
        return text!!
    }

}
