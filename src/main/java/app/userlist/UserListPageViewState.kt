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
{
    constructor(analyzeType: TypeOfAnalyze, users: List<UserInfo>, title: String) : this(false, title, users, analyzeType)

    /**
     * selectedTab is the list's TypeOfAnalyze ordinal; the list shows one page, so pageCursor is not kept.
     */
    constructor(userList: List<UserInfo>, premium: Boolean, pageCursor: String?, selectedTab: Int) :
            this(premium, "", userList, TypeOfAnalyze.values()[selectedTab])
}
