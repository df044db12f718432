/*
 * Base for fragments that use a data-binding layout. onCreateView inflates the layout and stores
 * its binding, then the framework's onViewCreated passes control to the one-argument onViewCreated
 * that subclasses write. The binding is therefore ready before that hook runs.
 */
package app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.reports.instalker.App

/**
 * Inflates the layout of layoutResource, keeps its binding and hands the created view to
 * onViewCreated(view); view models come from the app's factory.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B

    protected abstract fun layoutResource(): Int

    abstract fun onViewCreated(view: View)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as App).viewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to container here, because the fragment manager adds the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, layoutResource(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }
}
