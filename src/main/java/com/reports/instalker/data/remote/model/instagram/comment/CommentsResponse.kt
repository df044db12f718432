/*
 * Gson models for a post's comments. The list is null when the body lacks it, and each comment
 * holds only its author.
 */
package com.reports.instalker.data.remote.model.instagram.comment

import com.google.gson.annotations.SerializedName
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

data class CommentsResponse(@SerializedName("comments") val comments: List<Comment>?)

data class Comment(@SerializedName("user") val userInfo: UserInfo)
