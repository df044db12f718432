/*
 * Stores each user's UserCache as a JSON file through JsonFileCache, using the user_cache prefix.
 */
package app.cache

import com.reports.instalker.data.local.model.UserCache
import javax.inject.Inject

/**
 * What the last analysis fetched, per user.
 */
class UserCacheRepository @Inject constructor(cacheDir: String) :
    JsonFileCache<UserCache>(cacheDir, "user_cache", UserCache::class.java) {

    /**
     * Null when nothing was saved for this user or the file can't be parsed.
     */
    suspend fun getUserCache(userId: String) = read(userId)

    suspend fun saveUserCache(userId: String, data: UserCache) = write(userId, data)
}
