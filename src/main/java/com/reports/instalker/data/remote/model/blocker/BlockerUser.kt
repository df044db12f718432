package com.reports.instalker.data.remote.model.blocker

import com.google.gson.annotations.SerializedName
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

/**
 * A blocker's id from the blocker API; userInfo is looked up on Instagram afterwards.
 */
data class BlockerUser(@SerializedName("blocked_user_id") val blockedUserId: Long) {
    var userInfo: UserInfo? = null
}
