/*
 * Gson model of one story item; it tells images from videos by whether any video versions came
 * with it.
 */
package com.reports.instalker.data.remote.model.instagram.story

import com.google.gson.annotations.SerializedName

/**
 * One image or video of a story; videoDuration is 0 for images.
 */
data class StoryItem(
    @SerializedName("image_versions2") val imageResponse: ImageResponse?,
    @SerializedName("video_versions") val videos: List<Media>?,
    @SerializedName("video_duration") val videoDuration: Double,
) {
    /**
     * A video needs at least one entry in videos; both null and an empty list count as an image.
     */
    fun isVideo() = !videos.isNullOrEmpty()

    data class ImageResponse(@SerializedName("candidates") val images: List<Media>?)

    data class Media(@SerializedName("url") val url: String)
}
