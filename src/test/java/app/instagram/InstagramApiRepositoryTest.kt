/*
 * Robolectric tests of InstagramApiRepository and BlockerApiRepository against a StubServer. After
 * AppHost.signIn stores a session in App's preferences, each call is checked for the data the
 * server holds for that account. A refused session or a closed server is checked to give errors or
 * empty results.
 */
package app.instagram

import api.ApiResult
import app.session.SharedPreferencesSessionStore
import blockerapi.BlockerApiRepository
import com.reports.instalker.App
import com.reports.instalker.data.remote.model.instagram.user.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AppHost
import stubs.StubServer
import util.unwrap

@RunWith(RobolectricTestRunner::class)
class InstagramApiRepositoryTest {
    /**
     * JUnit builds a fresh instance per test, so each test gets its own server, which is closed
     * after it.
     */
    private val server = StubServer()
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * The repository reads the session through the same preferences AppHost.signIn writes, so
     * signing in must come before the calls.
     */
    private val repository = InstagramApiRepository(SharedPreferencesSessionStore(app.prefs), server.instagramApiUrl)

    @After
    fun close() = server.close()

    private fun names(users: List<UserInfo>?) = users?.map { it.username }

    @Test
    fun eachCallGivesTheSignedInAccountsData() = runBlocking {
        AppHost.signIn(server)
        assertEquals(5, repository.fetchUserInfo("1").unwrap()?.userInfo?.followerCount)
        val followers = ArrayList<UserInfo>()
        var maxId: String? = null
        // Follows nextMaxId page by page until it is null, then checks that all five followers
        // arrived, in order, across the pages.
        do {
            val page = repository.fetchFollowers("1", maxId).unwrap()!!
            followers += page.users
            maxId = page.nextMaxId
        } while (maxId != null)
        assertEquals(listOf("alice", "bob", "carol", "dave", "erin"), names(followers))
        assertEquals(listOf("frank", "grace"), names(repository.fetchFollowings("1", "2").unwrap()!!.users))
        assertEquals(listOf("alice", "carol"), names(repository.fetchBesties(null).unwrap()!!.users))
        val posts = repository.fetchUserProfile("1").unwrap()!!.posts
        assertEquals(listOf("p1", "p2"), posts.map { it.postId })
        assertEquals(listOf("alice", "bob", "dave"), names(repository.fetchPostLikers("p1").unwrap()!!.likers))
        assertEquals(listOf("carol", "alice"), repository.fetchPostComments("p1").unwrap()!!.comments!!.map { it.userInfo.username })
        assertEquals(listOf("bob", "frank"), repository.fetchMessages().unwrap()!!.inbox.threads.map { it.users[0].username })
        // This call takes the cookie string itself rather than reading the stored session.
        assertEquals(listOf("dave", "alice"), names(repository.fetchActivitiesUsers("ds_user_id=1;sessionid=stub-session-1").unwrap()))
        val tray = repository.fetchFeed().unwrap()!!.storyItems!!
        // The tray holds three reels: one with two items, one with one item, and one with no item
        // list at all.
        assertEquals(listOf(2, 1, null), tray.map { it.storyItems?.size })
        assertTrue(tray[0].storyItems!![1].isVideo())
        // getUserStory gives the story directly, or null, instead of an ApiResult.
        assertEquals(1, repository.getUserStory("4")?.storyItems?.size)
        assertEquals("carol", repository.fetchUserStoryDetail("carol").unwrap()?.storyItemResponse?.userInfo?.username)
    }

    @Test
    fun refusedSessionAndUnreachableServerGiveErrors() = runBlocking {
        AppHost.signIn(server, sessionId = "wrong")
        // With the session refused, the paged call gives an Error and getUserStory gives null.
        assertTrue(repository.fetchFollowers("1", null) is ApiResult.Error)
        assertNull(repository.getUserStory("4"))
        AppHost.signIn(server)
        // Once the server is closed, the Instagram call gives an Error while the blocker call
        // gives an empty list instead.
        server.close()
        assertTrue(repository.fetchUserInfo("1") is ApiResult.Error)
        assertTrue(BlockerApiRepository(server.blockerApiUrl).fetchBlockers("1").isEmpty())
    }

    @Test
    fun blockerApiGivesTheUsersBlockers() = runBlocking {
        assertEquals(listOf(9L, 10L), BlockerApiRepository(server.blockerApiUrl).fetchBlockers("1").map { it.blockedUserId })
    }
}
