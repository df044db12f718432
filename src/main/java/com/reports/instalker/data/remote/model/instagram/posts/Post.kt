package com.reports.instalker.data.remote.model.instagram.posts

import com.google.gson.annotations.SerializedName
import com.reports.instalker.data.remote.model.instagram.comment.Comment
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

/**
 * One of the user's posts; likers and comments are filled in by the analysis.
 */
data class Post(
    @SerializedName("id") val postId: String,
    @SerializedName("top_likers") val topLikers: List<String>?,
) {
    var likers: List<UserInfo>? = null
    var comments: List<Comment>? = null
}
