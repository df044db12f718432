/*
 * Another name for home.BaseBindingFragment, so subscriptions fragments get layoutId and injection
 * on attach.
 */
package subscriptions

typealias BaseSubscriptionsFragment<B> = home.BaseBindingFragment<B>
