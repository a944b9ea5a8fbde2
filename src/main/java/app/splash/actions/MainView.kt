package app.splash.actions

/** The home screen as its presenter sees it. */
typealias MainView = ListenerContract

/** The connect request's answer: the chosen server's option list to ping. */
typealias ConnectCallback = ConnectResultHandler

/** A connect failure handed to the connect state machine. */
typealias ConnectFailedAction = DelayedConnectAction
typealias SplashListenerActivity = app.splash.actions.SplashFinishAction
typealias SplashListenerFinal = app.splash.actions.SplashAnimationEndListener
typealias SplashListenerLoading = app.splash.actions.SplashAdLoadAction
