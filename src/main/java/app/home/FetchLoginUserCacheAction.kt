package app.home

import com.reports.instalker.data.local.model.UserCache
import com.reports.instalker.ui.home.HomeViewModel

class FetchLoginUserCacheAction(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(): UserCache? {
        // The cache is keyed by the current user id, and a null result is passed through.
        return viewModel.userCacheRepository.getUserCache(viewModel.preferencesRepository.getUserId())
    }
}
