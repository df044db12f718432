package com.reports.instalker.data.remote.model.instagram.story

import com.google.gson.annotations.SerializedName
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

/**
 * One user's story in the tray. storyItems is null when the tray came without the items.
 */
data class StoryItemResponse(
    @SerializedName("user") val userInfo: UserInfo?,
    @SerializedName("items") val storyItems: List<StoryItem>?,
    @SerializedName("media_count") val mediaCount: Int?,
    val section: Boolean = false,
) {
    companion object {
        /**
         * The tray's heading, placed before the stories.
         */
        fun createSection() = StoryItemResponse(null, null, null, section = true)
    }
}
