package app.home

import androidx.core.view.doOnLayout
import com.reports.instalker.ui.home.HomeFragment

class ScrollPositionSetter(
    private val fragment: HomeFragment,
) : Function1<Int, Unit> {
    override fun invoke(scrollY: Int) {
        // Scrolls vertically only; x stays 0 and scrollY is in pixels.
        // Once the view is laid out: before that the scroll view has no height to scroll in.
        fragment.binding.scrollView.doOnLayout { it.scrollTo(0, scrollY) }
    }
}
