/*
 * Gson model pairing a JSON users list with a nullable next_max_id string.
 */
package com.reports.instalker.data.remote.model.instagram.user

import com.google.gson.annotations.SerializedName

internal data class UsersResponse(
    @SerializedName("users") val users: List<UserInfo>,
    @SerializedName("next_max_id") val nextMaxId: String?
)
