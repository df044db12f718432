/*
 * Gson model of one user's story, read from the reel field, which may be null.
 */
package com.reports.instalker.data.remote.model.instagram.story

import com.google.gson.annotations.SerializedName

data class UserStoryResponse(@SerializedName("reel") val storyItemResponse: StoryItemResponse?)
