package app.followers

import app.cache.JsonFileCache
import com.reports.instalker.data.local.model.FollowersCache
import javax.inject.Inject

/**
 * The followers of the first analysis, per user, to compare later ones against.
 */
class FollowersCacheRepository @Inject constructor(cacheDir: String) :
    JsonFileCache<FollowersCache>(cacheDir, "followers_cache", FollowersCache::class.java) {

    suspend fun hasFollowersCache(userId: String) = has(userId)

    suspend fun getFollowersCache(userId: String) = read(userId)

    suspend fun saveFollowersCache(userId: String, data: FollowersCache) = write(userId, data)
}
