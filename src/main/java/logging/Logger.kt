/*
 * Writes debug and error messages to logcat under one shared tag.
 */
package logging

import android.util.Log

object Logger {
    private const val TAG = "Reports"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
