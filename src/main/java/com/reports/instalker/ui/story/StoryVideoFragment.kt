/*
 * Plays the current story item's first video in a VideoView sized like the image page, sharing
 * state through the activity-scoped StoryViewModel. Touch-down, touch-up and userData are observed
 * for the view's lifetime. After the URI is set, videoLoadedEvent is fired; onPrepared then starts
 * playback, keeps the MediaPlayer and fires videoPreparedEvent, which the activity observes.
 */
package com.reports.instalker.ui.story

import android.content.res.Resources
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.observe
import com.reports.instalker.R
import databinding.FragmentStoryVideoBinding
import story.BaseVideoFragment
import story.ui.MediaPlaybackHandler
import story.ui.MediaPlaybackObserver

class StoryVideoFragment : BaseVideoFragment<FragmentStoryVideoBinding>(),
    MediaPlayer.OnPreparedListener {

    private val viewModel by activityViewModels<StoryViewModel>()

    /**
     * Null until the video is prepared; set only by onPrepared.
     */
    var mediaPlayer: MediaPlayer? = null


    override fun getLayoutId() = R.layout.fragment_story_video

    override fun onViewCreated(view: View) {

        viewModel.touchDownData.observe(
            viewLifecycleOwner,
            MediaPlaybackObserver(this, 0)
        )

        viewModel.touchUpData.observe(
            viewLifecycleOwner,
            MediaPlaybackObserver(this, 1)
        )


        viewModel.userData.observe(viewLifecycleOwner, MediaPlaybackHandler(this))

        viewModel.getCurrentItem()?.let { item ->
            item.videos?.firstOrNull()?.let {
                val densityWidth = Resources.getSystem().displayMetrics.widthPixels
                binding.videoView.run {
                    layoutParams.width = densityWidth
                    layoutParams.height = (densityWidth * 1.77).toInt()
                    requestLayout()

                    // Attached before the URI is set so it is in place when preparation finishes.
                    setOnPreparedListener(this@StoryVideoFragment)
                    setVideoURI(Uri.parse(it.url))
                    // Fired right after the URI is set, before the video has been prepared.
                    viewModel.videoLoadedEvent.value = null
                }
            }
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // mp is nullable in the listener signature and is stored as given.
        this.mediaPlayer = mp
        binding.videoView.start()
        viewModel.videoPreparedEvent.value = null

    }

    companion object {
        fun newInstance() = StoryVideoFragment()
    }
}
