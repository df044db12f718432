/*
 * Gives HomeFragmentPageViewState a second name; both names refer to the same type.
 */
package app.home

typealias HomeViewState = HomeFragmentPageViewState
