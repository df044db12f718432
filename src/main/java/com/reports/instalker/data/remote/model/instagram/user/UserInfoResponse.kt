/*
 * Gson model that unwraps the single UserInfo held under the JSON key "user".
 */
package com.reports.instalker.data.remote.model.instagram.user

import com.google.gson.annotations.SerializedName

internal data class UserInfoResponse(
    @SerializedName("user") val userInfo: UserInfo
)
