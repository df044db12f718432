package app.converter

import s3.g_2
import s3.t_2

/**
 * Returns the whole response body as raw bytes, with no decoding.
 */
class ByteArrayConverter : g_2<ByteArray> {
    override fun a(response: t_2): ByteArray {
        return response.f.d()
    }
}
