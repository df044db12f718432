/*
 * Wraps one call to fetchUserPostLikers for a single post as a suspend block that a coroutine
 * builder such as launch can run.
 */
package app.home

import com.reports.instalker.data.remote.model.instagram.posts.Post
import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

class UserPostsLikersCoroutine(
    val model: HomeViewModel,
    val post: Post,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        model.fetchUserPostLikers(
                post
            )
    }
}
