/*
 * Runs a full profile analysis: loads the login user's cache on the IO dispatcher, then fetches
 * posts, profile, stories, besties, followers, followings, per-post comments and likers, inbox and
 * activity users in that order, advancing processedCount toward totalCount. Per-post fetches run
 * in parallel, and each batch is awaited before the next step. Afterwards it clears the fetched
 * lists and the login user, then finishes on the main dispatcher.
 */
package app.home

import androidx.lifecycle.viewModelScope
import com.reports.instalker.data.local.model.UserCache
import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class AnalyzeProfileAction(private val viewModel: HomeViewModel) {

    suspend operator fun invoke() {
        viewModel.totalCount = 1
        viewModel.processedCount = 0

        val userCache: UserCache? = withContext(Dispatchers.IO) {
            FetchLoginUserCacheAction(viewModel).invoke()
        }

        // Posts load first because the total below depends on their count.
        viewModel.fetchUserPosts(userCache, false)
        // Progress total: six steps plus two per post.
        viewModel.totalCount += viewModel.posts.size * 2 + 6
        viewModel.fetchLoginUserInfo(userCache)
        viewModel.fetchStories(userCache)

        viewModel.fetchBesties(userCache)
        viewModel.fetchFollowers(userCache)
        viewModel.fetchFollowings(userCache)
        // With a fresh cache, comments are not refetched, but each post still counts one step so
        // processedCount stays aligned with the two-per-post part of totalCount.
        if (!viewModel.isCacheExpired()) {
            viewModel.processedCount += viewModel.posts.size
        } else {
            viewModel.posts.map { post ->
                viewModel.viewModelScope.async(Dispatchers.IO) { UserPostsCommentsCoroutine(viewModel, post).invoke(this) }
            }.awaitAll()
        }

        viewModel.posts.map { post ->
            viewModel.viewModelScope.async(Dispatchers.IO) { UserPostsLikersCoroutine(viewModel, post).invoke(this) }
        }.awaitAll()

        viewModel.fetchInboxMessages(userCache)

        viewModel.fetchActivitiesUsers(userCache)

        viewModel.cacheFollowersIfAbsent()

        viewModel.processAnalysis()

        withContext(Dispatchers.IO) {
            runRemainingAnalysis(viewModel)
        }

        // Clearing comes after analysis, which still reads these lists.
        viewModel.followers.clear()
        viewModel.followings.clear()
        viewModel.bestiesUsers.clear()
        viewModel.posts.clear()
        viewModel.inboxMessagesUsers.clear()
        viewModel.activitiesUsers.clear()
        viewModel.stories.clear()
        viewModel.loginUser = null

        withContext(Dispatchers.Main) {
            FinishAnalyzeCoroutine(viewModel).invoke(this)
        }
    }
}
