/*
 * Saves and loads a per-user profile visitors cache; loading yields null when nothing usable
 * exists.
 */
package app.visitors

import com.reports.instalker.data.local.model.ProfileVisitorsCache

interface ProfileVisitorsCacheRepository {
    suspend fun saveProfileVisitorsCache(userId: String, data: ProfileVisitorsCache)
    suspend fun getProfileVisitorsCache(userId: String): ProfileVisitorsCache?
}
