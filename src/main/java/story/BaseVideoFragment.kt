/*
 * Another name for userlist.BaseBindingFragment, used for video story pages; it adds nothing.
 */
package story

typealias BaseVideoFragment<B> = userlist.BaseBindingFragment<B>
