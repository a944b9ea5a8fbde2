/*
 * Runs checkNetwork on the view, which must be a MainActivity, and returns its result.
 */
package app.splash.actions

import tools.soldelor.proxy.free.home.ui.MainActivity

class CheckNetworkAction : (MainView) -> Any {
    override fun invoke(view: MainView): Any = (view as MainActivity).checkNetwork()

    companion object {
        val instance: CheckNetworkAction = CheckNetworkAction()
    }
}
