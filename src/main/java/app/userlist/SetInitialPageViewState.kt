/*
 * Publishes a user-list page state to the view model each time the stored real-users filter flag
 * emits. For tabs 6 and 7 the given users are split by their fake flag. For other tabs the list is
 * left as is, only the premium flag changes, and user infos are then loaded. An existing state is
 * copied when present, so the cursor and tab are set only on first publish.
 */
package app.userlist

import com.reports.instalker.data.remote.model.instagram.user.UserInfo
import com.reports.instalker.ui.home.userlist.UserListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetInitialPageViewState(
    private val viewModel: UserListViewModel,
    private val filterType: Int,
    private val users: List<UserInfo>,
    private val cursor: String?
) {
    suspend operator fun invoke() {
        // collect suspends while the flow keeps emitting, so invoke does not return until the flow
        // completes.
        viewModel.dataStoreRepository.observeRealUsersFilter().collect { premium ->
            when (filterType) {
                6, 7 -> {
                    // Premium shows only the real users, otherwise only the fake ones
                    val userList = if (premium)
                        users.filter { !it.fake }
                    else
                        users.filter { it.fake }

                    withContext(Dispatchers.Main) {
                        // When a state already exists, only userList and premium change, and
                        // pageCursor and selectedTab keep their earlier values.
                        viewModel.mutableUsers.value =
                            viewModel.users.value?.copy(userList = userList, premium = premium)
                                ?: UserListPageViewState(
                                    userList = userList,
                                    premium = premium,
                                    pageCursor = cursor,
                                    selectedTab = filterType
                                )
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        // The existing userList is kept here; the users argument is used only when
                        // no state exists yet.
                        viewModel.mutableUsers.value =
                            viewModel.users.value?.copy(premium = premium) ?: UserListPageViewState(
                                userList = users,
                                premium = premium,
                                pageCursor = cursor,
                                selectedTab = filterType
                            )
                    }

                    // Runs after every emission, so each flag change starts another load.
                    viewModel.loadUserInfos()
                }
            }
        }
    }
}
