package app.proxy.client.core.lock.pattern.view.model.dot

/**
 * One dot of a saved pattern, by column and row of the 3x3 grid.
 */
data class PatternDot(val column: Int, val row: Int)
