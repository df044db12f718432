package com.reports.instalker.data.remote.model.instagram.common

import com.reports.instalker.data.remote.model.instagram.user.UserInfo

/**
 * How many times one user liked or commented; count grows while the posts are read.
 */
class Interaction(val userInfo: UserInfo, var count: Int)
