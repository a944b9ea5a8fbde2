/*
 * Converts text to Float, returning null for null, empty or unparseable input.
 */
package app.upload

class ToFloatParser : (String?) -> Float? {
    override fun invoke(s: String?): Float? {
        if (s.isNullOrEmpty()) return null
        return try {
            s.toFloat()
        } catch (e: Exception) {
            null
        }
    }
}
