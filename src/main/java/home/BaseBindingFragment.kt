/*
 * Base for fragments that name their layout through the layoutId property and are injected by App
 * each time they attach.
 */
package home

import android.content.Context
import androidx.databinding.ViewDataBinding
import app.BaseFragment
import com.reports.instalker.App

abstract class BaseBindingFragment<B : ViewDataBinding> : BaseFragment<B>() {

    abstract val layoutId: Int

    override fun layoutResource() = layoutId

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as App).inject(this)
    }
}
