package observers

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

/**
 * Action 1: the refresh is done, so the screen that waited for it closes.
 */
class RefreshObserver(private val action: Int, private val fragment: Fragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (action == 1) fragment.findNavController().navigateUp()
    }
}
