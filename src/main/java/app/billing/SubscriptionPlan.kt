/*
 * Ties each subscription plan to its store product id string.
 */
package app.billing

enum class SubscriptionPlan(val productId: String) {
    WEEKLY("com.instalker.weekly"),
    MONTHLY("com.instalker.monthly"),
    THREE_MONTHLY("com.instalker.monthly3");

    companion object
}
