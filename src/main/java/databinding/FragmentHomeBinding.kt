/*
 * Binds the home screen's layout to a HomeFragmentPageViewState. Setting viewState queues a
 * rebind, and bind then writes the account's name and counts, the analysis percent, and one titled
 * count per result list. The list views are exposed so the fragment can attach click handling, and
 * storyList and scrollView are left for it to fill and scroll.
 */
package databinding

import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFragmentPageViewState
import com.reports.instalker.R
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

class FragmentHomeBinding(root: View) : BaseBinding(root) {
    /**
     * The layout's root must be the ScrollView itself; the cast throws otherwise.
     */
    val scrollView: ScrollView = root as ScrollView
    val storyList: RecyclerView = root.findViewById(R.id.storyList)
    val profileVisitors: TextView = root.findViewById(R.id.profileVisitors)
    val stalkers: TextView = root.findViewById(R.id.stalkers)
    val fakeBlockers: TextView = root.findViewById(R.id.fakeBlockers)
    val notFollowers: TextView = root.findViewById(R.id.notFollowers)
    val notFollowings: TextView = root.findViewById(R.id.notFollowings)
    val followersLost: TextView = root.findViewById(R.id.followersLost)
    val followersGained: TextView = root.findViewById(R.id.followersGained)
    val seeAllVisitors: TextView = root.findViewById(R.id.seeAllVisitors)
    private val userName: TextView = root.findViewById(R.id.userName)
    private val userCounts: TextView = root.findViewById(R.id.userCounts)
    private val analyzePercent: TextView = root.findViewById(R.id.analyzePercent)

    var viewState: HomeFragmentPageViewState? by variable()

    override fun bind() {
        // With no state yet, every text keeps what the layout or an earlier bind left there.
        val state = viewState ?: return
        val resources = root.resources
        // Full name wins over username; a missing login user leaves the name blank.
        userName.text = state.loginUserInfo?.run { fullName ?: username }
        userCounts.text = state.loginUserInfo?.run {
            // Missing counts print as 0, so an account that sent none shows 0 followers and 0
            // followings.
            resources.getString(R.string.user_counts, followerCount ?: 0, followingCount ?: 0)
        }
        analyzePercent.text = resources.getString(R.string.analyze_percent, state.analyzePercent)
        // Each row's text is list_count filled with the row's title string and its list size, e.g.
        // a state holding three stalkers gives the stalkers title with 3.
        fun TextView.show(title: Int, users: List<UserInfo>) {
            text = resources.getString(R.string.list_count, resources.getString(title), users.size)
        }
        profileVisitors.show(R.string.profile_visitors, state.profileVisitors)
        stalkers.show(R.string.stalkers, state.stalkers)
        fakeBlockers.show(R.string.fake_blockers, state.fakeBlockers)
        notFollowers.show(R.string.not_followers, state.notFollowers)
        notFollowings.show(R.string.not_followings, state.notFollowings)
        followersLost.show(R.string.followers_lost, state.followersLost)
        followersGained.show(R.string.followers_gained, state.followersGained)
    }
}
