package vpn.free.proxy.app.home.presenter

// Names the callers import here, joined to the classes that hold them.
typealias HomePresenter = app.splash.actions.MainPresenter
typealias SplashRunner = app.splash.actions.SplashAdLoadAction
