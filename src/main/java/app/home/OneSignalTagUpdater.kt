/*
 * Sends a OneSignal user_type tag of premium or the standard value, read from the stored premium
 * flag.
 */
package app.home

import com.onesignal.OneSignal
import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

class OneSignalTagUpdater(
    private val viewModel: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        OneSignal.sendTag("user_type", if (viewModel.preferencesRepository.isPremium()) "premium" else "standart")
    }
}
