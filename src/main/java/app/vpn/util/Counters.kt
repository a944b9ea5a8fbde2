package app.vpn.util

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.LongAdder

/** A counter that many threads add to. */
interface LongCounter {
    fun add(delta: Long)
    fun value(): Long
}

/** LongAdder based; preferred whenever LongAdder can be used. */
class ReflectionLongAdderCounter : LongCounter {
    private val adder = LongAdder()

    override fun add(delta: Long) = adder.add(delta)

    override fun value(): Long = adder.sum()

    companion object {
        /** Why LongAdder cannot be used here, or null when it can. */
        @JvmStatic
        val initializationException: Throwable? = try {
            Class.forName("java.util.concurrent.atomic.LongAdder")
            null
        } catch (e: Throwable) {
            e
        }
    }
}

class AtomicLongCounter : LongCounter {
    private val counter = AtomicLong()

    override fun add(delta: Long) {
        counter.getAndAdd(delta)
    }

    override fun value(): Long = counter.get()
}

/** Tells loadAll whether a provider can be used and how much it is preferred. */
interface PriorityAccessor<T> {
    fun isAvailable(provider: T): Boolean
    fun getPriority(provider: T): Int
}

/** Orders providers by priority, lowest first. */
class PriorityComparator<T>(private val accessor: PriorityAccessor<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = accessor.getPriority(o1) - accessor.getPriority(o2)
}
