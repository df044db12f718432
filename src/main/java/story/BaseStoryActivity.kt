/*
 * Another name for app.BaseActivity, used by the story screens; it adds nothing.
 */
package story

typealias BaseStoryActivity<B> = app.BaseActivity<B>
