package app.converter

import s3.g_2
import s3.t_2
import java.nio.charset.Charset

/**
 * Decodes the whole body with the given charset, cc.c_2.b by default.
 */
class StringConverter(@JvmField val charset: Charset = cc.c_2.b) : g_2<String> {
    override fun a(response: t_2): String {
        return String(response.f.d(), charset)
    }
}
