/*
 * Gson model of the direct inbox, nested as inbox, then threads, then each thread's users; none of
 * these lists is declared nullable.
 */
package com.reports.instalker.data.remote.model.instagram.messages

import com.google.gson.annotations.SerializedName
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

data class MessagesResponse(@SerializedName("inbox") val inbox: Inbox) {
    data class Inbox(@SerializedName("threads") val threads: List<Thread>)
    data class Thread(@SerializedName("users") val users: List<UserInfo>)
}
