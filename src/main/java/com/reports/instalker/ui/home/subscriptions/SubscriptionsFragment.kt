/*
 * Shows the subscription plans under a toolbar with an up button. It uses the activity-scoped
 * HomeViewModel for productDetails and the refresh and error events, and a fragment-scoped
 * SubscriptionsViewModel for the prices. On view creation it reads the prices from productDetails
 * and writes them into local state, which SubscriptionPricesObserver renders. The three plan
 * buttons pass indices 0, 1 and 2 to SubscriptionClickListener.
 */
package com.reports.instalker.ui.home.subscriptions

import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import databinding.FragmentSubscriptionsBinding
import com.reports.instalker.R
import com.reports.instalker.ui.home.HomeViewModel
import subscriptions.BaseSubscriptionsFragment
import subscriptions.SubscriptionClickListener
import subscriptions.SubscriptionPrices
import subscriptions.SubscriptionPricesObserver
import observers.RefreshObserver

class SubscriptionsFragment : BaseSubscriptionsFragment<FragmentSubscriptionsBinding>() {

    @get:LayoutRes
    override val layoutId = R.layout.fragment_subscriptions

    val homeViewModel by activityViewModels<HomeViewModel>()

    private val viewModel by viewModels<SubscriptionsViewModel>()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The toolbar's up arrow sets errorEvent to null on the shared view model instead of
            // navigating here.
            android.R.id.home -> homeViewModel.errorEvent.setValue(null)
        }

        return true
    }

    override fun onViewCreated(view: View) {
        // Without this, onOptionsItemSelected would not receive the up-arrow item.
        setHasOptionsMenu(true)

        (requireActivity() as AppCompatActivity).run {
            setSupportActionBar(binding.toolbar)

            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                show()
                setTitle(getString(R.string.subscriptions_title))
            }
        }

        homeViewModel.run {
            refreshDoneLiveData.observe(viewLifecycleOwner, RefreshObserver(1, this@SubscriptionsFragment))

            viewModel.state.observe(viewLifecycleOwner, SubscriptionPricesObserver(this@SubscriptionsFragment))

            // Each price is the formattedPrice of the first pricing phase of the product's first
            // offer. If productDetails is null, the id is missing or any list is empty, that plan
            // gets "". For example, if only the weekly product is loaded, monthly and monthly3 are
            // both "".
            viewModel.mutableState.setValue(
                SubscriptionPrices(
                    weekly = productDetails?.find { productDetails -> productDetails.productId == "com.instalker.weekly" }?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "",
                    monthly = productDetails?.find { productDetails -> productDetails.productId == "com.instalker.monthly" }?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "",
                    monthly3 = productDetails?.find { productDetails -> productDetails.productId == "com.instalker.monthly3" }?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "",
                )
            )
        }

        binding.weeklyButton.setOnClickListener(SubscriptionClickListener(this, 0))
        binding.monthlyButton.setOnClickListener(SubscriptionClickListener(this, 1))
        binding.monthly3Button.setOnClickListener(SubscriptionClickListener(this, 2))
    }
}
