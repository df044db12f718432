package databinding

import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFragmentPageViewState
import com.reports.instalker.R
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

class FragmentHomeBinding(root: View) : BaseBinding(root) {
    val v: ScrollView = root as ScrollView
    val scrollView = v
    val t: RecyclerView = root.findViewById(R.id.storyList)
    val m: TextView = root.findViewById(R.id.profileVisitors)
    val u: TextView = root.findViewById(R.id.stalkers)
    val r: TextView = root.findViewById(R.id.fakeBlockers)
    val n: TextView = root.findViewById(R.id.notFollowers)
    val s: TextView = root.findViewById(R.id.notFollowings)
    val q: TextView = root.findViewById(R.id.followersLost)
    val p: TextView = root.findViewById(R.id.followersGained)
    val o: TextView = root.findViewById(R.id.seeAllVisitors)
    private val userName: TextView = root.findViewById(R.id.userName)
    private val userCounts: TextView = root.findViewById(R.id.userCounts)
    private val analyzePercent: TextView = root.findViewById(R.id.analyzePercent)

    var viewState: HomeFragmentPageViewState? by variable()

    override fun bind() {
        val state = viewState ?: return
        val resources = root.resources
        userName.text = state.loginUserInfo?.run { fullName ?: username }
        userCounts.text = state.loginUserInfo?.run {
            resources.getString(R.string.user_counts, followerCount ?: 0, followingCount ?: 0)
        }
        analyzePercent.text = resources.getString(R.string.analyze_percent, state.analyzePercent)
        fun TextView.show(title: Int, users: List<UserInfo>) {
            text = resources.getString(R.string.list_count, resources.getString(title), users.size)
        }
        m.show(R.string.profile_visitors, state.profileVisitors)
        u.show(R.string.stalkers, state.stalkers)
        r.show(R.string.fake_blockers, state.fakeBlockers)
        n.show(R.string.not_followers, state.notFollowers)
        s.show(R.string.not_followings, state.notFollowings)
        q.show(R.string.followers_lost, state.followersLost)
        p.show(R.string.followers_gained, state.followersGained)
    }
}
