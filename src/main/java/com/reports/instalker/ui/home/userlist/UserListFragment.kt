/*
 * Shows a list of users in a toolbar page, with its arguments taken from the fragment's arguments
 * and its starting list taken from the static cachedUsers field. onViewCreated builds nothing
 * unless cachedUsers has been set. When it has, it seeds UserListViewModel's LiveData with that
 * list, then runs loadUserInfos and SetInitialPageViewState on an IO coroutine.
 * UserListStateObserver receives every later state. onDestroyView clears cachedUsers, so each new
 * view needs the list set again first.
 */
package com.reports.instalker.ui.home.userlist

import android.os.Build
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.reports.instalker.R
import com.reports.instalker.data.remote.model.instagram.user.UserInfo
import com.reports.instalker.ui.home.HomeViewModel
import databinding.FragmentUserListBinding
import decoration.SpacingItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import userlist.BaseBindingFragment
import app.userlist.HomeRefreshAction
import app.userlist.SetInitialPageViewState
import app.userlist.UserListAdapter
import app.userlist.UserListArguments
import app.userlist.UserListPageViewState
import app.userlist.UserListStateObserver

class UserListFragment : BaseBindingFragment<FragmentUserListBinding>() {

    companion object {
        /**
         * Passed in from outside through a static field rather than through arguments; null means
         * there is nothing to show.
         */
        @JvmField
        var cachedUsers: List<UserInfo>? = null
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_list

    /**
     * The API 33+ branch uses the typed getParcelable, and older versions cast the untyped result.
     * The !! throws on first access when the key is missing or holds another type.
     */
    private val args by lazy {
        val bundle = arguments
        val requestedArgs = bundle?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("UserListArguments", UserListArguments::class.java)
            } else {
                it.getParcelable<Parcelable>("UserListArguments") as? UserListArguments
            }
        }
        requestedArgs!!
    }
    val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * This is lazy so that args is read only when the adapter is first used, after arguments are
     * attached.
     */
    val adapter: UserListAdapter by lazy { UserListAdapter(analyzeType = args.analyzeType) }
    private val userListViewModel: UserListViewModel by viewModels()

    override fun onDestroyView() {
        super.onDestroyView()
        // A later onViewCreated stops at the null check unless a caller sets the list again.
        cachedUsers = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up button clears errorEvent. Every item is reported as handled, including ones
            // that do nothing here.
            homeViewModel.errorEvent.value = null
        }
        return true
    }

    override fun onViewCreated(view: View) {
        // With no list, only snackbarEvent is cleared; the toolbar, RecyclerView and listeners
        // stay unset.
        if (cachedUsers == null) {
            homeViewModel.snackbarEvent.value = null
        }
        if (cachedUsers == null) return

        setHasOptionsMenu(true)

        val appCompatActivity = (requireActivity() as AppCompatActivity)
        appCompatActivity.setSupportActionBar(binding.toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        appCompatActivity.supportActionBar?.show()
        appCompatActivity.supportActionBar?.title = args.title

        with(userListViewModel) {
            users.observe(viewLifecycleOwner, UserListStateObserver(this@UserListFragment))
            val title = args.title
            val initialUsers = cachedUsers!!
            val analyzeType = args.analyzeType
            viewModelScope.launch(Dispatchers.IO) {
                // The state is published on Main and completes before loadUserInfos runs, since
                // that method returns early while users.value is null.
                withContext(Dispatchers.Main) {
                    mutableUsers.value = UserListPageViewState(
                        analyzeType = analyzeType,
                        users = initialUsers,
                        title = title,
                    )
                }
                loadUserInfos()
                // The page's premium flag, and the blockers that need it, come from here
                SetInitialPageViewState(this@with, analyzeType.ordinal, initialUsers, null)()
            }
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = RecyclerView.VERTICAL
            }
            addItemDecoration(
                SpacingItemDecoration(
                    resources.getDimensionPixelOffset(R.dimen.user_list_vertical_spacing),
                ),
            )
            adapter = this@UserListFragment.adapter
        }
        // The adapter's retry callback delegates to HomeRefreshAction built around this fragment.
        this.adapter.onRetry = HomeRefreshAction(this)
        binding.closeButton.setOnClickListener { findNavController().popBackStack() }
    }

}
