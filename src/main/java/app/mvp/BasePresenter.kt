package app.mvp

/** The MVP presenter base, under the name the server list presenter imports. */
typealias BasePresenter<V> = lib.darkmagic.framework.ui.presenter.BasePresenter<V>
