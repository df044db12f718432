/*
 * Backs the session contract with one SharedPreferences file, reading each value straight from
 * prefs and writing through one shared editor that commits synchronously. An empty string stands
 * for no session, so clearing writes empty values rather than removing the keys.
 */
package app.session

import android.content.SharedPreferences
import javax.inject.Inject

class SharedPreferencesSessionStore @Inject constructor(
    private val prefs: SharedPreferences
) : SessionStore {

    /**
     * Created on first write and reused afterwards, so every save goes through the same editor
     * instance.
     */
    private val editor by lazy { prefs.edit() }

    companion object {
        private const val KEY_USER_ID = "instagram_user_id"
        private const val KEY_SESSION_ID = "instagram_session_id"
        private const val KEY_LATEST_USER_CACHE_TIME = "latest_user_cache_time"
        private const val KEY_IS_PREMIUM = "premium"
    }

    override fun getUserId(): String {
        return prefs.getString(KEY_USER_ID, null).orEmpty()
    }

    override fun getSessionId(): String {
        return prefs.getString(KEY_SESSION_ID, null).orEmpty()
    }

    override fun hasSession(): Boolean {
        // True only when both ids are non-empty; a key that was never written reads as empty.
        return getUserId().isNotEmpty() && getSessionId().isNotEmpty()
    }

    override fun clearSession() {
        saveSession("", "")
    }

    override fun saveSession(userId: String, sessionId: String) {
        editor.putString(KEY_USER_ID, userId)
        editor.putString(KEY_SESSION_ID, sessionId)
        editor.commit()
    }

    override fun saveLatestCacheTime(date: Long) {
        editor.putLong(KEY_LATEST_USER_CACHE_TIME, date)
        editor.commit()
    }

    override fun getLatestCacheTime(): Long {
        return prefs.getLong(KEY_LATEST_USER_CACHE_TIME, 0L)
    }

    override fun isPremium(): Boolean {
        return prefs.getBoolean(KEY_IS_PREMIUM, false)
    }

}
