package unnamed

import s0.a.c0
import s0.a.o2
import s0.a.x2.d0
import kotlin.coroutines.CoroutineContext

/**
 * Each o2 element reads or writes state.a at index state.b, then advances state.b. UPDATE and
 * RESTORE must therefore visit the same elements in the same order.
 */
class ThreadContextFolder(val mode: Int) : (d0, CoroutineContext.Element) -> d0 {
    override fun invoke(state: d0, element: CoroutineContext.Element): d0 {
        if (mode != 0) {
            if (mode != 1) throw NullPointerException()
            // Store the value the element had before it was applied to the context
            if (element is o2<*>) {
                val oldValue = (element as c0).a0(state.c)
                state.a[state.b++] = oldValue
            }
        } else {
            // Give each element back its saved value
            if (element is o2<*>) {
                val oldstate = state.c
                val ne = state.a[state.b++]
                (element as c0).Z(oldstate, ne)
            }
        }
        return state
    }

    companion object {
        @JvmField
        val RESTORE = ThreadContextFolder(0)

        @JvmField
        val UPDATE = ThreadContextFolder(1)
    }
}
