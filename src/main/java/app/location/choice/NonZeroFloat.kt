/*
 * Maps 0f to 1f and returns any other float unchanged; 2.5f stays 2.5f.
 */
package app.location.choice

object NonZeroFloat : Function1<Float, Float> {
    override fun invoke(value: Float): Float = nonZero(value)
    fun normalize(v: Float): Float = nonZero(v)

    private fun nonZero(v: Float): Float = if (v == 0f) 1f else v
}
