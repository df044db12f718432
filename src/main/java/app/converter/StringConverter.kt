package app.converter

import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Response
import java.nio.charset.Charset

/**
 * Decodes the whole body with the given charset, UTF-8 by default.
 */
class StringConverter(@JvmField val charset: Charset = Charsets.UTF_8) : Deserializable<String> {
    override fun deserialize(response: Response): String {
        return String(response.body().toByteArray(), charset)
    }
}
