/*
 * Holds one immutable snapshot of the home page: analysis progress and completion, the premium
 * flag, the login user, stories, and lists of users sorted into result categories. The no-argument
 * constructor gives the empty starting state, and blocked and hidden followers default to empty
 * lists, so positional calls need not pass them.
 */
package app.home

import com.reports.instalker.data.remote.model.instagram.story.StoryItemResponse
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

data class HomeFragmentPageViewState(
    val analyzeCompleted: Boolean,
    val analyzePercent: Int,
    val premium: Boolean,
    val loginUserInfo: UserInfo?,
    val storyItems: List<StoryItemResponse>,
    val profileVisitors: List<UserInfo>,
    val notFollowers: List<UserInfo>,
    val notFollowings: List<UserInfo>,
    val fakeBlockers: List<UserInfo>,
    val stalkers: List<UserInfo>,
    val followersLost: List<UserInfo>,
    val followersGained: List<UserInfo>,
    val blockedFollowers: List<UserInfo> = emptyList(),
    val hiddenFollowers: List<UserInfo> = emptyList(),
) {
    /**
     * The page before anything is known: nothing analysed, every list empty.
     */
    constructor() : this(false, 0, false, null, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
}
