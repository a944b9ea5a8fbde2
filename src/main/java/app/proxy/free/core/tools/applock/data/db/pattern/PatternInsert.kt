package app.proxy.free.core.tools.applock.data.db.pattern

/**
 * A pattern to store in place of the one saved before.
 */
class PatternInsert(val entity: PatternEntity)
