package app

import com.reports.instalker.ui.home.HomeActivity
import logging.Logger

/**
 * Told when the billing connection fails or drops; BillingHelper retries on its own.
 */
class BillingDisconnectedHandler(
    val activity: HomeActivity,
) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        Logger.log("Billing is not connected in ${activity.localClassName}")
    }
}
