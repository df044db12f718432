/*
 * Gson model of a post's likers, read from the users field; null when that field is missing.
 */
package com.reports.instalker.data.remote.model.instagram.like

import com.google.gson.annotations.SerializedName
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

data class LikersResponse(@SerializedName("users") val likers: List<UserInfo>?)
