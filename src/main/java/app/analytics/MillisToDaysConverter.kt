/*
 * Converts epoch milliseconds to whole days by integer division, dropping any partial day.
 */
package app.analytics

class MillisToDaysConverter : (Long) -> Long {
  override fun invoke(millis: Long): Long = millis / 86_400_000L
  companion object {
    val instance: MillisToDaysConverter = MillisToDaysConverter()
  }
}
