package com.reports.instalker.data.local.model

import com.reports.instalker.data.remote.model.instagram.posts.Post
import com.reports.instalker.data.remote.model.instagram.story.StoryItemResponse
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

/**
 * What one analysis fetched, kept so that the next start within 30 minutes can reuse it.
 */
data class UserCache(
    val loginUser: UserInfo?,
    val bestiesUsers: List<UserInfo>,
    val followerUsers: List<UserInfo>,
    val followingsUsers: List<UserInfo>,
    val posts: List<Post>,
    val inboxMessagesUsers: List<UserInfo>,
    val activitiesUsers: List<UserInfo>,
    val stories: List<StoryItemResponse>,
)
