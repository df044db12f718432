/*
 * Another name for userlist.BaseBindingFragment, whose layout comes from getLayoutId; it adds
 * nothing.
 */
package story

typealias BaseImageFragment<B> = userlist.BaseBindingFragment<B>
