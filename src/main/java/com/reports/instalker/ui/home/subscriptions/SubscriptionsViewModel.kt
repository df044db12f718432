/*
 * Holds subscription prices: the fragment writes mutableState, and observers read state, which is
 * the same LiveData exposed read-only.
 */
package com.reports.instalker.ui.home.subscriptions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import base.BaseViewModel
import subscriptions.SubscriptionPrices

class SubscriptionsViewModel @Inject constructor() : BaseViewModel() {

    val mutableState = MutableLiveData<SubscriptionPrices>()
    val state: LiveData<SubscriptionPrices> = mutableState
}
