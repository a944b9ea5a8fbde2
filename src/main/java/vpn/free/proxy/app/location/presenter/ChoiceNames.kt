package vpn.free.proxy.app.location.presenter

/** Server list screen pieces under the names the view actions import. */
typealias ChoiceView = app.location.choice.ChoiceCallback
typealias CountryListLoader = app.location.choice.LoadServerListAction
typealias SpeedResultListener = app.location.choice.SpeedPollTask
