/*
 * The followers saved for userId, as a Set compared by UserInfo's equals.
 */
package com.reports.instalker.data.local.model

import com.reports.instalker.data.remote.model.instagram.user.UserInfo

data class FollowersCache(val userId: String, val followerUsers: Set<UserInfo>)
