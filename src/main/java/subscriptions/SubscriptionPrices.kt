package subscriptions

/**
 * The formatted price of each plan, empty where the store gave none.
 */
data class SubscriptionPrices(val weekly: String, val monthly: String, val monthly3: String)
