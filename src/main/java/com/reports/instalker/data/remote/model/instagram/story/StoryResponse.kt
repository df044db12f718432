/*
 * Gson model of the stories tray, read from the tray field, which may be null.
 */
package com.reports.instalker.data.remote.model.instagram.story

import com.google.gson.annotations.SerializedName

data class StoryResponse(@SerializedName("tray") val storyItems: List<StoryItemResponse>?)
