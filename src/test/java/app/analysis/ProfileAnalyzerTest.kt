/*
 * Unit tests of ProfileAnalyzer's visitor ranking and of the two interaction comparators. They are
 * built from users that carry only an id and a username derived from it.
 */
package app.analysis

import com.reports.instalker.data.remote.model.instagram.common.Interaction
import com.reports.instalker.data.remote.model.instagram.user.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileAnalyzerTest {
    /**
     * The username is user followed by the id, e.g. user3; full name and picture stay null.
     */
    private fun user(id: String) = UserInfo(id, "user$id", null, null)

    @Test
    fun ranksFollowersByInteractionAndLeavesOthersOut() {
        val followers = listOf(user("1"), user("2"), user("3"), user("4"), user("5"))
        // User 9 has the most likes, with 5, yet is dropped for not being among the followers, so
        // here interaction alone does not make a visitor.
        val visitors = ProfileAnalyzer().analyzeVisitors(
            userId = "1",
            followers = followers,
            activitiesUsers = listOf(user("1"), user("4"), user("9")),
            bestiesUsers = listOf(user("3")),
            topLikers = emptyList(),
            likers = listOf(Interaction(user("2"), 2), Interaction(user("9"), 5)),
            commenters = listOf(Interaction(user("3"), 1)),
        )
        // 3 scores 2 + 2, 4 scores 3, 2 scores 2 with 3's tie broken by the followers' order; 1 is
        // the user, 5 did nothing and 9 does not follow
        assertEquals(listOf("3", "4", "2"), visitors.map { it.id })
    }

    @Test
    fun comparatorsPutTheMostCountsFirst() {
        // Counts 1, 3 and 2 come back in the order 3, 2, 1: both comparators sort by count,
        // highest first.
        val interactions = listOf(Interaction(user("a"), 1), Interaction(user("b"), 3), Interaction(user("c"), 2))
        assertEquals(listOf("b", "c", "a"), interactions.sortedWith(LikersComparator()).map { it.userInfo.id })
        assertEquals(listOf("b", "c", "a"), interactions.sortedWith(CommentersComparator()).map { it.userInfo.id })
    }
}
