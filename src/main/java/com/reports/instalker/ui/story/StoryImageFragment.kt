/*
 * Shows the current story item as an image: it reads the item from the activity-scoped
 * StoryViewModel, sizes its root to the screen width at a 1.77 height ratio and loads the first
 * image URL with Glide. userData is observed for the view's lifetime through StoryItemHandler.
 */
package com.reports.instalker.ui.story

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.observe
import com.bumptech.glide.Glide
import com.reports.instalker.R
import databinding.FragmentStoryImageBinding
import story.BaseImageFragment
import story.ui.StoryItemHandler

class StoryImageFragment : BaseImageFragment<FragmentStoryImageBinding>() {

    override fun getLayoutId() = R.layout.fragment_story_image

    private val viewModel by activityViewModels<StoryViewModel>()

    override fun onViewCreated(view: View) {
        viewModel.userData.observe(viewLifecycleOwner, StoryItemHandler(this))

        // Nothing is resized or loaded when there is no current item or image.
        viewModel.getCurrentItem()?.let { story ->
            story.imageResponse?.images?.firstOrNull()?.let {
                // Uses the system display width, e.g. 1080 px gives a height of 1911 after
                // truncating 1911.6.
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                binding.root.run {
                    layoutParams.width = screenWidth
                    layoutParams.height = (screenWidth * 1.77).toInt()
                    requestLayout()
                }
                Glide.with(requireContext())
                    .load(it.url)
                    .into(binding.imageView)
            }
        }
    }

    companion object {
        fun newInstance() = StoryImageFragment()
    }
}
