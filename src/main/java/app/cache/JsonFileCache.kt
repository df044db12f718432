package app.cache

import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * One JSON file per user under cacheDir, named prefix_userId.json.
 */
open class JsonFileCache<T>(private val cacheDir: String, private val prefix: String, private val type: Class<T>) {

    protected suspend fun has(userId: String) = withContext(Dispatchers.IO) { file(userId).exists() }

    /**
     * Null when there is no file for this user or it can't be read.
     */
    protected suspend fun read(userId: String): T? = withContext(Dispatchers.IO) {
        try {
            file(userId).takeIf { it.exists() }?.let { Gson().fromJson(it.readText(), type) }
        } catch (_: Exception) {
            null
        }
    }

    protected suspend fun write(userId: String, data: T) {
        withContext(Dispatchers.IO) {
            try {
                file(userId).writeText(Gson().toJson(data))
            } catch (e: Exception) {
                Logger.log(e.message ?: "")
            }
        }
    }

    private fun file(userId: String) = File("${File(cacheDir)}/${prefix}_$userId.json")
}
