/*
 * Every endpoint goes through one private get. It runs on the IO dispatcher, adds an optional
 * max_id query parameter for paging, sends the cookie header and parses the text body with Gson
 * into the requested type. The fetch methods only choose the path and the result type.
 * fetchActivitiesUsers and getUserStory then reshape the parsed body.
 */
package app.instagram

import api.ApiResult
import app.converter.StringConverter
import app.session.SessionStore
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import com.reports.instalker.data.remote.model.instagram.comment.CommentsResponse
import com.reports.instalker.data.remote.model.instagram.like.LikersResponse
import com.reports.instalker.data.remote.model.instagram.messages.MessagesResponse
import com.reports.instalker.data.remote.model.instagram.posts.PostsResponse
import com.reports.instalker.data.remote.model.instagram.story.StoryItemResponse
import com.reports.instalker.data.remote.model.instagram.story.StoryResponse
import com.reports.instalker.data.remote.model.instagram.story.UserStoryResponse
import com.reports.instalker.data.remote.model.instagram.user.UserInfo
import com.reports.instalker.data.remote.model.instagram.user.UserInfoResponse
import com.reports.instalker.data.remote.model.instagram.user.UsersResponse
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.unwrap

/**
 * Instagram's private API under baseUrl. Every call sends the stored session as cookies and
 * gives back an ApiResult; nothing is thrown to the caller.
 */
class InstagramApiRepository @Inject constructor(
    private val sessionStore: SessionStore,
    private val baseUrl: String,
) {
    /**
     * One Gson instance is reused for every parse.
     */
    private val gson = Gson()

    internal suspend fun fetchUserInfo(userId: String) = get<UserInfoResponse>("users/$userId/info/")

    /**
     * maxId is the paging cursor; null asks for the first page.
     */
    internal suspend fun fetchFollowers(userId: String, maxId: String?) =
        get<UsersResponse>("friendships/$userId/followers/", maxId)

    internal suspend fun fetchFollowings(userId: String, maxId: String?) =
        get<UsersResponse>("friendships/$userId/following/", maxId)

    internal suspend fun fetchBesties(maxId: String?) = get<UsersResponse>("friendships/besties/", maxId)

    suspend fun fetchUserProfile(userId: String) = get<PostsResponse>("feed/user/$userId/")

    suspend fun fetchPostLikers(postId: String) = get<LikersResponse>("media/$postId/likers/")

    suspend fun fetchPostComments(postId: String) = get<CommentsResponse>("media/$postId/comments/")

    suspend fun fetchMessages() = get<MessagesResponse>("direct_v2/inbox/")

    /**
     * The users in the account's activity feed, asked for with the given cookies.
     */
    suspend fun fetchActivitiesUsers(cookies: String): ApiResult<List<UserInfo>> =
        when (val result = get<UsersResponse>("news/inbox/", cookies = cookies)) {
            is ApiResult.Success -> ApiResult.Success(result.data.users)
            is ApiResult.Error -> result
        }

    suspend fun fetchFeed() = get<StoryResponse>("feed/reels_tray/")

    /**
     * The user's current story with its items, or null when it can't be had.
     */
    suspend fun getUserStory(userId: String): StoryItemResponse? =
        get<UserStoryResponse>("feed/user/$userId/story/").unwrap()?.storyItemResponse

    /**
     * This path uses a user name where the other user calls use an id, and the parsed reel may
     * still be null.
     */
    suspend fun fetchUserStoryDetail(userName: String): ApiResult<UserStoryResponse?> =
        get<UserStoryResponse>("feed/user/$userName/username/")

    /**
     * T is reified because Gson needs T::class.java at run time. The default cookies are built on
     * each call, so a changed session takes effect at once.
     */
    private suspend inline fun <reified T : Any> get(
        path: String,
        maxId: String? = null,
        cookies: String = "ds_user_id=${sessionStore.getUserId()}; sessionid=${sessionStore.getSessionId()}",
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        try {
            // With no maxId the list is empty and no query string is added; a maxId of "abc" adds
            // max_id=abc.
            val parameters = listOfNotNull(maxId?.let { "max_id" to it })
            // Only the result part of Fuel's triple is used; the request and response are ignored.
            val (_, _, result) = Fuel.get(baseUrl + path, parameters).header("Cookie", cookies)
                .response(StringConverter())
            // A Fuel failure, such as an HTTP error status, becomes Error. A body Gson can't map
            // throws here and is caught below.
            result.fold({ ApiResult.Success(gson.fromJson(it, T::class.java)) }, { ApiResult.Error(it) })
        } catch (e: Exception) {
            // Any exception, including parse errors and errors from the session lookup, ends up as
            // Error, so callers only check the result type.
            ApiResult.Error(e)
        }
    }
}
