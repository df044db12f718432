/*
 * Gives Fuel a deserializer that returns the whole response body as raw bytes.
 */
package app.converter

import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Response

class ByteArrayConverter : Deserializable<ByteArray> {
    override fun deserialize(response: Response): ByteArray {
        return response.body().toByteArray()
    }
}
