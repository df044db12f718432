/*
 * Hosts the home screen: a NavHost with a drawer and side menu, header and menu buttons wired to
 * listener classes, and a custom back press. In onCreate it subscribes to HomeViewModel streams to
 * bind UI state, start Play Billing purchases, navigate, toggle progress and open StoryActivity.
 * It then starts two background fetches on viewModelScope. BillingHelper is registered as a
 * lifecycle observer, and its connection handlers are set in the same onCreate call.
 */
package com.reports.instalker.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import app.BaseActivity
import app.home.BillingConnectedHandler
import app.BillingDisconnectedHandler
import app.home.DestinationChangedListener
import app.HeaderButtonClickListener
import app.home.HomeActionObserver
import app.home.HomeClickListener
import com.android.billingclient.api.BillingFlowParams
import com.reports.instalker.billing.BillingHelper
import com.reports.instalker.ui.story.StoryActivity
import com.reports.instalker.R
import databinding.ActivityHomeBinding
import extensions.observeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import menu.MenuAdapter
import menu.MenuItemClickListener
import menu.MenuItemModel
import menu.MenuItemType

class HomeActivity : BaseActivity<ActivityHomeBinding>() {
  /**
   * Resolved lazily, on first access, so the NavHost lookup does not run while the activity is
   * being constructed, before it has a view hierarchy.
   */
  val navController by lazy {
    findNavController(R.id.navHostFragmentHome)
  }
  val billingHelper by lazy { BillingHelper(this) }

  val homeViewModel by viewModels<HomeViewModel>()
  override fun getLayoutId() = R.layout.activity_home

  /**
   * Set by the first back press on homeFragment and cleared 2000 ms later by a posted runnable.
   */
  private var exitPressedOnce = false

  /**
   * Enabled from the start, so it takes every back press while registered.
   */
  private val backPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      // Double tap to exit. A press at t=0 sets the flag and shows the toast. A press at t=1.5 s
      // finishes the activity. A press at t=2.5 s counts as a first press again.
      if (navController.currentDestination?.id == R.id.homeFragment) {
        if (exitPressedOnce) finish()
        else {
          exitPressedOnce = true
          Toast.makeText(this@HomeActivity, getString(R.string.tap_to_exit_again), Toast.LENGTH_LONG).show()
          Looper.myLooper()?.let { Handler(it) }?.postDelayed({ exitPressedOnce = false }, 2000)
        }
      } else {
        // On any other destination, back does not pop the stack; it only sets errorEvent to null.
        homeViewModel.errorEvent.value = null
      }
    }
  }

  /**
   * POST_NOTIFICATIONS is only referenced inside the SDK 33 check below.
   */
  @SuppressLint("InlinedApi")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Tied to this lifecycle owner, so the callback is removed when the activity is destroyed.
    onBackPressedDispatcher.addCallback(this, backPressedCallback)

    //SetUpOnesignal

    if (Build.VERSION.SDK_INT >= 33) {
      // Asks only when not already granted, with request code 1.
      if (checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
        requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
    }


    // SetUpDrawer
    val navigationView = binding.navigationViewHome
    navigationView.setupWithNavController(navController)




    //SetUpClickListeners
    navController.addOnDestinationChangedListener(DestinationChangedListener(this@HomeActivity))

    // The same listener type is created with 0 for the left button and 1 for the right.
    binding.leftButton.setOnClickListener(HeaderButtonClickListener(this, 0))
    binding.rightButton.setOnClickListener(HeaderButtonClickListener(this, 1))

    //SetUpMenuAdapter
    val menuItems = ArrayList<MenuItemModel>()
    // The list order here is the order handed to MenuAdapter.
    menuItems.add(MenuItemModel(R.drawable.ic_menu_premium, R.string.become_premium, MenuItemType.BECOME_PREMIUM))
    menuItems.add(MenuItemModel(R.drawable.ic_menu_rate_us, R.string.rate_us, MenuItemType.RATE_US))
    menuItems.add(MenuItemModel(R.drawable.ic_menu_report_problem, R.string.report_a_problem, MenuItemType.REPORT_PROBLEM))
    menuItems.add(MenuItemModel(R.drawable.ic_menu_wish_compliant, R.string.wish_and_complaint, MenuItemType.WISH_AND_COMPLAINT))
    menuItems.add(MenuItemModel(R.drawable.ic_menu_terms_of_use, R.string.terms_of_use, MenuItemType.TERMS_OF_USE))
    menuItems.add(MenuItemModel(R.drawable.ic_menu_privacy_policy, R.string.privacy_policy, MenuItemType.PRIVACY_POLICY))
    val menuAdapter = MenuAdapter(menuItems)
    binding.menuRecyclerView.adapter = menuAdapter
    menuAdapter.onItemClick = MenuItemClickListener(this)
    // Close uses 0 and logout uses 1 on the shared HomeClickListener type.
    binding.closeButton.setOnClickListener(HomeClickListener(this, 0))
    binding.logoutButton.setOnClickListener(HomeClickListener(this, 1))


    homeViewModel.apply {
      state.observeEvent(this@HomeActivity) {
        binding.state = it
        // Applies the new state now instead of waiting for the next frame.
        binding.executePendingBindings()
      }
      // Builds a single-product purchase. If billingClient is null, the safe call skips the launch
      // without any error.
      launchPurchaseFlow.observeEvent(this@HomeActivity) { (offerToken, productDetails) ->
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
          .setProductDetails(productDetails)
          .setOfferToken(offerToken)
          .build()
        val billingFlowParams = BillingFlowParams.newBuilder()
          .setProductDetailsParamsList(listOf(productDetailsParams))
          .build()
        billingHelper.billingClient?.launchBillingFlow(billingHelper.activity, billingFlowParams)
      }
      navigationAction.observeEvent(this@HomeActivity) { action ->
        try {
          val animations = action.animations
          // Slide animations are used unless the action brings its own
          val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(animations?.enterAnim ?: R.anim.slide_in_left_anim)
            .setExitAnim(animations?.exitAnim ?: R.anim.slide_out_left_anim)
            .setPopEnterAnim(animations?.popEnterAnim ?: R.anim.slide_in_right_anim)
            .setPopExitAnim(animations?.popExitAnim ?: R.anim.slide_out_right_anim)
          // Pops back to lastPopUpTo but keeps that destination (inclusive is false).
          action.lastPopUpTo?.let { navOptions.setPopUpTo(it, false) }
          // Any exception from navigate, such as an unknown destination, is caught and logged; the
          // message is logged as an empty string when it is null.
          navController.navigate(
            action.nextDestinationResId,
            action.navArgs,
            navOptions.build()
          )
        } catch (e: Exception) {
          Logger.e(e.message.orEmpty())
        }

      }
      // These five streams use plain observe; the shared observer type gets indexes 0 to 4 in the
      // order shown.
      showProgress.observe(this@HomeActivity, HomeActionObserver(this@HomeActivity, 0))
      hideProgress.observe(this@HomeActivity, HomeActionObserver(this@HomeActivity, 1))
      googleLoginEvent.observe(this@HomeActivity, HomeActionObserver(this@HomeActivity, 2))
      storyClickEvent.observeEvent(this@HomeActivity) { storyIndex ->
        val intent = Intent(this@HomeActivity,StoryActivity::class.java)
        // The story list and index are passed through StoryActivity's companion fields before the
        // start, not as intent extras. storyList may be null if viewState has no value.
        StoryActivity.apply {
          storyList = viewState.value?.storyItems
          this.storyIndex = storyIndex
        }
        startActivity(intent)
        // Slides the new activity up, and 0 means no exit animation.
        overridePendingTransition(R.anim.slide_up_anim , 0)

      }
      loadTransactionEvent.observe(this@HomeActivity, HomeActionObserver(this@HomeActivity, 3))
      sendTransaction.observe(this@HomeActivity, HomeActionObserver(this@HomeActivity, 4))
      // Two independent coroutines on Dispatchers.IO. These run again each time onCreate runs, for
      // example after a configuration change.
      viewModelScope.launch(Dispatchers.IO) { fetchUserData() }
      viewModelScope.launch(Dispatchers.IO) { fetchStories() }
    }
    // The handlers are set in the same onCreate call, before control returns to the framework.
    lifecycle.addObserver(billingHelper)
    billingHelper.apply {
      connectedHandler = BillingConnectedHandler(this@HomeActivity,billingHelper)
      disconnectedHandler = BillingDisconnectedHandler(this@HomeActivity)
    }
  }
}
