/*
 * Persists a user and session id pair, a cache timestamp and a premium flag.
 */
package app.session

interface SessionStore {
    fun saveSession(userId: String, sessionId: String)
    fun getUserId(): String
    fun getSessionId(): String
    fun clearSession()
    fun hasSession(): Boolean
    fun getLatestCacheTime(): Long
    fun saveLatestCacheTime(date: Long)
    fun isPremium(): Boolean
}
