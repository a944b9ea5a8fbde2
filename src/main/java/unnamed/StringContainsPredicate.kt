package unnamed

/**
 * Both modes make the same r0.r.i.C call.
 */
class StringContainsPredicate(val mode: Int, private val text: CharSequence) : (r0.o.c) -> Any? {
    override fun invoke(range: r0.o.c): Any? {
        if (mode != 0) {
            if (mode != 1) throw NullPointerException()
            return r0.r.i.C(text, range)
        }
        return r0.r.i.C(text, range)
    }
}
