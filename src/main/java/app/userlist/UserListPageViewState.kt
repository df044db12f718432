package app.userlist

import com.reports.instalker.data.remote.model.instagram.user.UserInfo

/**
 * Blocker fields have defaults so coroutines can change them alone via copy.
 */
data class UserListPageViewState
constructor(val premium: Boolean,
            val section: String,
            val userList: List<UserInfo>,
            val analyzeType: TypeOfAnalyze,
            val blockers: List<UserInfo> = emptyList(),
            val blockersLoading: Boolean = false,
            val blockersLoadingCompleted: Boolean = false)
