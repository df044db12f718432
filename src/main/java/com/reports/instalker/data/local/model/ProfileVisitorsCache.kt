/*
 * The visitors last computed for userId, along with the time stored in date.
 */
package com.reports.instalker.data.local.model

import com.reports.instalker.data.remote.model.instagram.user.UserInfo

data class ProfileVisitorsCache(val userId: String, val profileVisitors: List<UserInfo>, val date: Long)
