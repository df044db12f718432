/*
 * Holds the login user that a refresh produced, which may be null.
 */
package app.home

import com.reports.instalker.data.remote.model.instagram.user.UserInfo

data class RefreshState(val updatedLoginUser: UserInfo?)
