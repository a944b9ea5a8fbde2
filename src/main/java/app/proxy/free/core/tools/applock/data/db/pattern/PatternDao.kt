package app.proxy.free.core.tools.applock.data.db.pattern

/**
 * The one saved pattern.
 */
interface PatternDao {
    fun insertPattern(entity: PatternEntity)

    fun deletePattern()

    fun getPattern(): PatternEntity?

    fun getPatternCount(): Int

    companion object {
        /** Replaces the saved pattern; the caller runs it inside a transaction. */
        fun insert(dao: PatternDao, insert: PatternInsert) {
            dao.deletePattern()
            dao.insertPattern(insert.entity)
        }
    }
}
