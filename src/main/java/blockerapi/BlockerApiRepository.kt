package blockerapi

import app.converter.StringConverter
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import com.reports.instalker.data.remote.model.blocker.BlockerUser
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * The blocker API under baseUrl: who blocked a user, by id.
 */
class BlockerApiRepository @Inject constructor(private val baseUrl: String) {

    /**
     * The blockers of userId; an empty list when the API can't be reached or answers an error.
     */
    suspend fun fetchBlockers(userId: String): List<BlockerUser> = withContext(Dispatchers.IO) {
        try {
            val (_, _, result) = Fuel.get("${baseUrl}blockers/$userId").response(StringConverter())
            Gson().fromJson(result.get(), Array<BlockerUser>::class.java).toList()
        } catch (e: Exception) {
            Logger.log(e.message.orEmpty())
            emptyList()
        }
    }
}
