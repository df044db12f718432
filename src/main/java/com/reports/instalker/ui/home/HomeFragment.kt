/*
 * Shows the home screen: a horizontal story list and eight report tiles, each wired to a shared
 * click listener with a fixed index. State lives in the activity-scoped HomeViewModel, so it
 * outlives this view. The vertical scroll offset is saved there on pause and replayed through
 * loadingEvent when the view is rebuilt.
 */
package com.reports.instalker.ui.home

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import home.BaseBindingFragment
import home.HomeClickListener
import app.home.ScrollPositionSetter
import home.StoryClickListener
import app.home.StoryListUpdater
import home.StoryLongClickListener
import databinding.FragmentHomeBinding
import com.reports.instalker.R
import javax.inject.Inject
import adapters.StoryListAdapter

class HomeFragment : BaseBindingFragment<FragmentHomeBinding>() {

    @Inject
    lateinit var storyListAdapter: StoryListAdapter

    @get:LayoutRes
    override val layoutId = R.layout.fragment_home

    /**
     * Scoped to the activity, so the saved scroll offset and UI state survive the fragment's view
     * being destroyed and recreated.
     */
    val viewModel by activityViewModels<HomeViewModel>()

    override fun onPause() {
        super.onPause()

        // pageCount holds the scroll offset in pixels, not a page number; onViewCreated reads it
        // back.
        viewModel.pageCount = binding.scrollView.scrollY
    }

    override fun onViewCreated(view: View) {
        viewModel.uiStateLiveData.observe(viewLifecycleOwner, StoryListUpdater(this))
        viewModel.loadingLiveData.observe(viewLifecycleOwner, ScrollPositionSetter(this))

        // Restore the saved scroll position once the analysis is complete
        if (viewModel.uiStateLiveData.value?.analyzeCompleted == true && viewModel.pageCount != DEFAULT_INDEX) {
            // This runs after both observers are attached. An offset equal to DEFAULT_INDEX (0)
            // means the view was at the top, so no event is posted.
            viewModel.loadingEvent.value = viewModel.pageCount
        }

        val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        binding.storyList.run {
            layoutManager = linearLayoutManager
            adapter = storyListAdapter
        }

        storyListAdapter.onItemClick = StoryClickListener(this)
        storyListAdapter.onItemLongClick = StoryLongClickListener(this)

        // The second argument tells the shared listener which tile was tapped, so each tile needs
        // its own index.
        binding.profileVisitors.setOnClickListener(HomeClickListener(this, 0))
        binding.stalkers.setOnClickListener(HomeClickListener(this, 1))
        binding.fakeBlockers.setOnClickListener(HomeClickListener(this, 2))
        binding.notFollowers.setOnClickListener(HomeClickListener(this, 3))
        binding.notFollowings.setOnClickListener(HomeClickListener(this, 4))
        binding.followersLost.setOnClickListener(HomeClickListener(this, 5))
        binding.followersGained.setOnClickListener(HomeClickListener(this, 6))
        binding.seeAllVisitors.setOnClickListener(HomeClickListener(this, 7))
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
