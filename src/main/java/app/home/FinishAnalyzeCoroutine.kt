package app.home

import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

class FinishAnalyzeCoroutine(
    val model: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val viewModel = model
        val uiState = viewModel.uiState
        val value = viewModel.uiStateLiveData.value
        uiState.value = value?.copy(
                analyzePercent = 100,
                analyzeCompleted = true
            )
    }
}
