package databinding

import android.view.View
import jp.shts.android.storiesprogressview.StoriesProgressView
import com.reports.instalker.R
import story.ui.StoryPageViewState

class ActivityStoryBinding(root: View) : BaseBinding(root) {
    val storiesProgress: StoriesProgressView = root.findViewById(R.id.storiesProgress)

    /**
     * The story on screen; its items are shown by the item fragments.
     */
    var page: StoryPageViewState? = null

    override fun bind() = Unit
}
