package com.reports.instalker.data.remote.model.instagram.user

import com.google.gson.annotations.SerializedName

/**
 * An Instagram account as the API sends it. isFake is set by the analysis and left out of equality.
 */
data class UserInfo(
    @SerializedName("pk") val id: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("full_name") val fullName: String?,
    @SerializedName("profile_pic_url") val profilePicUrl: String?,
    @SerializedName("follower_count") val followerCount: Int? = null,
    @SerializedName("following_count") val followingCount: Int? = null,
) {
    @SerializedName("is_fake") var isFake: Boolean = false
    val fake get() = isFake
}
