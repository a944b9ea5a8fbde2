package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Each o2 element reads or writes state.a at index state.b, then advances state.b. UPDATE and
 * RESTORE must therefore visit the same elements in the same order.
 */
class ThreadContextFolder(val mode: Int) : (ThreadState, CoroutineContext.Element) -> ThreadState {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (mode != 0) {
            if (mode != 1) throw NullPointerException()
            // Store the value the element had before it was applied to the context
            if (element is ThreadContextElement<*>) {
                val oldValue = element.updateThreadContext(state.c)
                state.a[state.b++] = oldValue
            }
        } else {
            // Give each element back its saved value
            if (element is ThreadContextElement<*>) {
                val oldstate = state.c
                val ne = state.a[state.b++]
                @Suppress("UNCHECKED_CAST") (element as ThreadContextElement<Any?>).restoreThreadContext(oldstate, ne)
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

/**
 * What ThreadContextFolder carries over the elements of a context: the saved values (a), the next
 * index (b) and the context itself (c).
 */
class ThreadState(@JvmField val c: CoroutineContext, n: Int) {
    @JvmField
    val a: Array<Any?> = arrayOfNulls(n)

    @JvmField
    var b: Int = 0
}