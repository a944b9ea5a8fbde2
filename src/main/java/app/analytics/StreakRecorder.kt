/*
 * Keeps a "|"-joined list of day numbers in MainConfig and logs "day<N>" when weekday use spans a
 * week. The list is cleared on weekends.
 */
package app.analytics

import app.feedback.config.MainConfig
import java.util.Calendar
import java.util.TimeZone

class StreakRecorder(private val analytics: AnalyticsManager) {

    fun record() {
        val recentDays = MainConfig.instance.getString("_recently_u_d", null)
        val today = MillisToDaysConverter.instance.invoke(System.currentTimeMillis())

        // With no stored history, today is saved alone and no streak is checked.
        if (recentDays == null || recentDays.isEmpty()) {
            MainConfig.instance.setRecentlyUsedDays(today.toString())
            return
        }

        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()
        val day = calendar[Calendar.DAY_OF_WEEK]

        // Calendar numbers Sunday as 1 and Saturday as 7, so 2..6 means Monday to Friday.
        if (day in 2..6) {
            val pastDays = mutableListOf<String>()
            pastDays.addAll(recentDays.split("|"))
            // Today is added even when it equals the last entry, so the same day can appear more
            // than once.
            pastDays.add(today.toString())

            // тоже самое, что pastDays[pastDays.size - 1]
            val max = pastDays.last().toInt()

            // тоже самое, что pastDays[0]
            val min = pastDays.first().toInt()

            if (max - min >= 7) {

                // keep only the newest 7 entries
                if (pastDays.size > 7) {
                    repeat(pastDays.size - 7) {
                        pastDays.removeAt(0)
                    }
                }

                // This finds the first entry less than 7 days older than the newest. For example,
                // in [10,12,15,16,17] the first match is 12 at index 1, so the streak is 4 and
                // "day4" is logged.
                var streakStartIndex = 0
                for (i in pastDays.indices) {
                    val ps1 = pastDays[pastDays.size - 1].toInt()
                    val ps0 = pastDays[i].toInt()
                    if (ps1 - ps0 < 7) {
                        streakStartIndex = i
                        break
                    }
                }

                val streak = pastDays.size - streakStartIndex
                if (streak >= 3) {
                    analytics.logEvent("day$streak")
                }
            }

            // The list is joined back with "|", without a trailing separator, and stored whether
            // or not a streak was checked.
            val sb = StringBuilder()
            for (i in pastDays.indices) {
                if (i != pastDays.size - 1) {
                    sb.append(pastDays[i]).append("|")
                } else {
                    sb.append(pastDays[i])
                }
            }

            MainConfig.instance.setRecentlyUsedDays(sb.toString())

        } else {
            // An empty value makes the next weekday call store only that day.
            MainConfig.instance.setRecentlyUsedDays("")
        }
    }
}
