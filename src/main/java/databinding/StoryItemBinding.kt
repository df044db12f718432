/*
 * Bindings for the two kinds of story item page, image and video, which share the user-name header
 * and differ only in the media view they expose.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.reports.instalker.R
import story.ui.StoryItemPageViewState

/**
 * A story item's page: its user's name over the image or video.
 */
abstract class StoryItemBinding(root: View) : BaseBinding(root) {
    private val userName: TextView = root.findViewById(R.id.storyUserName)
    /**
     * This is a plain field, not a variable delegate, so setViewState has to queue the rebind
     * itself by calling invalidateAll.
     */
    private var viewState: StoryItemPageViewState? = null

    fun setViewState(viewState: StoryItemPageViewState?) {
        this.viewState = viewState
        invalidateAll()
    }

    override fun bind() {
        userName.text = viewState?.userInfo?.username
    }
}

class FragmentStoryImageBinding(root: View) : StoryItemBinding(root) {
    val imageView: ImageView = root.findViewById(R.id.imageView)
}

class FragmentStoryVideoBinding(root: View) : StoryItemBinding(root) {
    val videoView: VideoView = root.findViewById(R.id.videoView)
}
