/*
 * Common parent of the view models; it adds nothing to ViewModel.
 */
package base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
