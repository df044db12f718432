package app.datastore

import android.content.SharedPreferences
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The premium flag, in the same preference that SessionStore.isPremium reads.
 */
class DataStoreRepository @Inject constructor(private val prefs: SharedPreferences) {

    fun savePremium(premium: Boolean) {
        prefs.edit().putBoolean(KEY_PREMIUM, premium).commit()
    }

    /**
     * The premium flag now and after every change; premium users see the real users.
     */
    fun observeRealUsersFilter(): Flow<Boolean> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == KEY_PREMIUM) trySend(prefs.getBoolean(KEY_PREMIUM, false))
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        send(prefs.getBoolean(KEY_PREMIUM, false))
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    companion object {
        private const val KEY_PREMIUM = "premium"
    }
}
