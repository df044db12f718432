/*
 * Gson model of one page of a user's feed, read from the items field.
 */
package com.reports.instalker.data.remote.model.instagram.posts

import com.google.gson.annotations.SerializedName

data class PostsResponse(@SerializedName("items") val posts: List<Post>)
