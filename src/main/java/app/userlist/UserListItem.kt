package app.userlist

import com.reports.instalker.data.remote.model.instagram.user.UserInfo

class UserListItem(val user: UserInfo,
                   val premium: Boolean)
{
    /**
     * Without premium, shows one "*" per fullName character, or xb.c_2.l.c(5, 15) many if null.
     */
    fun getDisplayName(): String = if (premium) user.fullName ?: "" else cc.o_2.h(user.fullName?.length ?: xb.c_2.l.c(5, 15), "*")
}
