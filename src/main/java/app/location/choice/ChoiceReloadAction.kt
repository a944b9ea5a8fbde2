package app.location.choice

import tools.soldelor.proxy.free.location.ui.ChoiceActivity

class ChoiceReloadAction(
    private val activity: ChoiceActivity
) : Function0<Unit> {
    override fun invoke() {
        // Deferred reload of the last speeds, passing true to the loader.
        activity.loadLastSpeedsDefault(true)
    }

    /** The names the screen and the stop listener run it by. */
    fun reloadServers() = invoke()

    fun execute() = invoke()
}
