/*
 * Observes the LiveData for the owner's lifecycle and hands every delivered value to onEvent
 * unchanged.
 */
package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LiveData<T>.observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
    observe(owner) { onEvent(it) }
}
