package app.location.choice

import app.config.MainConfig
import app.upload.ReportUploader
import java.util.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SpeedResetCallback(
    private val presenter: ServerPresenter,
    private val onDone: (Boolean) -> Unit
) : (List<Any?>) -> Unit {

    override fun invoke(list: List<Any?>) {
        // Once the presenter is destroyed, this reports false and leaves every speed value
        // untouched.
        if (presenter.isDestroyed.get()) {
            onDone(false)
            return
        }
        // The poll task, which may not have started yet, first takes the results still queued.
        while (presenter.pendingEvents.isNotEmpty() && !presenter.isDestroyed.get()) Thread.sleep(10)
        presenter.isLoading.set(true)

        // Reset sentinel speed values on country modes & cities
        presenter.countryModes.forEach { countryMode ->
            if (countryMode.speedMs == presenter.sentinelSpeedMs) countryMode.speedMs = presenter.defaultSpeedMs
            countryMode.cityList?.forEach { cityMode ->
                if (cityMode.speedMs == presenter.sentinelSpeedMs) cityMode.speedMs = presenter.defaultSpeedMs
            }
        }
        presenter.speedByKey.entries.forEach { entry ->
            if (entry.value == presenter.sentinelSpeedMs) presenter.speedByKey[entry.key] = presenter.defaultSpeedMs
        }

        presenter.run {
            // Upload the delays only when a roll of 0..100 falls within the configured percentage
            val pingThreshold = MainConfig.getInstance()
                .getInt("fond", 5)
            // nextInt(101) gives 0..100, so the default 5 passes on 6 of 101 rolls, and 100 or
            // more always uploads.
            if (Random().nextInt(100 + 1) <= pingThreshold) {
                GlobalScope.launch { ReportUploader(dataDelays).upload() }
            }
            // onDone(true) is called whether or not an upload started, and never waits for it.
            onDone(true)
        }
    }
}
