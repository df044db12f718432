/*
 * Stores each user's profile visitors cache as a JSON file in the given directory, named after the
 * user id, and does all file work on the IO dispatcher. Saving builds the object by hand with a
 * streaming writer, embeds the visitor array that serializeVisitors produces, then replaces the
 * file; loading parses the file back with Gson. Failures never reach the caller: a missing or
 * unreadable file loads as null, and a failed save is only logged.
 */
package app.visitors

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.reports.instalker.data.local.model.ProfileVisitorsCache
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class ProfileVisitorsCacheRepositoryImpl @Inject constructor(
    private val cacheDir: String,
) : ProfileVisitorsCacheRepository {

    override suspend fun getProfileVisitorsCache(userId: String): ProfileVisitorsCache? {
        // The file name uses the user id exactly as given, so saving and loading must pass the
        // same id.
        val file = File("${File(cacheDir)}/profile_visitors_cache_$userId.json")
        return withContext(Dispatchers.IO) {
            if (file.exists()) {
                try {
                    file.inputStream().use { inputStream ->
                        Gson().fromJson<ProfileVisitorsCache>(
                            JsonReader(InputStreamReader(inputStream)),
                            ProfileVisitorsCache::class.java
                        ) as ProfileVisitorsCache
                    }
                } catch (_: Exception) {
                    // Any read or parse error gives null, the same result as a missing file.
                    null
                }
            } else {
                null
            }
        }
    }

    override suspend fun saveProfileVisitorsCache(userId: String, data: ProfileVisitorsCache) {
        withContext(Dispatchers.IO) {
            try {
                val outputStream = ByteArrayOutputStream()
                val jsonWriter = JsonWriter(OutputStreamWriter(outputStream, "UTF-8"))
                jsonWriter.beginObject()
                jsonWriter.name("userId")
                jsonWriter.value(data.userId)

                jsonWriter.name("profileVisitors")
                // jsonValue inserts the prebuilt array text as-is, so that text must already be
                // valid JSON.
                jsonWriter.jsonValue(serializeVisitors(data.profileVisitors.toList()))

                jsonWriter.name("date")
                jsonWriter.value(data.date)

                jsonWriter.endObject()
                jsonWriter.close()

                // Read only after close, which flushes the buffered writer into the byte stream.
                val json = outputStream.toString("UTF-8")

                val file = File("${File(cacheDir)}/profile_visitors_cache_$userId.json")

                // The old file is deleted first, so if a later step fails, this user has no cache
                // file at all.
                if (file.exists()) file.delete()
                file.createNewFile()

                val writer = FileWriter(file)
                writer.write(json)
                writer.flush()
                writer.close()
            } catch (e: Exception) {
                Logger.log(e.message ?: "")
            }
        }
    }

    /**
     * Writes each item with its runtime class, so subclass fields are kept. Null fields are
     * written out and HTML characters are left unescaped. An empty list gives an empty array.
     */
    private fun serializeVisitors(list: List<Any>): String {
        val outputStream = ByteArrayOutputStream()
        val writer = JsonWriter(OutputStreamWriter(outputStream, "UTF-8"))
        writer.beginArray() // Start JSON array

        val gsonBuilder = GsonBuilder()
        gsonBuilder.serializeNulls()
        gsonBuilder.disableHtmlEscaping()
        val gson = gsonBuilder.create()

        // Serialize each item with its runtime class
        list.forEach { item ->
            gson.toJson(item, item.javaClass, writer)
        }

        writer.endArray() // End JSON array
        writer.close()
        return outputStream.toString("UTF-8")
    }

    companion object
}
