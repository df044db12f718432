package databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * A binding written by hand over a plain layout: setting a variable marks it pending, and
 * executeBindings shows the variables in the views.
 */
abstract class BaseBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {

    private var pending = true

    init {
        setRootTag(root)
    }

    protected abstract fun bind()

    /** A binding variable: setting it marks the binding pending. */
    protected fun <T> variable(): ReadWriteProperty<Any?, T?> = Delegates.observable(null) { _, _, _ -> invalidateAll() }

    override fun executeBindings() {
        pending = false
        bind()
    }

    override fun hasPendingBindings() = pending

    override fun invalidateAll() {
        pending = true
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int) = false

    override fun setVariable(variableId: Int, value: Any?) = false
}
