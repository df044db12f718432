package app.home

import com.reports.instalker.ui.home.HomeFragment

class ScrollPositionSetter(
    private val fragment: HomeFragment,
) : Function1<Int, Unit> {
    override fun invoke(scrollY: Int) {
        // Scrolls vertically only; x stays 0 and scrollY is in pixels.
        fragment.binding.scrollView.scrollTo(0, scrollY)
    }
}
