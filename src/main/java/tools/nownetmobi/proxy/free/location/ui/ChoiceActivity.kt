package tools.nownetmobi.proxy.free.location.ui

/** The server list screen, under the package the view actions import it from. */
typealias ChoiceActivity = tools.soldelor.proxy.free.location.ui.ChoiceActivity
