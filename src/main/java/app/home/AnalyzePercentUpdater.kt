/*
 * Copies the home state with a new analysis percentage when invoked as a suspend function of a
 * coroutine scope.
 */
package app.home

import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

class AnalyzePercentUpdater(
    private val viewModel: HomeViewModel,
    private val percent: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the current state is null, null is written.
        viewModel.uiState.value = viewModel.uiStateLiveData.value?.copy(analyzePercent = percent)
    }
}
