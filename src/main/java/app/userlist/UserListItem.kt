package app.userlist

import com.reports.instalker.data.remote.model.instagram.user.UserInfo
import kotlin.random.Random

class UserListItem(val user: UserInfo,
                   val premium: Boolean)
{
    /**
     * Without premium, shows one "*" per fullName character, or 5 to 14 at random if null.
     */
    fun getDisplayName(): String = if (premium) user.fullName ?: "" else "*".repeat(user.fullName?.length ?: Random.nextInt(5, 15))
}
