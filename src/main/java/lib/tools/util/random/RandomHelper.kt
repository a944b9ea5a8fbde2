package lib.tools.util.random

/** Random numbers: nextInt(from, until). */
typealias RandomHelper = kotlin.random.Random
