/*
 * Converts text to Int, returning null for null, empty, unparseable or out-of-range input.
 */
package app.upload

class ToIntParser : (String?) -> Int? {
    override fun invoke(s: String?): Int? {
        if (s.isNullOrEmpty()) return null
        return try {
            s.toInt()
        } catch (e: Exception) {
            null
        }
    }
}
