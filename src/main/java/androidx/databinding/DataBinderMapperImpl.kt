/*
 * Turns a layout id into its binding when DataBindingUtil asks for one. Only layouts with a single
 * root view are handled, and the tag and BR-id lookups return nothing.
 */
package androidx.databinding

import android.view.View
import com.reports.instalker.R
import databinding.ActivityHomeBinding
import databinding.ActivityStoryBinding
import databinding.FragmentHomeBinding
import databinding.FragmentStoryImageBinding
import databinding.FragmentStoryVideoBinding
import databinding.FragmentSubscriptionsBinding
import databinding.FragmentUserListBinding
import databinding.UserListItemBinding

/**
 * Maps each layout to its hand-written binding; no binding compiler runs.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * Each branch wraps the root view that was already inflated. A layout id not listed here gives
     * null.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_home -> ActivityHomeBinding(view)
            R.layout.fragment_home -> FragmentHomeBinding(view)
            R.layout.fragment_subscriptions -> FragmentSubscriptionsBinding(view)
            R.layout.fragment_user_list -> FragmentUserListBinding(view)
            R.layout.item_user_list -> UserListItemBinding(view)
            R.layout.activity_story -> ActivityStoryBinding(view)
            R.layout.fragment_story_image -> FragmentStoryImageBinding(view)
            R.layout.fragment_story_video -> FragmentStoryVideoBinding(view)
            else -> null
        }

    /**
     * Layouts with several root views are never bound.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    /**
     * Returning 0 means no layout is known by any tag.
     */
    override fun getLayoutId(tag: String?) = 0

    /**
     * No BR ids have names, so every id gives null.
     */
    override fun convertBrIdToString(localId: Int): String? = null
}
