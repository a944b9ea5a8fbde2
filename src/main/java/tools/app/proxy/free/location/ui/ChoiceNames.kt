package tools.app.proxy.free.location.ui

/** The server list screen's contract and its row listener, under the names the screen imports. */
typealias ChoiceCallback = app.location.choice.ChoiceCallback
typealias CityItemClickListener = app.location.choice.ChoiceActivityHolder
