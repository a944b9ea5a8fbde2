package app.proxy.free.core.tools.applock.data.db.pattern

import app.proxy.client.core.lock.pattern.view.model.dot.PatternDot

/**
 * The saved unlock pattern, dots in drawing order.
 */
class PatternEntity(val patternMetadata: List<PatternDot>) {
    /** Column form: "column,row" pairs joined by ";". */
    fun encode(): String = patternMetadata.joinToString(";") { "${it.column},${it.row}" }

    companion object {
        fun decode(text: String): PatternEntity = PatternEntity(text.split(";").filter { it.isNotEmpty() }.map {
            val (column, row) = it.split(",")
            PatternDot(column.toInt(), row.toInt())
        })
    }
}
