package app.visitors

import app.logging.Logger
import com.reports.instalker.data.local.model.ProfileVisitorsCache
import e8.j_2
import e8.k_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import javax.inject.Inject
import k8.a_2
import k8.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileVisitorsCacheRepositoryImpl @Inject constructor(
    private val cacheDir: String,
) : ProfileVisitorsCacheRepository {

    override suspend fun getProfileVisitorsCache(userId: String): ProfileVisitorsCache? {
        // One file per userId under cacheDir, e.g. profile_visitors_cache_42.json for user 42.
        val file = File("${File(cacheDir)}/profile_visitors_cache_$userId.json")
        return withContext(Dispatchers.IO) {
            // A missing file and any read or parse failure both give null, so callers treat a
            // corrupt cache as absent.
            if (file.exists()) {
                try {
                    val inputStream = file.inputStream()
                    j_2().d(
                        a_2(InputStreamReader(inputStream)),
                        ProfileVisitorsCache::class.java
                    ) as ProfileVisitorsCache
                } catch (_: Exception) {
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
                val jsonWriter = b_2(OutputStreamWriter(outputStream, "UTF-8"))
                jsonWriter.e()
                // The stored keys are userId, profileVisitors and date, in that order.
                jsonWriter.C("userId")
                jsonWriter.U(data.userId)

                jsonWriter.C("profileVisitors")
                // Visitors go through serializeVisitors so each is written with its runtime class,
                // not the declared element type.
                jsonWriter.z(serializeVisitors(data.profileVisitors.toList()))

                jsonWriter.C("date")
                jsonWriter.N(data.date)

                jsonWriter.w()
                jsonWriter.close()

                val json = outputStream.toString("UTF-8")

                val file = File("${File(cacheDir)}/profile_visitors_cache_$userId.json")

                // Any existing file is replaced, so only the latest snapshot is kept.
                if (file.exists()) file.delete()
                file.createNewFile()

                val writer = FileWriter(file)
                writer.write(json)
                writer.flush()
                writer.close()
            } catch (e: Exception) {
                // Failures are logged and swallowed, so callers get no signal that saving failed.
                Logger.log(e.message ?: "")
            }
        }
    }

    /**
     * Returns all items as one string, each written with item.javaClass instead of Any.
     */
    private fun serializeVisitors(list: List<Any>): String {
        val outputStream = ByteArrayOutputStream()
        val writer = b_2(OutputStreamWriter(outputStream, "UTF-8"))
        writer.d() // Start JSON array

        val gsonBuilder = k_2()
        gsonBuilder.j = true
        gsonBuilder.i = false
        val gson = gsonBuilder.a()

        // Serialize each item with its runtime class
        list.forEach { item ->
            gson.j(item, item.javaClass, writer)
        }

        writer.k() // End JSON array
        writer.close()
        return outputStream.toString("UTF-8")
    }

    companion object
}
