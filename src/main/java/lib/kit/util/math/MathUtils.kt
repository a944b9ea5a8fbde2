package lib.kit.util.math

import kotlin.random.Random

object MathUtils {
    /** A random whole number from min to max, both included. */
    @JvmStatic
    fun randomInt(min: Int, max: Int): Int = Random.nextInt(min, max + 1)
}
