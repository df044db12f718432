package app.analysis

import com.reports.instalker.data.remote.model.instagram.common.Interaction
import com.reports.instalker.data.remote.model.instagram.user.UserInfo
import javax.inject.Inject

/**
 * Ranks the likely profile visitors among the user's followers by how much they interact.
 */
class ProfileAnalyzer @Inject constructor() {

    /**
     * Each follower scores 3 for appearing in the activity feed, 2 for being a bestie, 2 for being
     * a top liker, 1 per like and 2 per comment. Followers with a score, the user aside, come back
     * highest first; equal scores keep the followers' order.
     */
    fun analyzeVisitors(
        userId: String,
        followers: Collection<UserInfo>,
        activitiesUsers: Collection<UserInfo>,
        bestiesUsers: Collection<UserInfo>,
        topLikers: Collection<UserInfo>,
        likers: Collection<Interaction>,
        commenters: Collection<Interaction>,
    ): List<UserInfo> {
        val scores = HashMap<String?, Int>()
        fun add(user: UserInfo, points: Int) {
            scores[user.id] = (scores[user.id] ?: 0) + points
        }
        activitiesUsers.forEach { add(it, 3) }
        bestiesUsers.forEach { add(it, 2) }
        topLikers.forEach { add(it, 2) }
        likers.forEach { add(it.userInfo, it.count) }
        commenters.forEach { add(it.userInfo, it.count * 2) }
        return followers.filter { it.id != userId && (scores[it.id] ?: 0) > 0 }
            .sortedByDescending { scores[it.id] }
    }
}
