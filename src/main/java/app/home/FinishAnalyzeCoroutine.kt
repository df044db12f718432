/*
 * Marks analysis finished by copying the UI state with analyzePercent 100 and analyzeCompleted
 * true; a null state stays null.
 */
package app.home

import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

class FinishAnalyzeCoroutine(
    val viewModel: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiState.value = viewModel.uiState.value?.copy(
                analyzePercent = 100,
                analyzeCompleted = true
            )
    }
}
