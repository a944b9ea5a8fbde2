/*
 * Saves every speed in speedByKey as one "key:value;" string under speed_tr and sets usr_ts to
 * false; if there are no speeds, nothing is written.
 */
package app.location.choice

import app.account.AccountManager
import app.config.MainConfig
import java.util.Objects

object SpeedReport : Function1<ServerPresenter, Unit> {
    override fun invoke(presenter: ServerPresenter) {
        val builder = StringBuilder()
        val snapshot = HashMap<String, Int>()
        // The loop iterates over a copy rather than the live map.
        snapshot.putAll(presenter.speedByKey)
        for (entry in snapshot.entries) {
            builder.append(entry.key).append(":").append(entry.value).append(";")
        }
        if (builder.isNotEmpty()) {
            // drop the trailing separator
            val payload = builder.substring(0, builder.length - 1)
            MainConfig.store().putString2("speed_tr", payload)
            val store = MainConfig.store()
            Objects.requireNonNull(AccountManager.getInstance())
            store.putBoolean2("usr_ts", false)
        }
        snapshot.clear()
    }
}
