/*
 * Returns the text within an inclusive range, so 0..2 on "hello" gives "hel"; modes other than 0
 * and 1 throw.
 */
package unnamed

class StringContainsPredicate(val mode: Int, private val text: CharSequence) : (IntRange) -> Any? {
    override fun invoke(range: IntRange): Any? {
        if (mode != 0) {
            if (mode != 1) throw NullPointerException()
            return text.substring(range)
        }
        return text.substring(range)
    }
}
