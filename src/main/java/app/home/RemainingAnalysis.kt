package app.home

import com.reports.instalker.data.local.model.UserCache
import com.reports.instalker.ui.home.HomeViewModel

/**
 * Stores what a fresh analysis fetched and the time it was taken. Data that came from a cache
 * still in date is not stored again, so the cache ages from the analysis that fetched it.
 */
suspend fun runRemainingAnalysis(viewModel: HomeViewModel) {
    if (!viewModel.isCacheExpired()) return
    val loginUser = viewModel.loginUser ?: return
    val userId = viewModel.preferencesRepository.getUserId()
    viewModel.userCacheRepository.saveUserCache(
        userId,
        UserCache(
            loginUser,
            viewModel.bestiesUsers.toList(),
            viewModel.followers.toList(),
            viewModel.followings.toList(),
            viewModel.posts.toList(),
            viewModel.inboxMessagesUsers.toList(),
            viewModel.activitiesUsers.toList(),
            viewModel.stories.toList(),
        )
    )
    viewModel.preferencesRepository.saveLatestCacheTime(System.currentTimeMillis())
}
