// Stand-in for Instagram's private API and the blocker API, which can't be had here: one small HTTP
// server on 127.0.0.1 that computes every answer from the data file stubs/data/stub_data.json.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves /api/v1/ (Instagram, session cookie required), /blocker/ and /media/ from [data], which
 * tests may change while it runs. Lists come in pages of [PAGE_SIZE] with next_max_id.
 */
class StubServer(val data: StubData = StubData.load()) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}"
    val instagramApiUrl = "$baseUrl/api/v1/"
    val blockerApiUrl = "$baseUrl/blocker/"

    /** Every path asked for, in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, e.toString().toByteArray(), "text/plain")
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests.add(path)
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        when {
            path.startsWith("/media/") -> {
                val bytes = javaClass.getResourceAsStream(path)?.readBytes()
                if (bytes == null) respond(exchange, 404, ByteArray(0), "text/plain")
                else respond(exchange, 200, bytes, if (path.endsWith(".png")) "image/png" else "video/mp4")
            }
            path.startsWith("/blocker/blockers/") -> json(exchange, JsonArray().apply {
                data.blockers(path.removePrefix("/blocker/blockers/")).forEach {
                    add(JsonObject().apply { addProperty("blocked_user_id", it.toLong()) })
                }
            })
            path.startsWith("/api/v1/") -> {
                val cookies = exchange.requestHeaders.getFirst("Cookie").orEmpty().split(';')
                    .associate { it.trim().substringBefore('=') to it.trim().substringAfter('=') }
                if (cookies["sessionid"] != data.sessionId) respond(exchange, 401, "{\"status\":\"fail\"}".toByteArray())
                else {
                    val answer = instagram(path.removePrefix("/api/v1/").trimEnd('/').split('/'), query["max_id"])
                    if (answer == null) respond(exchange, 404, "{\"status\":\"fail\"}".toByteArray()) else json(exchange, answer)
                }
            }
            else -> respond(exchange, 404, ByteArray(0), "text/plain")
        }
    }

    private fun instagram(path: List<String>, maxId: String?): JsonElement? {
        val me = data.userId
        return when {
            path.size == 3 && path[0] == "users" && path[2] == "info" -> data.account(path[1])?.let { account ->
                JsonObject().apply {
                    add("user", account.deepCopy().apply {
                        addProperty("follower_count", data.followersOf(path[1]).size)
                        addProperty("following_count", data.followingsOf(path[1]).size)
                    })
                }
            }
            path == listOf("friendships", "besties") -> page(data.besties(me), maxId)
            path.size == 3 && path[0] == "friendships" && path[2] == "followers" -> page(data.followersOf(path[1]), maxId)
            path.size == 3 && path[0] == "friendships" && path[2] == "following" -> page(data.followingsOf(path[1]), maxId)
            path.size == 3 && path[0] == "feed" && path[1] == "user" -> JsonObject().apply {
                add("items", JsonArray().apply { data.postsOf(path[2]).forEach { add(post(it)) } })
            }
            path.size == 3 && path[0] == "media" && path[2] == "likers" -> JsonObject().apply {
                add("users", users(data.post(path[1])?.strings("likers").orEmpty()))
            }
            path.size == 3 && path[0] == "media" && path[2] == "comments" -> JsonObject().apply {
                add("comments", JsonArray().apply {
                    data.post(path[1])?.getAsJsonArray("comments")?.forEach { comment ->
                        add(JsonObject().apply {
                            add("user", data.account(comment.asJsonArray[0].asString))
                            addProperty("text", comment.asJsonArray[1].asString)
                        })
                    }
                })
            }
            path == listOf("direct_v2", "inbox") -> JsonObject().apply {
                add("inbox", JsonObject().apply {
                    add("threads", JsonArray().apply {
                        data.inbox(me).forEach { add(JsonObject().apply { add("users", users(it)) }) }
                    })
                })
            }
            path == listOf("news", "inbox") -> JsonObject().apply { add("users", users(data.activity(me))) }
            path == listOf("feed", "reels_tray") -> JsonObject().apply {
                add("tray", JsonArray().apply {
                    data.stories().forEach { add(reel(it, withItems = it.get("items_in_tray")?.asBoolean != false)) }
                })
            }
            path.size == 4 && path[0] == "feed" && path[3] == "story" ->
                data.storyOf(path[2])?.let { JsonObject().apply { add("reel", reel(it, withItems = true)) } }
            path.size == 4 && path[0] == "feed" && path[3] == "username" ->
                data.accountByName(path[2])?.let { data.storyOf(it.get("pk").asString) }
                    ?.let { JsonObject().apply { add("reel", reel(it, withItems = true)) } }
            else -> null
        }
    }

    private fun users(ids: List<String>) = JsonArray().apply { ids.mapNotNull { data.account(it) }.forEach { add(it) } }

    private fun page(ids: List<String>, maxId: String?): JsonObject {
        val from = maxId?.toInt() ?: 0
        val to = minOf(from + PAGE_SIZE, ids.size)
        return JsonObject().apply {
            add("users", users(ids.subList(from, to)))
            if (to < ids.size) addProperty("next_max_id", to.toString())
        }
    }

    private fun post(post: JsonObject) = JsonObject().apply {
        addProperty("id", post.get("id").asString)
        add("top_likers", post.get("top_likers"))
    }

    private fun reel(story: JsonObject, withItems: Boolean) = JsonObject().apply {
        val items = story.getAsJsonArray("items")
        add("user", data.account(story.get("user").asString))
        addProperty("media_count", items.size())
        if (withItems) add("items", JsonArray().apply {
            items.map { it.asJsonObject }.forEach { item ->
                add(JsonObject().apply {
                    item.get("image")?.let { image ->
                        add("image_versions2", JsonObject().apply { add("candidates", media(image.asString)) })
                    }
                    item.get("video")?.let { video ->
                        add("video_versions", media(video.asString))
                        addProperty("video_duration", item.get("duration").asDouble)
                    }
                })
            }
        })
    }

    private fun media(file: String) = JsonArray().apply { add(JsonObject().apply { addProperty("url", "$baseUrl/media/$file") }) }

    private fun json(exchange: HttpExchange, body: JsonElement) = respond(exchange, 200, Gson().toJson(body).toByteArray())

    private fun respond(exchange: HttpExchange, code: Int, body: ByteArray, type: String = "application/json") {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        const val PAGE_SIZE = 2
    }
}

/**
 * The stand-in's data: accounts, who follows whom ([follower, followee] pairs), besties, posts,
 * inbox threads, activity, stories and blockers. [follows] may be changed while the server runs.
 */
class StubData(private val root: JsonObject) {
    val userId: String = root.getAsJsonObject("session").get("user_id").asString
    val sessionId: String = root.getAsJsonObject("session").get("session_id").asString
    val follows: MutableList<Pair<String, String>> = java.util.concurrent.CopyOnWriteArrayList(
        root.getAsJsonArray("follows").map { it.asJsonArray[0].asString to it.asJsonArray[1].asString }
    )

    fun account(id: String): JsonObject? =
        root.getAsJsonArray("accounts").map { it.asJsonObject }.firstOrNull { it.get("pk").asString == id }

    fun accountByName(username: String): JsonObject? =
        root.getAsJsonArray("accounts").map { it.asJsonObject }.firstOrNull { it.get("username").asString == username }

    fun followersOf(id: String) = follows.filter { it.second == id }.map { it.first }
    fun followingsOf(id: String) = follows.filter { it.first == id }.map { it.second }
    fun besties(id: String) = root.getAsJsonObject("besties").strings(id)
    fun activity(id: String) = root.getAsJsonObject("activity").strings(id)
    fun blockers(id: String) = root.getAsJsonObject("blockers").strings(id)
    fun inbox(id: String): List<List<String>> =
        root.getAsJsonObject("inbox").getAsJsonArray(id)?.map { thread -> thread.asJsonArray.map { it.asString } }.orEmpty()

    private fun posts() = root.getAsJsonArray("posts").map { it.asJsonObject }
    fun postsOf(id: String) = posts().filter { it.get("owner").asString == id }
    fun post(postId: String) = posts().firstOrNull { it.get("id").asString == postId }

    fun stories() = root.getAsJsonArray("stories").map { it.asJsonObject }
    fun storyOf(id: String) = stories().firstOrNull { it.get("user").asString == id }

    companion object {
        fun load() = StubData(JsonParser.parseReader(StubData::class.java.getResourceAsStream("/stub_data.json")!!.reader()).asJsonObject)
    }
}

fun JsonObject.strings(key: String): List<String> = getAsJsonArray(key)?.map { it.asString }.orEmpty()
