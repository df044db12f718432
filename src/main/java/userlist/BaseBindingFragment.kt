/*
 * Base for fragments that give their layout through getLayoutId, with no injection on attach.
 */
package userlist

import androidx.databinding.ViewDataBinding
import app.BaseFragment

abstract class BaseBindingFragment<B : ViewDataBinding> : BaseFragment<B>() {

    abstract fun getLayoutId(): Int

    override fun layoutResource() = getLayoutId()
}
