/*
 * Builds each store, repository and cache lazily on first use and gives that one instance to the
 * view models. Only viewModelFactory creates the view models, and BaseActivity and BaseFragment
 * hand that factory to the framework. Settings, the session and the premium flag all live in one
 * private SharedPreferences file. inject sets HomeFragment's story adapter by hand.
 */
package com.reports.instalker

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import adapters.StoryListAdapter
import app.analysis.ProfileAnalyzer
import app.cache.UserCacheRepository
import app.datastore.DataStoreRepository
import app.followers.FollowersCacheRepository
import app.instagram.InstagramApiRepository
import app.session.SharedPreferencesSessionStore
import app.visitors.ProfileVisitorsCacheRepositoryImpl
import blockerapi.BlockerApiRepository
import com.reports.instalker.ui.home.HomeFragment
import com.reports.instalker.ui.home.HomeViewModel
import com.reports.instalker.ui.home.subscriptions.SubscriptionsViewModel
import com.reports.instalker.ui.home.userlist.UserListViewModel
import com.reports.instalker.ui.story.StoryViewModel

/**
 * Composes the app: creates the stores, repositories and caches once, and the view models from
 * them. The API addresses are settings in the app's preferences (see README).
 */
class App : Application() {

    /**
     * Every store here reads this one file, so the premium flag written by DataStoreRepository and
     * the session read by SharedPreferencesSessionStore sit side by side.
     */
    val prefs: SharedPreferences by lazy { getSharedPreferences(PREFS_NAME, MODE_PRIVATE) }
    private val sessionStore by lazy { SharedPreferencesSessionStore(prefs) }
    private val dataStoreRepository by lazy { DataStoreRepository(prefs) }
    /**
     * A stored address takes priority over the default Instagram one. The value is read only once,
     * on first use, so a later change is not picked up while the process lives.
     */
    private val instagramApiRepository by lazy {
        InstagramApiRepository(sessionStore, prefs.getString(KEY_INSTAGRAM_API_URL, null) ?: INSTAGRAM_API_URL)
    }
    private val blockerApiRepository by lazy {
        // Falls back to the blocker_api_url string resource when no address is stored.
        BlockerApiRepository(prefs.getString(KEY_BLOCKER_API_URL, null) ?: getString(R.string.blocker_api_url))
    }
    /**
     * The file caches live in the app's cache directory, which the system may clear.
     */
    private val userCacheRepository by lazy { UserCacheRepository(cacheDir.path) }
    private val followersCacheRepository by lazy { FollowersCacheRepository(cacheDir.path) }
    private val profileVisitorsCacheRepository by lazy { ProfileVisitorsCacheRepositoryImpl(cacheDir.path) }
    private val profileAnalyzer by lazy { ProfileAnalyzer() }

    /**
     * Classes must match exactly, so a subclass of a listed view model reaches the else branch and
     * throws.
     */
    val viewModelFactory = object : ViewModelProvider.Factory {
        // The cast always holds, because each branch builds the class it matched.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            HomeViewModel::class.java -> HomeViewModel(
                sessionStore, instagramApiRepository, dataStoreRepository, userCacheRepository,
                profileAnalyzer, followersCacheRepository, profileVisitorsCacheRepository,
            )
            UserListViewModel::class.java ->
                UserListViewModel(dataStoreRepository, instagramApiRepository, blockerApiRepository, sessionStore)
            StoryViewModel::class.java -> StoryViewModel(instagramApiRepository)
            SubscriptionsViewModel::class.java -> SubscriptionsViewModel()
            else -> throw IllegalArgumentException("Unknown view model $modelClass")
        } as T
    }

    /**
     * Only HomeFragment is filled in, with a new StoryListAdapter on every call; any other target
     * is left unchanged.
     */
    fun inject(target: Any) {
        if (target is HomeFragment) target.storyListAdapter = StoryListAdapter()
    }

    companion object {
        const val PREFS_NAME = "reports"
        const val KEY_INSTAGRAM_API_URL = "instagram_api_url"
        const val KEY_BLOCKER_API_URL = "blocker_api_url"
        const val INSTAGRAM_API_URL = "https://i.instagram.com/api/v1/"
    }
}
