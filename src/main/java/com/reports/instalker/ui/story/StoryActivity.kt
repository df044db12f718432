/*
 * Full-screen player that steps through a list of stories, each made of image or video items,
 * driven by a StoriesProgressView. The companion fields hold the list and the starting position.
 * selectStory picks a story and the view model publishes it through storyData. The observer then
 * sets the bar durations and shows the current item's fragment. Progress callbacks move
 * viewModel.currentItemIndex within a story and, on completion, advance storyIndex, finishing when
 * no story is left; touches pause and resume the bars and turn horizontal swipes into skip or
 * reverse.
 */
package com.reports.instalker.ui.story

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.observe
import com.reports.instalker.R
import com.reports.instalker.data.remote.model.instagram.story.StoryItemResponse
import databinding.ActivityStoryBinding
import jp.shts.android.storiesprogressview.StoriesProgressView
import story.BaseStoryActivity
import story.ui.StoryEventObserver

class StoryActivity : BaseStoryActivity<ActivityStoryBinding>(), StoriesProgressView.StoriesListener {

    /**
     * Where and when the last press began; ACTION_UP compares against these to tell a swipe from a
     * short press and a long hold.
     */
    private var touchDownX = 0f
    private var touchDownTime = 0L

    /**
     * Story being played; set by selectStory and replaced by the storyData observer once a
     * published state carries items.
     */
    private var currentStory: StoryItemResponse? = null

    private val viewModel by viewModels<StoryViewModel>()

    override fun getLayoutId() = R.layout.activity_story

    companion object {
        /**
         * Shared input read by selectStory; onDestroy resets them to null and -1, so they must be
         * filled again before each new start.
         */
        var storyList: List<StoryItemResponse>? = null
        var storyIndex = -1
    }

    /**
     * Closes the screen with a slide-down exit animation instead of the default transition.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
            overridePendingTransition(0, R.anim.slide_down_anim)
        }
    }

    /**
     * Ends the activity when no story can be chosen; a null list or out-of-range index also yields
     * null from getOrNull and calls finish, e.g. index 3 in a list of 3 stories.
     */
    private fun selectStory() {
        if (storyList.isNullOrEmpty() && storyIndex == -1) {
            finish()
            return
        }

        currentStory = storyList?.getOrNull(storyIndex) ?: run {
            finish()
            return
        }
    }

    /**
     * Replaces the content frame with a video or image fragment for the item at currentItemIndex,
     * and the fragment reads that item itself through getCurrentItem. A missing item, or an index
     * past the list that makes get throw, closes the screen.
     */
    private fun showCurrentItem() {
        try {
            val currentIndex = viewModel.currentItemIndex
            val currentItem = currentStory?.storyItems?.get(currentIndex)
            val fragment = when {
                currentItem?.isVideo() == true -> StoryVideoFragment.newInstance()
                currentItem != null -> StoryImageFragment.newInstance()
                else -> {
                    finish()
                    return
                }
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayoutStoryContent, fragment)
                .commit()
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * Called by the progress view when a bar ends or is skipped; moves forward only while the
     * index is below mediaCount minus one, e.g. with 3 media it stops at index 2, and does nothing
     * when mediaCount is null.
     */
    override fun onNext() {
        val currentIndex = viewModel.currentItemIndex
        viewModel.storyData.value?.story?.mediaCount?.let { itemSize ->
            if (currentIndex < itemSize-1) {
                viewModel.currentItemIndex = currentIndex + 1
                showCurrentItem()
            }
        }
    }

    /**
     * Steps back one item unless already on the first, in which case nothing is re-shown.
     */
    override fun onPrev() {
        val currentIndex = viewModel.currentItemIndex
        if (currentIndex != 0) {
            viewModel.currentItemIndex = currentIndex - 1
            showCurrentItem()
        }
    }

    override fun onComplete() {
        // reset the progress view so it can run again for the next story
        binding.storiesProgress.run {
            current = -1
            isComplete = false
        }
        // The next story starts from its first item; clearing both view states leaves the bound
        // page empty until showStory publishes again.
        viewModel.currentItemIndex = 0
        viewModel.storyLiveData.value = null
        viewModel.userInfoLiveData.value = null
        // Moving past the last story makes selectStory finish, and the isFinishing check then
        // keeps the forced unwrap from running on a null story.
        storyIndex++
        selectStory()
        if (!isFinishing) viewModel.showStory(currentStory!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as owner so the callback follows its lifecycle.
        onBackPressedDispatcher.addCallback(this, backCallback)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Runs before the observers are set, so a missing story finishes the screen before
        // anything is shown.
        selectStory()

        // Fires for the first published state and again when showStory's background fetch posts a
        // state with items; a state whose story has no items is only bound to the page.
        viewModel.storyData.observe(this) { story ->
            binding.page = story
            binding.executePendingBindings()

            story?.story?.run {
                storyItems?.let { storyItems ->
                    currentStory = this

                    // Bar length per item in milliseconds: items with zero video duration get
                    // 4000, others their whole seconds plus 100, e.g. 7.6 s gives 7100.
                    val durationList = storyItems.map {
                        if (it.videoDuration == 0.0)
                            4000L
                        else
                            it.videoDuration.toInt() * 1000 + 100L
                    }

                    binding.storiesProgress.run {
                        setStoriesCountWithDurations(durationList.toLongArray())
                        setStoriesListener(this@StoryActivity)
                    }
                    showCurrentItem()


                    val currentStoryItem =
                        currentStory?.storyItems?.get(viewModel.currentItemIndex)
                    // Bars start here only for non-video items; for a video item this observer
                    // leaves them unstarted.
                    if (currentStoryItem?.isVideo() != true) {
                        binding.storiesProgress.startStories()
                    }
                }
            }
        }

        viewModel.run {
            videoLoadedData.observe(this@StoryActivity, StoryEventObserver(this@StoryActivity, 0))
            videoPreparedData.observe(this@StoryActivity, StoryEventObserver(this@StoryActivity, 1))

            progressData.observe(this@StoryActivity, StoryEventObserver(this@StoryActivity, 2))
        }

        // Publishes or fetches the selected story; if selectStory found none, finish is called
        // here as well.
        currentStory?.let {
            viewModel.showStory(it)
        } ?: finish()

    }

    override fun onDestroy() {
        // The progress view is destroyed before the base class tears down.
        binding.storiesProgress.destroy()
        super.onDestroy()
        storyList = null
        storyIndex = -1
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A press pauses the bars and the release resumes them, so holding a finger freezes the
        // current item.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownTime = System.currentTimeMillis()
                binding.storiesProgress.pause()

                viewModel.touchDownEvent.value = null
                return false
            }
            MotionEvent.ACTION_UP -> {
                val upX = event.x
                // A release more than 200 px right of the press reverses to the previous bar when
                // not on the first item; more than 200 px left skips ahead; smaller moves only
                // resume.
                if (upX > touchDownX) {
                    if (upX - touchDownX > 200f) {
                        if (viewModel.currentItemIndex > 0) {
                            binding.storiesProgress.reverse()
                        }
                    }
                } else {
                    if (touchDownX - upX > 200f) {
                        binding.storiesProgress.skip()
                    }
                }

                val currentTime = System.currentTimeMillis()

                binding.storiesProgress.resume()


                viewModel.touchUpEvent.value = null


                // A hold longer than 500 ms reports the event as consumed; shorter presses fall
                // through and return false.
                if (currentTime - touchDownTime > 500) {
                    return true
                }
            }
        }
        return false
    }
}
