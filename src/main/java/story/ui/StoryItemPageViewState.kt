/*
 * Holds the user info, which may be null, shown on a story item page.
 */
package story.ui

import com.reports.instalker.data.remote.model.instagram.user.UserInfo

data class StoryItemPageViewState(val userInfo: UserInfo?)
